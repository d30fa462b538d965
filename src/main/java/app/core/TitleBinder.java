/*
 * Creates a bold, all-caps text row spanning the list's width, with 12 dp padding at the sides and
 * half that above and below; bind sets the item's title.
 */
package app.core;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The title row over a group of sites: the group's category. */
public class TitleBinder extends ItemBinder {

    @Override
    public View createView(ViewGroup parent) {
        TextView title = new TextView(parent.getContext());
        int pad = DisplayUtil.dp2px(parent.getContext(), 12);
        // pad / 2 is integer division, e.g. 25 px gives 12 px above and below.
        title.setPadding(pad, pad / 2, pad, pad / 2);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setAllCaps(true);
        title.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return title;
    }

    @Override
    public void bind(View view, ListItem item, ItemListener listener) {
        ((TextView) view).setText(item.title);
    }
}
