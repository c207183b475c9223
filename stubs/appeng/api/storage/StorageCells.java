// Stand-in.
package appeng.api.storage;

import appeng.api.storage.cells.*;
import java.util.*;
import net.minecraft.world.item.ItemStack;

public class StorageCells {
    private static final List<ICellHandler> handlers = new ArrayList<>();
    public static void addCellHandler(ICellHandler handler) { handlers.add(handler); }

    public static StorageCell getCellInventory(ItemStack stack, ISaveProvider host) {
        for (var handler : handlers) if (handler.isCell(stack)) return handler.getCellInventory(stack, host);
        return null;
    }
}
