// Stand-in.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.core.component.DataComponentType;

public class ItemStack {
    private final Item item;
    private Object customData;

    public ItemStack(Item item) { this.item = item; }
    public boolean is(Item item) { return this.item == item; }
    /**
     * All component types share one slot and stacks have no count, unlike Minecraft's ItemStack.
     */
    public <T> T getOrDefault(DataComponentType<T> type, T value) { return customData == null ? value : (T) customData; }
    public <T> void set(DataComponentType<T> type, T value) { customData = value; }

    public ItemStack copy() {
        var copy = new ItemStack(item);
        copy.customData = customData;
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item && Objects.equals(a.customData, b.customData); }
    public static int hashItemAndComponents(ItemStack stack) { return Objects.hash(stack.item, stack.customData); }
}
