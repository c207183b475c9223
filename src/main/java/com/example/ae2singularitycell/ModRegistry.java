/*
 * Registers the singularity cell item under the "ae2singularitycell" namespace and adds a
 * SingularityCellHandler to AE2's StorageCells, both from the mod constructor.
 * SINGULARITY_CELL_ITEM resolves only once ITEMS has been registered, so anything that reads it
 * must run after that constructor.
 */
package com.example.ae2singularitycell;

import appeng.api.storage.StorageCells;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(ModRegistry.MOD_ID)
public class ModRegistry {
    public static final String MOD_ID = "ae2singularitycell";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MOD_ID);
    public static final Supplier<SingularityCellItem> SINGULARITY_CELL_ITEM =
            ITEMS.register("singularity_cell", () -> new SingularityCellItem(new Item.Properties()));

    public ModRegistry(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        StorageCells.addCellHandler(new SingularityCellHandler());
    }
}
