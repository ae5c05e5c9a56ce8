// Stand-in for the host class net.minecraft.client.animation.KeyframeAnimations: written from this mod's calls.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public class KeyframeAnimations {
    private KeyframeAnimations() {
    }

    // Rotation in degrees, kept as radians.
    public static Vector3f m_253186_(float x, float y, float z) {
        return new Vector3f(x, y, z).mul((float) (Math.PI / 180.0));
    }

    // Position offset in model units.
    public static Vector3f m_253126_(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }
}
