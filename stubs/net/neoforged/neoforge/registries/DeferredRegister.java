// Stand-in.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public record DeferredRegister<T>(Registry<T> registry, String namespace, List<Runnable> entries) {
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return new DeferredRegister<>(registry, namespace, new ArrayList<>()); }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        var id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        entries.add(() -> Registry.register(registry, id, factory.get()));
        return () -> (I) Objects.requireNonNull(registry.get(id));
    }

    /**
     * Registers at once and ignores the bus; NeoForge waits for RegisterEvent on it.
     */
    public void register(IEventBus bus) { entries.forEach(Runnable::run); }
}
