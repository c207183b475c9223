// Stand-in.
package appeng.api.storage.cells;

import net.minecraft.world.item.ItemStack;

public interface ICellHandler {
    boolean isCell(ItemStack stack);
    StorageCell getCellInventory(ItemStack stack, ISaveProvider saveProvider);
}
