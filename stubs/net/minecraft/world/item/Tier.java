// Stand-in for the host class net.minecraft.world.item.Tier: written from this mod's calls.
package net.minecraft.world.item;

public interface Tier {
    int m_6604_();
}
