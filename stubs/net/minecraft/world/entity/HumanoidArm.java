// Stand-in for the host class net.minecraft.world.entity.HumanoidArm: written from this mod's calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
