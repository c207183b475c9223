/*
 * Keeps storage contents in memory, level by level. get maps each ServerLevel to one
 * SingularityStorageData, which maps cell UUIDs to CellStorage records of item amounts by
 * StoredItem key and fluid amounts by fluid id. Items and fluids share one type count, and an
 * entry extracted down to zero is removed. The level map holds its keys weakly, so the contents
 * last only while the level object is referenced elsewhere.
 */
package com.example.ae2singularitycell;

import appeng.api.stacks.AEItemKey;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public class SingularityStorageData {
    /**
     * Weak keys let a level that is no longer referenced be garbage-collected together with its
     * cells; a new level object starts with no cells.
     */
    private static final Map<ServerLevel, SingularityStorageData> BY_LEVEL = new WeakHashMap<>();
    /**
     * Keyed by cell UUID, so two stacks that carry the same UUID read and write the same contents.
     */
    private final Map<UUID, CellStorage> cells = new HashMap<>();

    public static SingularityStorageData get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, l -> new SingularityStorageData());
    }

    public CellStorage getOrCreate(UUID uuid) {
        return cells.computeIfAbsent(uuid, u -> new CellStorage());
    }

    public static class CellStorage {
        public final Map<StoredItem, Long> storedItems = new HashMap<>();
        public final Map<ResourceLocation, Long> storedFluids = new HashMap<>();
        /**
         * Long.MAX_VALUE / 1000 is 9223372036854775, so multiplying it by 1000
         * (9223372036854775000) still fits in a long. Neither this nor maxTypes is checked by the
         * add methods here.
         */
        public long maxItems = Long.MAX_VALUE / 1000;
        public int maxTypes = 63;

        /**
         * Each call streams over every entry, so the cost grows with the number of stored types.
         */
        public long getTotalItemCount() {
            return storedItems.values().stream().mapToLong(n -> n).sum();
        }

        public long getTotalFluidAmount() {
            return storedFluids.values().stream().mapToLong(n -> n).sum();
        }

        public int getTotalTypes() {
            // Items and fluids count against one total; for example 61 items and 2 fluids give 63,
            // equal to maxTypes.
            return storedItems.size() + storedFluids.size();
        }

        public long getItemCount(ItemStack stack) {
            // A fresh StoredItem is built from the stack, so a match depends on AEItemKey
            // equality, not on stack identity.
            return storedItems.getOrDefault(new StoredItem(stack), 0L);
        }

        public void addItem(ItemStack stack, long amount) {
            // merge adds onto an existing count. A zero amount on a new key still creates an
            // entry, and that entry counts as a type.
            storedItems.merge(new StoredItem(stack), amount, Long::sum);
        }

        public void extractItem(ItemStack stack, long amount) {
            take(storedItems, new StoredItem(stack), amount);
        }

        public void addFluid(ResourceLocation fluidId, long amount) {
            storedFluids.merge(fluidId, amount, Long::sum);
        }

        public void extractFluid(ResourceLocation fluidId, long amount) {
            take(storedFluids, fluidId, amount);
        }

        // An entry that reaches zero is removed, so it no longer counts as a type.
        private static <K> void take(Map<K, Long> map, K key, long amount) {
            // Taking at least the stored amount removes the key; for example stored 5, take 9
            // leaves no entry and no record of the 4 missing. An absent key stays absent.
            map.computeIfPresent(key, (k, stored) -> stored > amount ? stored - amount : null);
        }
    }

    /**
     * Wraps AEItemKey, so equality, hashing and therefore map lookups follow AEItemKey's rules for
     * matching stacks, which ignore stack count.
     */
    public record StoredItem(AEItemKey key) {
        public StoredItem(ItemStack stack) {
            this(AEItemKey.of(stack));
        }

        public ItemStack getStack() {
            return key.toStack();
        }
    }
}
