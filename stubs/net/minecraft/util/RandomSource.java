// Stand-in for the host class net.minecraft.util.RandomSource: written from this mod's calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private static Random seeds = new Random();
    private final Random random;

    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    // Makes every source created afterwards follow from this seed.
    public static void seedAll(long seed) {
        seeds = new Random(seed);
    }

    public static RandomSource m_216327_() {
        return new RandomSource(seeds.nextLong());
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public boolean m_188499_() {
        return random.nextBoolean();
    }
}
