/*
 * Keeps its own keyframe list empty and forwards each progress to the x and y animations, so the
 * point comes from their current values rather than from keyframes.
 */
package app.core;

import android.graphics.PointF;

import java.util.Collections;

/** A point animation whose x and y come from two separate float animations. */
public class SplitPointAnimation extends ValueAnimationBase<PointF, PointF> {

    public final ValueAnimationBase<Float, Float> xAnimation;
    public final ValueAnimationBase<Float, Float> yAnimation;
    /**
     * One PointF is reused for every value, so a caller holding a returned point sees it change on
     * the next getValue.
     */
    public final PointF point = new PointF();

    public SplitPointAnimation(ValueAnimationBase<Float, Float> xAnimation,
                               ValueAnimationBase<Float, Float> yAnimation) {
        super(Collections.<AnimationKeyframe<PointF>>emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
    }

    @Override
    public PointF getValue() {
        // The keyframe argument is not read; x and y must already have their progress set through
        // setProgress.
        return interpolate(null, progress);
    }

    @Override
    public PointF interpolate(AnimationKeyframe<PointF> keyframe, float keyframeProgress) {
        point.set(xAnimation.getValue(), yAnimation.getValue());
        return point;
    }
}
