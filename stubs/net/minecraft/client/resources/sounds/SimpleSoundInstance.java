// Stand-in for the host class net.minecraft.client.resources.sounds.SimpleSoundInstance: written from this mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
                               RandomSource random, boolean looping, int delay, SoundInstance.Attenuation attenuation,
                               double x, double y, double z, boolean relative) {
        // Delay and relative are dropped here; Minecraft keeps both on the sound instance.
        super(location, source, volume, pitch, random, looping, attenuation, x, y, z);
    }

    // Music: not looping, heard the same everywhere.
    public static SimpleSoundInstance m_119745_(SoundEvent sound) {
        return new SimpleSoundInstance(sound.m_11660_(), SoundSource.MUSIC, 1.0F, 1.0F, SoundInstance.m_235150_(),
                false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
    }
}
