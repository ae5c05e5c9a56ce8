// Stand-in for the host class net.minecraft.client.player.Input: written from this mod's calls.
package net.minecraft.client.player;

// The movement keys of a tick as impulses: left minus right, forward minus back.
public class Input {
    public float f_108566_;
    public float f_108567_;
}
