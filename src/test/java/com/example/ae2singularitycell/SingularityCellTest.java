/*
 * Tests the singularity cell through AE2's StorageCells API. Each instance builds its own cell
 * stack and opens it as a StorageCell whose save callback counts calls. The tests insert, extract
 * and list items and fluids, and check statuses, limits, the copy in custom data and behaviour
 * without a server. The mod and fake server must be set up before any instance is built.
 */
package com.example.ae2singularitycell;

import static appeng.api.config.Actionable.*;
import static appeng.api.storage.cells.CellState.*;
import static org.junit.Assert.*;

import appeng.api.stacks.*;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.StorageCell;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.*;

public class SingularityCellTest {
    static final MinecraftServer SERVER = new MinecraftServer();
    /**
     * An anonymous fluid; each new test instance registers it again under minecraft:water in the
     * initializer block.
     */
    static final AEFluidKey WATER = AEFluidKey.of(new Fluid() {});
    static final long MAX = Long.MAX_VALUE / 1000;
    final ItemStack stack = new ItemStack(ModRegistry.SINGULARITY_CELL_ITEM.get());
    final int[] saves = {0};
    /**
     * The lambda serves as the ISaveProvider, so each saveChanges call raises saves[0].
     */
    final StorageCell cell = StorageCells.getCellInventory(stack, () -> saves[0]++);
    /**
     * item() makes a new Item every time, so dirt and each later item() key are separate types.
     */
    final AEItemKey dirt = item();
    { Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath("minecraft", "water"), WATER.getFluid()); }

    public static void main(String[] args) {
        loadModAndStartServer();
        // Parses a count from the first argument and prints the store summary for a fresh
        // instance.
        System.out.println(new SingularityCellTest().store(Long.parseLong(args[0])));
    }

    @BeforeClass
    public static void loadModAndStartServer() {
        // Must run before any instance exists, since the stack field reads SINGULARITY_CELL_ITEM.
        new ModRegistry(BusBuilder.builder().build());
        ServerLifecycleHooks.handleServerAboutToStart(SERVER);
    }

    String store(long count) {
        // For example, store(64) on an empty cell is expected to give "stored 64, NOT_EMPTY,
        // listed 64".
        return "stored " + in(dirt, count) + ", " + cell.getStatus() + ", listed " + listing().get(dirt);
    }

    static AEItemKey item() {
        return AEItemKey.of(new ItemStack(new Item(new Item.Properties())));
    }

    long in(AEKey what, long amount) {
        return cell.insert(what, amount, MODULATE, null);
    }

    KeyCounter listing() {
        var listing = new KeyCounter();
        cell.getAvailableStacks(listing);
        return listing;
    }

    @Test
    public void itemsAndFluidsGoInAndOut() {
        // A plain item stack is not claimed by any handler, so null is expected.
        assertNull(StorageCells.getCellInventory(dirt.toStack(), null));
        // SIMULATE reports 64 without storing, so the store(64) below still starts from an empty
        // cell.
        assertEquals(64, cell.insert(dirt, 64, SIMULATE, null));
        assertEquals("stored 64, NOT_EMPTY, listed 64", store(64));
        in(WATER, 499);
        in(WATER, 1);
        // The two inserts are expected to add up, 499 + 1 = 500.
        assertEquals(500, listing().get(WATER));
        // Asking for 999 of each is expected to yield only what is stored: 64 dirt + 500 water =
        // 564.
        assertEquals(564, cell.extract(dirt, 999, MODULATE, null) + cell.extract(WATER, 999, MODULATE, null));
        in(WATER, 1);
        // With the registry emptied, the 1 unit of water just stored is expected to drop out of
        // the listing.
        BuiltInRegistries.FLUID.clear();
        assertEquals(0, listing().size());
    }

    @Test
    public void capacitiesTypeLimitAndFullStates() {
        // A Long.MAX_VALUE request is expected to be capped at MAX items.
        assertEquals(MAX, in(dirt, Long.MAX_VALUE));
        // Fluids are expected to take MAX * 1000, with the extra 1 refused.
        assertEquals(MAX * 1000, in(WATER, Long.MAX_VALUE) + in(WATER, 1));
        cell.extract(dirt, MAX - 1, MODULATE, null);
        // Dirt, water and these 61 items make 63 types, the limit.
        for (int i = 0; i < 61; i++) in(item(), 1);
        // A 64th type, whether item or fluid, is expected to be refused.
        assertEquals(0, in(item(), 1) + in(AEFluidKey.of(new Fluid() {}), 1));
        // With 62 items stored (1 dirt and 61 others), dirt can still take MAX - 62, bringing the
        // total to MAX.
        assertEquals(MAX - 62, in(dirt, Long.MAX_VALUE));
        assertEquals(TYPES_FULL, cell.getStatus());
        cell.extract(WATER, MAX * 1000, MODULATE, null);
        // With water gone the type count drops to 62, and FULL is expected because items sit at
        // MAX.
        assertEquals(FULL, cell.getStatus());
    }

    @Test
    public void cellsAreSeparateMirroredAndNeedTheServer() {
        in(dirt, 5);
        // One insert is expected to cause exactly one save.
        assertEquals(1, saves[0]);
        // The stored total is expected under "CurrentStored" in the stack's custom data.
        assertEquals(5, stack.getOrDefault(DataComponents.CUSTOM_DATA, null).copyTag().getLong("CurrentStored"));
        // A copy keeps the same CellUUID, so it should open onto the same 5 dirt.
        assertEquals(5, StorageCells.getCellInventory(stack.copy(), null).extract(dirt, 9, SIMULATE, null));
        // A new instance has a new stack with its own UUID, so its cell should start EMPTY.
        assertEquals(EMPTY, new SingularityCellTest().cell.getStatus());
        ServerLifecycleHooks.handleServerStopped(SERVER);
        // With no current server, the cell is expected to report EMPTY and accept nothing.
        assertEquals(EMPTY, cell.getStatus());
        assertEquals(0, in(dirt, 1));
        // The server is started again so the static setup still holds for later tests.
        ServerLifecycleHooks.handleServerAboutToStart(SERVER);
    }
}
