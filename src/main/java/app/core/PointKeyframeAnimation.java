/*
 * Interpolates between the PointF start and end values of a keyframe, letting a set value callback
 * replace the result. The result is written into one reused tempPoint. The returned object is
 * therefore overwritten by the next call, and callers that keep it must copy it.
 */
package app.core;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends KeyframeAnimationBase<PointF> {
    public final PointF tempPoint = new PointF();

    public PointKeyframeAnimation(List<AnimationKeyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF interpolate(AnimationKeyframe<PointF> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        PointF startValue = keyframe.startValue;
        PointF endValue = keyframe.endValue;

        // A callback that returns null falls through to the straight-line interpolation below.
        if (valueCallback != null) {
            PointF returnValue = valueCallback.getValue(
                    keyframe.startFrame, keyframe.endFrame, startValue, endValue, keyframeProgress,
                    getLinearProgress(), getProgress());
            if (returnValue != null) {
                return returnValue;
            }
        }

        // Each axis is interpolated on its own; start (0, 10), end (100, 20) and progress 0.25
        // give (25, 12.5).
        tempPoint.set(
                startValue.x + (keyframeProgress * (endValue.x - startValue.x)),
                startValue.y + (keyframeProgress * (endValue.y - startValue.y)));
        return tempPoint;
    }
}
