/*
 * Defines the cell item and gives each cell stack a lasting identity: a random UUID kept in the
 * stack's custom data under "CellUUID".
 */
package com.example.ae2singularitycell;

import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class SingularityCellItem extends Item {
    public SingularityCellItem(Properties properties) {
        super(properties);
    }

    public static UUID getOrCreateUUID(ItemStack stack) {
        // The tag is a copy, so a new UUID reaches the stack only through the set call below, and
        // other custom data keys are carried over with it.
        var tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (tag.hasUUID("CellUUID")) return tag.getUUID("CellUUID");

        // Only a stack without the key gets a new UUID; later calls on it, and copies of it made
        // afterwards, return that same value.
        var uuid = UUID.randomUUID();
        tag.putUUID("CellUUID", uuid);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return uuid;
    }
}
