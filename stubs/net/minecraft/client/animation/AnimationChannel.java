// Stand-in for the host class net.minecraft.client.animation.AnimationChannel: written from this mod's calls.
package net.minecraft.client.animation;

public record AnimationChannel(AnimationChannel.Target target, Keyframe... keyframes) {
    /**
     * Empty in this stub, unlike the game's target, which applies a keyframe vector to a model
     * part.
     */
    public interface Target {
    }

    public interface Interpolation {
    }

    public static class Targets {
        public static final Target f_232250_ = new Target() {
        };
        public static final Target f_232251_ = new Target() {
        };
    }

    public static class Interpolations {
        public static final Interpolation f_232229_ = new Interpolation() {
        };
    }
}
