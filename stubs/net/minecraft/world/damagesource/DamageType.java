// Stand-in for the host class net.minecraft.world.damagesource.DamageType: written from this mod's calls.
package net.minecraft.world.damagesource;

public final class DamageType {
}
