/*
 * Draws a translucent white gradient band over the children after they are drawn. A repeating
 * animator moves the band by storing the sweep position and invalidating on each frame. The
 * animator field doubles as the running flag: starting, stopping and drawing all check it, and
 * detaching from the window stops the sweep.
 */
package b.b.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that sweeps a band of light across its children: startShimmer() starts the sweep,
 * stopShimmer() stops it.
 */
public class ShimmerLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public ShimmerLayout(Context context) {
        super(context);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        // Already running, so no second animator is created.
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        // Each repeat restarts from 0, giving one left-to-right sweep every 1.5 seconds.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator == null) return;
        animator.cancel();
        animator = null;
        // One more redraw clears the band left by the last frame.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn when stopped, or before layout has given the view a width.
        if (animator == null || getWidth() == 0) return;
        float band = getWidth() / 3f;
        // The band starts one band-width left of the view and ends past the right edge; for
        // example, width 300 gives band 100, and x runs from -100 at progress 0 to 300 at progress
        // 1.
        float x = -band + (getWidth() + band) * progress;
        // A new gradient each frame places the clear-white-clear band at x; CLAMP keeps the
        // transparent end colour on both sides of it.
        paint.setShader(new LinearGradient(x, 0, x + band, 0,
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it does not keep invalidating a view that has been
        // detached.
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
