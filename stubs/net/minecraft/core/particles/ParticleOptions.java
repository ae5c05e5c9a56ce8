// Stand-in for the host class net.minecraft.core.particles.ParticleOptions: written from this mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
