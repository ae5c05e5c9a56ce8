// Stand-in for the host class net.minecraft.world.entity.player.Abilities: written from this mod's calls.
package net.minecraft.world.entity.player;

public class Abilities {
    // flying
    public boolean f_35935_;
}
