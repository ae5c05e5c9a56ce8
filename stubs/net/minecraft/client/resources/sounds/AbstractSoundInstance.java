// Stand-in for the host class net.minecraft.client.resources.sounds.AbstractSoundInstance: written from this mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected float f_119573_ = 1.0F;
    private final ResourceLocation location;
    private final SoundSource source;
    /**
     * Kept but never read: this stub has no getPitch, which Minecraft's class has.
     */
    private final float pitch;
    private final boolean looping;
    private final SoundInstance.Attenuation attenuation;
    private final double x;
    private final double y;
    private final double z;

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
                                    RandomSource random, boolean looping, SoundInstance.Attenuation attenuation,
                                    double x, double y, double z) {
        this.location = location;
        this.source = source;
        this.f_119573_ = volume;
        this.pitch = pitch;
        this.looping = looping;
        this.attenuation = attenuation;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public float getVolume() {
        // Stored volume only; Minecraft multiplies it by a sample of the resolved sound's volume.
        return f_119573_;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "Sound[" + location + ", " + source + ", volume " + f_119573_ + "]";
    }
}
