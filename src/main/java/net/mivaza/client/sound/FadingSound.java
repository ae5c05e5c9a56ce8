package net.mivaza.client.sound;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Each tick() call moves the level by FADE_SPEED toward targetVolume. The caller must call tick()
 * every client tick and stop the sound once it returns true. Being tickable, the sound engine reads
 * the volume again each tick, so the fade reaches the playing channel.
 */
public class FadingSound extends SimpleSoundInstance implements TickableSoundInstance {

    private static final float FADE_SPEED = 0.02F; // ~50 ticks = 2.5s fade
    private float targetVolume = 1.0F;

    public FadingSound(ResourceLocation sound, SoundSource source, float volume, float pitch,
            RandomSource random, boolean looping, int delay,
            SoundInstance.Attenuation attenuation, double x, double y, double z, boolean relative) {
        super(sound, source, volume, pitch, random, looping, delay, attenuation, x, y, z, relative);
        // From 0.5, fade-in reaches 1.0 after 25 ticks at 0.02 per tick.
        this.f_119573_ = 0.5F; // start at half volume for fade-in
    }

    public void fadeIn() {
        this.targetVolume = 1.0F;
    }

    public void fadeOut() {
        this.targetVolume = 0.0F;
    }

    /**
     * Call each client tick to update volume. Returns true when fade-out is complete
     * and the sound should be stopped and removed.
     */
    public boolean tick() {
        // Snapping within 0.001 absorbs float rounding, so the value settles exactly on the target
        // instead of hovering next to it.
        if (Math.abs(f_119573_ - targetVolume) < 0.001F) {
            f_119573_ = targetVolume;
            return targetVolume <= 0.0F;
        }
        if (f_119573_ < targetVolume) {
            f_119573_ = Math.min(f_119573_ + FADE_SPEED, targetVolume);
        } else {
            f_119573_ = Math.max(f_119573_ - FADE_SPEED, targetVolume);
        }
        return f_119573_ <= 0.0F && targetVolume <= 0.0F;
    }

    // Never stopped by the engine: the caller stops it once the fade-out ends.
    @Override
    public boolean m_7801_() {
        return false;
    }

    // The engine's tick does nothing; the fade moves in tick() above, which the caller runs.
    @Override
    public void m_7788_() {
    }

    public boolean isFullyFadedIn() {
        return f_119573_ >= 1.0F && targetVolume >= 1.0F;
    }
}
