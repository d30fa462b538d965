/*
 * The base for keyframe animations whose output type is the same as the keyframe value type. The
 * keyframes are passed to ValueAnimationBase unchanged.
 */
package app.core;

import java.util.List;

/** A keyframe animation whose keyframes hold values of the animated type itself. */
public abstract class KeyframeAnimationBase<T> extends ValueAnimationBase<T, T> {

    public KeyframeAnimationBase(List<AnimationKeyframe<T>> keyframes) {
        super(keyframes);
    }
}
