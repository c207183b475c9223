// Stand-in.
package appeng.api.storage.cells;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.*;
import net.minecraft.network.chat.Component;

public interface StorageCell {
    CellState getStatus();
    double getIdleDrain();
    void persist();
    Component getDescription();
    long insert(AEKey what, long amount, Actionable mode, IActionSource source);
    long extract(AEKey what, long amount, Actionable mode, IActionSource source);
    void getAvailableStacks(KeyCounter out);
}
