// Stand-in for the host class net.minecraft.core.particles.ParticleTypes: written from this mod's calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();
    public static final SimpleParticleType f_123784_ = new SimpleParticleType();
    public static final SimpleParticleType f_175834_ = new SimpleParticleType();
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>();
}
