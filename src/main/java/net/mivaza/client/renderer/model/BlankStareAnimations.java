/*
 * Holds three keyframe animations and one empty one for a model with parts named head, torso,
 * right_arm, left_arm, right_leg and left_leg, matching the part names built in BlankStareModel.
 * Each is a static constant built once when the class loads. Every definition starts from
 * AnimationDefinition.Builder.m_232275_ with a float, adds channels with m_232279_ keyed by part
 * name, and finishes with m_232282_. A channel pairs a target, either f_232251_ with values from
 * m_253186_ or f_232250_ with values from m_253126_, with Keyframe entries in ascending time
 * order. All keyframes use the same interpolation, f_232229_.
 */
package net.mivaza.client.renderer.model;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * The class has no instance state; it only groups the four static definitions, so callers read the
 * fields directly.
 */
public class BlankStareAnimations {
    /**
     * IDLE adds no channels and, unlike the other three, skips m_232274_, so it carries no
     * keyframe data for any part; only the float 0.5F is given.
     */
    public static final AnimationDefinition IDLE = AnimationDefinition.Builder.m_232275_(0.5F)
            .m_232282_();

    /**
     * In WALK, the head and torso channels end at 1.0 on the same values they start with at 0.0
     * and peak at 0.5 (head first component 1.0 to 6.75, torso 8.5 to 14.0), so the cycle closes
     * without a jump. The left arm holds one value from 0.25 to 0.75. The legs' f_232251_ channels
     * mirror each other half a cycle apart: right_leg goes from -17.5 at 0.0 to 32.5 at 0.5, while
     * left_leg goes from 32.5 to -17.5 over the same times, passing small values at 0.25 and 0.75
     * (5.0 right, -2.5 left).
     */
    public static final AnimationDefinition WALK = AnimationDefinition.Builder.m_232275_(1.0F)
            .m_232274_()
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(6.75F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253186_(1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("torso", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(8.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(14.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253186_(8.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("right_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(18.4383F, 19.8324F, 20.0008F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(19.0269F, 19.2703F, 21.7596F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253186_(18.4383F, 19.8324F, 20.0008F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("left_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-14.9691F, -0.9698F, -8.6227F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-14.9997F, -0.0646F, -5.2416F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.75F, KeyframeAnimations.m_253186_(-14.9997F, -0.0646F, -5.2416F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253186_(-14.9691F, -0.9698F, -8.6227F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("right_leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.125F, KeyframeAnimations.m_253186_(-18.75F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(32.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.75F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253186_(-17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("right_leg", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.025F, 0.5F, -0.4F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.125F, KeyframeAnimations.m_253126_(0.0F, -0.025F, -0.525F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.5F, -0.4F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("left_leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(32.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(-17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.75F, KeyframeAnimations.m_253186_(-2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253186_(32.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("left_leg", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.025F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -0.02F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 0.5F, -0.775F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.625F, KeyframeAnimations.m_253126_(0.0F, -0.075F, -0.8F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -0.02F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("right_leg", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe[]{
                            new Keyframe(0.125F, KeyframeAnimations.m_253126_(0.0F, -1.0F, -0.5F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232282_();

    /**
     * RUN animates only head and torso, so arms and legs carry no data here, and its last
     * keyframes sit at 0.5, equal to the float given to m_232275_. The head's first component
     * moves from -31.5 up to -9.0 at 0.125, passes -16.5 at 0.2083, is back at -31.5 by 0.2917 and
     * holds there until 0.5, so all its motion falls in the first 0.2917. The torso rises from
     * 38.5 to 45.75 at 0.125 and returns to 38.5 at 0.5, taking three times as long to come back
     * as to rise.
     */
    public static final AnimationDefinition RUN = AnimationDefinition.Builder.m_232275_(0.5F)
            .m_232274_()
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-31.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.125F, KeyframeAnimations.m_253186_(-9.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.2083F, KeyframeAnimations.m_253186_(-16.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.2917F, KeyframeAnimations.m_253186_(-31.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(-31.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("torso", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(38.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.125F, KeyframeAnimations.m_253186_(45.75F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(38.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232282_();

    /**
     * In SIPHON the torso has a single keyframe at 0.0, (0, 20, 0), with no second value to move
     * toward, and both left_arm channels repeat the same value at 0.0 and 0.5, holding that arm
     * fixed; the legs have no channels. The head keeps its second component at -12.5 and changes
     * only the first: -10.0 until 0.2083, -5.75 at 0.25, then -10.0 again at 0.5. right_arm
     * carries the motion: its f_232251_ first component goes from -90.0 to -116.367 at 0.25 and
     * back, while its f_232250_ third component drops from 0.75 at 0.125 to -0.75 at 0.1667, only
     * 0.0417 later.
     */
    public static final AnimationDefinition SIPHON = AnimationDefinition.Builder.m_232275_(0.75F)
            .m_232274_()
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-10.0F, -12.5F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.2083F, KeyframeAnimations.m_253186_(-10.0F, -12.5F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-5.75F, -12.5F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(-10.0F, -12.5F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("torso", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("right_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, 5.75F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.125F, KeyframeAnimations.m_253186_(-90.0F, 20.75F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.1667F, KeyframeAnimations.m_253186_(-93.867F, -14.2225F, 0.8368F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-116.367F, -14.2225F, 0.8368F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(-90.0F, 5.75F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("right_arm", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.5F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.125F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.75F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.1667F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -0.75F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.75F, 0.0F, -0.875F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.2917F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -0.62F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.5F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("left_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-107.5651F, 4.5965F, -12.9385F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253186_(-107.5651F, 4.5965F, -12.9385F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232279_("left_arm", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe[]{
                            new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.5F, 0.5F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                            new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.5F, 0.5F, -1.0F), AnimationChannel.Interpolations.f_232229_)
                    }))
            .m_232282_();
}
