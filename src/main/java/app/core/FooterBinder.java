/*
 * Builds the grid's footer as a centred add icon that fills the row width. On each bind it sets a
 * tap handler that posts msg_add_favor_site with a null object through the ItemListener.
 */
package app.core;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vividapplab.smooth.flight.browser2.R;

/** The end of the grid: the add-site button, which posts msg_add_favor_site. */
public class FooterBinder extends ItemBinder {

    @Override
    public View createView(ViewGroup parent) {
        ImageView add = new ImageView(parent.getContext());
        // The 12 dp padding comes from DisplayUtil as pixels and is used on all four sides.
        int pad = DisplayUtil.dp2px(parent.getContext(), 12);
        add.setPadding(pad, pad, pad, pad);
        add.setImageResource(android.R.drawable.ic_input_add);
        add.setScaleType(ImageView.ScaleType.CENTER);
        add.setForegroundGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams are needed because the view is a RecyclerView row.
        // MATCH_PARENT lets the icon fill the full-width row that GridSpanLookup gives to non-site
        // rows.
        add.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return add;
    }

    @Override
    public void bind(View view, ListItem item, ItemListener listener) {
        // The item is not read. A new listener is made on each bind.
        view.setOnClickListener(listener.onClick(R.id.msg_add_favor_site, null));
    }
}
