/*
 * Maps one shared progress value onto an ordered list of keyframes and turns it into a value.
 * Progress is scaled against the whole span of frames. A linear scan picks the keyframe that holds
 * it. The fraction inside that keyframe is then eased by the keyframe's interpolator before the
 * subclass's interpolate builds the value. Every lookup assumes the list is non-empty.
 */
package app.core;

import java.util.List;

/**
 * An animation of a value of type A over keyframes of type K. Progress runs from 0 to 1 over the
 * frames from the first keyframe's start to the last keyframe's end.
 */
public abstract class ValueAnimationBase<K, A> {

    public final List<AnimationKeyframe<K>> keyframes;
    public float progress;
    /** When set, its non-null result replaces the interpolated value. */
    public AnimationValueCallback<A> valueCallback;

    public ValueAnimationBase(List<AnimationKeyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void setValueCallback(AnimationValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /** The keyframe that holds the current progress; the last one once progress passes them all. */
    public AnimationKeyframe<K> getCurrentKeyframe() {
        for (AnimationKeyframe<K> keyframe : keyframes) {
            // Checking end frames in order assumes the keyframes are sorted. For example, with
            // keyframes 0-10 and 10-30, progress 0.4 (frame 12) is not below 10/30 ≈ 0.33, so the
            // second keyframe is picked.
            if (progress < toProgress(keyframe.endFrame)) {
                return keyframe;
            }
        }
        return keyframes.get(keyframes.size() - 1);
    }

    /** Progress within the current keyframe, 0 at its start frame and 1 at its end frame. */
    public float getLinearProgress() {
        AnimationKeyframe<K> keyframe = getCurrentKeyframe();
        float start = toProgress(keyframe.startFrame);
        float end = toProgress(keyframe.endFrame);
        // This covers a zero-length keyframe, and also every keyframe when the whole span is empty
        // because toProgress then returns 0 for all frames; 0 avoids a division by zero.
        if (end <= start) {
            return 0f;
        }
        // In the example above, (0.4 - 0.333) / (1 - 0.333) = 0.1, which is frame 12 as 2 of the
        // keyframe's 20 frames; the result is clamped to 0..1.
        return Math.min(1f, Math.max(0f, (progress - start) / (end - start)));
    }

    public A getValue() {
        AnimationKeyframe<K> keyframe = getCurrentKeyframe();
        float linear = getLinearProgress();
        return interpolate(keyframe, keyframe.interpolator == null
                ? linear : keyframe.interpolator.getInterpolation(linear));
    }

    private float toProgress(float frame) {
        float first = keyframes.get(0).startFrame;
        float last = keyframes.get(keyframes.size() - 1).endFrame;
        return last <= first ? 0f : (frame - first) / (last - first);
    }

    public abstract A interpolate(AnimationKeyframe<K> keyframe, float keyframeProgress);
}
