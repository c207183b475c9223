// Stand-in.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Fluid> FLUID = new Registry<>() {
        // An unknown id gives a new Fluid on every call, not Minecraft's shared empty fluid.
        public Fluid get(Object id) { return getOrDefault(id, new Fluid() {}); }
    };
}
