/*
 * Immutable description of one animation segment, which an animation looks up by frame to
 * interpolate between its two values.
 */
package app.core;

import android.view.animation.Interpolator;

/** One segment of an animation: from startValue at startFrame to endValue at endFrame. */
public class AnimationKeyframe<T> {

    public final T startValue;
    public final T endValue;
    /**
     * Positions are in frames; the segment covers startFrame to endFrame.
     */
    public final float startFrame;
    public final float endFrame;
    /** Eases the segment's progress; null means linear. */
    public final Interpolator interpolator;

    public AnimationKeyframe(T startValue, T endValue, float startFrame, float endFrame,
                             Interpolator interpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.interpolator = interpolator;
    }
}
