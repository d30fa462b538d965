/*
 * Describes a point animation built from two separate float animations, one for x and one for y.
 * createAnimation combines fresh animations of both axes. isStatic is true only when both axes are
 * static, and getKeyframes always throws UnsupportedOperationException.
 */
package app.core;

import android.graphics.PointF;

import java.util.List;

public class SplitDimensionPathValue implements AnimatableValueSpec<PointF, PointF> {

    public final AnimatableFloat xPath;
    public final AnimatableFloat yPath;

    public SplitDimensionPathValue(AnimatableFloat xPath, AnimatableFloat yPath) {
        this.xPath = xPath;
        this.yPath = yPath;
    }

    @Override
    public ValueAnimationBase<PointF, PointF> createAnimation() {
        return new SplitPointAnimation(xPath.createAnimation(), yPath.createAnimation());
    }

    @Override
    public List<AnimationKeyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        return xPath.isStatic() && yPath.isStatic();
    }
}
