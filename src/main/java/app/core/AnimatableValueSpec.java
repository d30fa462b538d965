/*
 * K is the keyframe value type, A the value the built animation yields.
 */
package app.core;

import java.util.List;

/** A parsed animatable property that builds the animation which plays it. */
public interface AnimatableValueSpec<K, A> {
    ValueAnimationBase<K, A> createAnimation();

    List<AnimationKeyframe<K>> getKeyframes();

    boolean isStatic();
}
