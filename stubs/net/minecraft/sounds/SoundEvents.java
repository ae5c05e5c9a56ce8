// Stand-in for the host class net.minecraft.sounds.SoundEvents: written from this mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

// Sounds the mod's notes name carry that name; the other carries its field name.
public class SoundEvents {
    public static final SoundEvent f_11852_ = sound("entity.enderman.teleport");
    public static final SoundEvent f_12442_ = sound("f_12442_");
    public static final SoundEvent f_12008_ = sound("entity.iron_golem.hurt");
    public static final SoundEvent f_11871_ = sound("entity.experience_orb.pickup");
    public static final SoundEvent f_11936_ = sound("block.fire.ambient");
    public static final SoundEvent f_12288_ = sound("block.portal.trigger");
    public static final SoundEvent f_12323_ = sound("entity.player.hurt");
    public static final SoundEvent f_12450_ = sound("block.wood.step");
    public static final Holder.Reference<SoundEvent> f_11689_ = new Holder.Reference<>(sound("ambient.cave"));

    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation(name));
    }
}
