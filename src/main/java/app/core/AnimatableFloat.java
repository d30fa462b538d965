/*
 * Holds a float property's keyframes and builds an animation that blends each segment's start and
 * end values by the segment's progress.
 */
package app.core;

import java.util.List;

/** An animatable float property, interpolated linearly between keyframe values. */
public class AnimatableFloat implements AnimatableValueSpec<Float, Float> {

    public final List<AnimationKeyframe<Float>> keyframes;

    public AnimatableFloat(List<AnimationKeyframe<Float>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public KeyframeAnimationBase<Float> createAnimation() {
        return new KeyframeAnimationBase<Float>(keyframes) {
            @Override
            public Float interpolate(AnimationKeyframe<Float> keyframe, float keyframeProgress) {
                // Linear blend: start 0 and end 10 at progress 0.25 gives 0 + 0.25 × 10 = 2.5.
                return keyframe.startValue + keyframeProgress * (keyframe.endValue - keyframe.startValue);
            }
        };
    }

    @Override
    public List<AnimationKeyframe<Float>> getKeyframes() {
        return keyframes;
    }

    /** Static when a single keyframe holds one value throughout. */
    @Override
    public boolean isStatic() {
        // A single 5→5 keyframe is static; a single 5→6 keyframe, two keyframes, or an empty list
        // are not.
        return keyframes.size() == 1 && keyframes.get(0).startValue.equals(keyframes.get(0).endValue);
    }
}
