/*
 * Lets a caller override an animated value, given both eased and linear segment progress and the
 * whole animation's progress.
 */
package app.core;

/** Supplies an animation's value in place of interpolation; null keeps the interpolated value. */
public interface AnimationValueCallback<T> {
    T getValue(float startFrame, float endFrame, T startValue, T endValue,
               float interpolatedKeyframeProgress, float linearKeyframeProgress, float overallProgress);
}
