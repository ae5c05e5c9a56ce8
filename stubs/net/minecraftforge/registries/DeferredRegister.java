// Stand-in for the host class net.minecraftforge.registries.DeferredRegister: written from this mod's calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

// register(IEventBus) attaches the register; runAll() (the launcher) fills every attached one in order.
public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> ATTACHED = new ArrayList<>();

    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistry.byKey(key), modid);
    }

    /**
     * Unlike Forge, names may still be added after runAll, and a later runAll fills just those,
     * since entries already filled are skipped.
     */
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        for (RegistryObject<T> old : entries.keySet()) {
            if (old.getId().equals(obj.getId())) {
                throw new IllegalArgumentException("Duplicate registration " + name);
            }
        }
        entries.put((RegistryObject<T>) obj, supplier);
        return obj;
    }

    /**
     * The bus is ignored and the register is only queued for runAll, whereas Forge adds a listener
     * for the bus's registry event.
     */
    public void register(IEventBus bus) {
        synchronized (ATTACHED) {
            if (!ATTACHED.contains(this)) {
                ATTACHED.add(this);
            }
        }
    }

    private void fill() {
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            RegistryObject<T> obj = e.getKey();
            if (obj.isPresent()) {
                continue;
            }
            T value = e.getValue().get();
            obj.set(value);
            if (registry != null) {
                registry.register(obj.getId(), value);
            }
        }
    }

    public static void runAll() {
        List<DeferredRegister<?>> registers;
        synchronized (ATTACHED) {
            registers = new ArrayList<>(ATTACHED);
        }
        for (DeferredRegister<?> r : registers) {
            r.fill();
        }
    }
}
