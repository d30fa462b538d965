/*
 * Stand-in for com.github.rongi.rotate_layout.layout.RotateLayout (the rotate-layout library, not
 * served by the registries this build uses): a small working layout that shows its one child turned
 * by setAngle (a multiple of 90 degrees), measuring it with width and height swapped at 90 and 270.
 */
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RotateLayout extends ViewGroup {
    private int angle;

    public RotateLayout(Context context) {
        super(context);
    }

    /**
     * The attrs go only to ViewGroup, so an angle set in layout XML is ignored and the layout
     * stays at 0 until setAngle is called, unlike the rotate-layout library, which reads its angle
     * attribute.
     */
    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(int angle) {
        angle = (angle % 360 + 360) % 360;
        if (this.angle == angle) return;
        this.angle = angle;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        if (child == null || child.getVisibility() == GONE) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        boolean turned = angle % 180 != 0;
        measureChild(child, turned ? heightMeasureSpec : widthMeasureSpec, turned ? widthMeasureSpec : heightMeasureSpec);
        int width = turned ? child.getMeasuredHeight() : child.getMeasuredWidth();
        int height = turned ? child.getMeasuredWidth() : child.getMeasuredHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child == null) return;
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        // The child is centred and turned about its centre, so its turned bounds fill this layout.
        int left = (r - l - width) / 2;
        int top = (b - t - height) / 2;
        child.layout(left, top, left + width, top + height);
        child.setPivotX(width / 2f);
        child.setPivotY(height / 2f);
        child.setRotation(angle);
    }
}
