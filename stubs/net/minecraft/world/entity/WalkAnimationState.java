// Stand-in for the host class net.minecraft.world.entity.WalkAnimationState: written from this mod's calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public void m_267771_(float speed) {
        this.speed = speed;
    }

    public float speed() {
        return speed;
    }
}
