/*
 * Connects a custom storage cell to the AE2 storage API. The handler recognises the singularity
 * cell item and wraps each such stack in a SingularityMEStorage view. The view keeps no contents
 * of its own: every call looks up the cell's storage in SingularityStorageData for the overworld,
 * keyed by a UUID kept on the stack. So two stacks with the same UUID share one storage. Each
 * insert or extract in MODULATE mode changes that storage, copies the totals and limits into the
 * stack's custom data, and then asks the save provider to save. With no running server, every
 * query reports empty or zero.
 */
package com.example.ae2singularitycell;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.jetbrains.annotations.Nullable;

public class SingularityCellHandler implements ICellHandler {

    @Override
    public boolean isCell(ItemStack stack) {
        // Matches only the registered singularity cell item.
        return stack.is(ModRegistry.SINGULARITY_CELL_ITEM.get());
    }

    @Nullable
    @Override
    public StorageCell getCellInventory(ItemStack stack, @Nullable ISaveProvider saveProvider) {
        // A new view is built on every call, which is cheap because the contents live in the saved
        // data and not in the view.
        return new SingularityMEStorage(stack, saveProvider);
    }

    public static class SingularityMEStorage implements StorageCell {
        private final ItemStack stack;
        private final ISaveProvider saveProvider;

        public SingularityMEStorage(ItemStack stack, @Nullable ISaveProvider saveProvider) {
            this.stack = stack;
            this.saveProvider = saveProvider;
        }

        @Nullable
        private SingularityStorageData.CellStorage getStorage() {
            var server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) {
                return null;
            }
            var level = server.overworld();
            // The UUID is read from the stack, or created if it has none, so a fresh cell gets its
            // own storage entry on first use.
            var uuid = SingularityCellItem.getOrCreateUUID(stack);
            return SingularityStorageData.get(level).getOrCreate(uuid);
        }

        private void syncTag(SingularityStorageData.CellStorage storage) {
            // The existing custom data is copied, updated and set back, which keeps any unrelated
            // keys already on the stack.
            var tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            tag.putLong("CurrentStored", storage.getTotalItemCount());
            tag.putLong("CurrentStoredFluids", storage.getTotalFluidAmount());
            tag.putInt("CurrentTypes", storage.getTotalTypes());
            tag.putLong("MaxItems", storage.maxItems);
            tag.putInt("MaxTypes", storage.maxTypes);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }

        @Override
        public CellState getStatus() {
            var storage = getStorage();
            if (storage == null) return CellState.EMPTY;

            // A cell counts as empty only when both the item total and the fluid total are zero.
            if (storage.getTotalItemCount() == 0 && storage.getTotalFluidAmount() == 0) {
                return CellState.EMPTY;
            }
            // The types limit is checked before the item limit. With maxTypes 5 and 5 types
            // stored, the result is TYPES_FULL even if there is item room left. Fluids never cause
            // FULL, because only the item total is compared with maxItems.
            if (storage.getTotalTypes() >= storage.maxTypes) {
                return CellState.TYPES_FULL;
            }
            if (storage.getTotalItemCount() >= storage.maxItems) {
                return CellState.FULL;
            }
            return CellState.NOT_EMPTY;
        }

        @Override
        public double getIdleDrain() {
            return 1.0;
        }

        @Override
        public void persist() {
            if (this.saveProvider != null) {
                this.saveProvider.saveChanges();
            }
        }

        @Override
        public Component getDescription() {
            return Component.literal("AE2 Singularity Storage");
        }

        @Override
        public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
            var storage = getStorage();
            if (storage == null) return 0;
            if (amount <= 0) return 0;

            if (what instanceof AEItemKey itemKey) {
                var itemStack = itemKey.toStack();
                // Only the item total counts here, not the fluids. With maxItems 1000, 990 stored
                // and 50 offered, insertable is 10.
                long remaining = storage.maxItems - storage.getTotalItemCount();
                long insertable = Math.min(remaining, amount);
                if (insertable <= 0) return 0;

                var exists = storage.getItemCount(itemStack) > 0;
                // A new key is refused once the type count reaches maxTypes, but a key already
                // stored can still grow.
                if (!exists && storage.getTotalTypes() >= storage.maxTypes) return 0;

                // SIMULATE returns the same amount as MODULATE but leaves the storage and the
                // stack unchanged.
                if (mode == Actionable.MODULATE) {
                    storage.addItem(itemStack, insertable);
                    syncTag(storage);
                    persist();
                }
                return insertable;
            } else if (what instanceof AEFluidKey fluidKey) {
                ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(fluidKey.getFluid());
                // Fluid capacity is 1000 units per unit of item capacity
                long remaining = (storage.maxItems * 1000L) - storage.getTotalFluidAmount();
                long insertable = Math.min(remaining, amount);
                if (insertable <= 0) return 0;

                boolean exists = storage.storedFluids.containsKey(fluidId);
                if (!exists && storage.getTotalTypes() >= storage.maxTypes) return 0;

                if (mode == Actionable.MODULATE) {
                    storage.addFluid(fluidId, insertable);
                    syncTag(storage);
                    persist();
                }
                return insertable;
            }
            return 0;
        }

        @Override
        public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
            var storage = getStorage();
            if (storage == null) return 0;
            if (amount <= 0) return 0;

            if (what instanceof AEItemKey itemKey) {
                var itemStack = itemKey.toStack();
                // The amount taken is capped by what is stored for that key. Asking for 64 when 20
                // are stored yields 20.
                long available = storage.getItemCount(itemStack);
                long canExtract = Math.min(available, amount);
                if (canExtract <= 0) return 0;

                if (mode == Actionable.MODULATE) {
                    storage.extractItem(itemStack, canExtract);
                    syncTag(storage);
                    persist();
                }
                return canExtract;
            } else if (what instanceof AEFluidKey fluidKey) {
                ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(fluidKey.getFluid());
                long available = storage.storedFluids.getOrDefault(fluidId, 0L);
                long canExtract = Math.min(available, amount);
                if (canExtract <= 0) return 0;

                // Only MODULATE removes the fluid and refreshes the stack's summary tag.
                if (mode == Actionable.MODULATE) {
                    storage.extractFluid(fluidId, canExtract);
                    syncTag(storage);
                    persist();
                }
                return canExtract;
            }
            return 0;
        }

        @Override
        public void getAvailableStacks(KeyCounter out) {
            var storage = getStorage();
            if (storage == null) return;
            
            // Entries with a count of zero or less are skipped, so they are never reported to the
            // network.
            for (var entry : storage.storedItems.entrySet()) {
                if (entry.getValue() > 0) {
                    out.add(AEItemKey.of(entry.getKey().getStack()), entry.getValue());
                }
            }
            for (var entry : storage.storedFluids.entrySet()) {
                if (entry.getValue() > 0) {
                    // Fluid ids missing from the registry are skipped, so their stored amounts
                    // stay hidden but are not deleted.
                    if (BuiltInRegistries.FLUID.containsKey(entry.getKey())) {
                        out.add(AEFluidKey.of(BuiltInRegistries.FLUID.get(entry.getKey())), entry.getValue());
                    }
                }
            }
        }
    }
}
