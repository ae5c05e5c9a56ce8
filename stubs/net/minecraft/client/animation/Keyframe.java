// Stand-in for the host class net.minecraft.client.animation.Keyframe: written from this mod's calls.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
