// Stand-in for the host class net.minecraft.world.effect.MobEffect: written from this mod's calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
