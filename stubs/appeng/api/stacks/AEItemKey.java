// Stand-in.
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

public record AEItemKey(ItemStack stack) implements AEKey {
    /**
     * Empty stacks still yield a key here, unlike AE2, which returns null.
     */
    public static AEItemKey of(ItemStack stack) { return new AEItemKey(stack.copy()); }
    public ItemStack toStack() { return stack.copy(); }
    public boolean equals(Object o) { return o instanceof AEItemKey k && ItemStack.isSameItemSameComponents(stack, k.stack); }
    public int hashCode() { return ItemStack.hashItemAndComponents(stack); }
}
