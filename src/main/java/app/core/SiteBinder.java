/*
 * Builds and fills one grid cell for a VideoSite. createView lays out a vertical cell in code, a
 * circular badge in the primary color over a single-line name, and tags both with fixed ids; bind
 * finds those ids again to set the initial and the name, and wires the tap and the long press to
 * the listener.
 */
package app.core;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * A video site of the grid: a round badge with its initial over its name. A tap posts
 * msg_show_web_page with its url, a long press msg_delete_favorite_site with the site.
 */
public class SiteBinder extends ItemBinder {

    @Override
    public View createView(ViewGroup parent) {
        // The side is what dp2px returns for 44; padding above and below is a quarter of it, so 88
        // gives 22.
        int size = DisplayUtil.dp2px(parent.getContext(), 44);
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, size / 4, 0, size / 4);
        cell.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView badge = new TextView(parent.getContext());
        // createView and bind must use the same ids for findViewById to find these views again.
        badge.setId(com.mopub.mobileads.R.id.image);
        badge.setGravity(Gravity.CENTER);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(18);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(parent.getContext().getResources().getColor(R.color.colorPrimary));
        badge.setBackground(circle);
        // The badge gets a square size-by-size box, so the oval background draws as a circle.
        cell.addView(badge, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(parent.getContext());
        name.setId(com.mopub.mobileads.R.id.title);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        return cell;
    }

    @Override
    public void bind(View view, ListItem item, final ItemListener listener) {
        final VideoSite site = (VideoSite) item.data;
        // A null name becomes empty; the badge shows the first character upper-cased, so "news"
        // gives "N", and an empty name leaves the badge blank.
        String name = site.getName() == null ? "" : site.getName();
        ((TextView) view.findViewById(com.mopub.mobileads.R.id.image))
                .setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
        ((TextView) view.findViewById(com.mopub.mobileads.R.id.title)).setText(name);
        // The tap listener comes from listener.onClick with the message id and the site's url.
        view.setOnClickListener(listener.onClick(R.id.msg_show_web_page, site.getUrl()));
        // Returning true consumes the long press, so no click follows it.
        view.setOnLongClickListener(v -> {
            listener.post(R.id.msg_delete_favorite_site, site);
            return true;
        });
    }
}
