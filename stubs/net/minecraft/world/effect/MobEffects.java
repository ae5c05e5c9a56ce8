// Stand-in for the host class net.minecraft.world.effect.MobEffects: written from this mod's calls.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
}
