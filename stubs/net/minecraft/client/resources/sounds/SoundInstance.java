// Stand-in for the host class net.minecraft.client.resources.sounds.SoundInstance: written from this mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * The game's interface also declares pitch, attenuation and sound-resolving methods, which this
 * stub leaves out.
 */
public interface SoundInstance {
    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    ResourceLocation getLocation();

    SoundSource getSource();

    boolean isLooping();

    float getVolume();

    double getX();

    double getY();

    double getZ();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
