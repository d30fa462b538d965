/*
 * Dots count the pager adapter's pages; setViewPager moves the listener from any earlier pager to
 * the new one and reads its current page. onPageSelected keeps the selected index and redraws,
 * while the other events are only passed on. Each dot takes a slot 4 radii wide, 2 across plus 2
 * of gap, with radius 4dp.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of its pager, the current one in the selected colour. It follows the
 * pager and passes the pager's page events on to its own listener.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public int selected;
    public int selectedColour = 0xFF000000;
    public int unselectedColour = 0xFFCCCCCC;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int radius;

    public PageIndicatorView(Context context) {
        super(context);
        radius = DisplayUtil.dp2px(context, 4);
    }

    public void setSelectedColour(int colour) {
        selectedColour = colour;
        invalidate();
    }

    public void setUnselectedColour(int colour) {
        unselectedColour = colour;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Unhooking the old pager stops its page events from moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        selected = pager.getCurrentItem();
        // The page count, and with it the measured width, may have changed, so layout runs again
        // as well as drawing.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count times 4 radii and height 4 radii, e.g. 5 pages at radius 8px ask for 160
        // by 32; resolveSize then fits this to the parent's spec.
        int width = getPageCount() * radius * 4;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(radius * 4, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // The row is centred: with width 200, 5 pages and radius 8, left is (200-160)/2 = 20.
        float left = (getWidth() - count * radius * 4) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectedColour : unselectedColour);
            // The first centre is 2 radii into its slot and each next one 4 radii on: 36, 68, 100
            // in the example above.
            canvas.drawCircle(left + radius * 2 + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // selected already holds the new page when the listener hears of it.
        selected = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
