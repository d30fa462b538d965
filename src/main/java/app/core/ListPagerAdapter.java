/*
 * Adapts a BaseAdapter to a ViewPager. Each page is a view built by getView, added when the page
 * is made and removed when it is destroyed. The view itself serves as the page's key.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.viewpager.widget.PagerAdapter;

/** Shows the views of a list adapter as pager pages, one view per position. */
public class ListPagerAdapter extends PagerAdapter {

    public final BaseAdapter list;

    public ListPagerAdapter(BaseAdapter list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.getCount();
    }

    public int getPageCount() {
        return getCount();
    }

    /** Takes a new page count from the list adapter. */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // convertView is null, so the adapter is given no old view to reuse.
        View page = list.getView(position, null, container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the added view as the page key.
        return view == object;
    }

    /** Pages past a shrunk count are dropped. */
    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so each notifyDataSetChanged destroys and rebuilds all
        // live pages, not only those past the count.
        return POSITION_NONE;
    }
}
