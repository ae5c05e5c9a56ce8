/*
 * Registers the mod's fifteen sound events through a deferred register, each created by the
 * private register(String) helper from a single name. The static fields are initialised when the
 * class loads, which queues every entry. The public register(IEventBus) overload then attaches the
 * register to the mod event bus so the suppliers actually run.
 */
package net.mivaza;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Declared before the sound fields because static initialisers run top to bottom and
     * register(String) reads this field. Moving it below them would leave it null during those
     * calls.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "mivaza");

    // Map layer sounds
    public static final RegistryObject<SoundEvent> LAYER1 = register("layer1");
    public static final RegistryObject<SoundEvent> LAYER2 = register("layer2");
    public static final RegistryObject<SoundEvent> LAYER3 = register("layer3");

    // Chase sound
    public static final RegistryObject<SoundEvent> CHASE = register("chase");

    // Totem sounds
    public static final RegistryObject<SoundEvent> TOTEM_SPAWN = register("totem_spawn");
    public static final RegistryObject<SoundEvent> TOTEM_AMBIENT = register("totem_ambient");

    // Player-state sounds
    public static final RegistryObject<SoundEvent> PLAYER_BREATHE = register("player_breathe");
    public static final RegistryObject<SoundEvent> HEARTBEAT = register("heartbeat");
    public static final RegistryObject<SoundEvent> NEDEWS = register("nedews");
    public static final RegistryObject<SoundEvent> REALIZE = register("realize");

    // Entity sounds
    public static final RegistryObject<SoundEvent> CHASER_FOOTSTEP = register("chaser_footstep");

    // Nightmare and environment sounds
    public static final RegistryObject<SoundEvent> MINESHAFT_NIGHTMARE_AMBIENT = register("mineshaft_nightmare_ambient");
    public static final RegistryObject<SoundEvent> FOG_AMBIENT = register("fog_ambient");
    public static final RegistryObject<SoundEvent> GRIEFED = register("griefed");
    public static final RegistryObject<SoundEvent> FOOTSTEP_APPROACH = register("footstep_approach");

    /**
     * The registry path and the sound's location share one name, so "chase" becomes
     * mivaza:chase in both. The actual audio comes from the resource pack's sound
     * definition for that id.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        // Built once and captured by the lambda, so the same id serves as both the registry path's
        // full name and the sound's location. For example, "chase" yields mivaza:chase for both.
        ResourceLocation id = new ResourceLocation("mivaza", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }

    /**
     * An overload of the private helper, told apart only by its parameter type. Passing the mod
     * event bus is what makes the queued suppliers run.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
