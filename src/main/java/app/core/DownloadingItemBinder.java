/*
 * Builds the row in code, a vertical LinearLayout of title, horizontal progress bar and detail
 * text, and fills it from a ListItem. Each child gets an id so bind finds it again in a recycled
 * view.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * A download in progress (type 2): title, progress bar and detail text. A tap posts
 * msg_download_handle_download with the item, a long press msg_download_show_delete_dialog.
 */
public class DownloadingItemBinder extends ItemBinder {

    @Override
    public View createView(ViewGroup parent) {
        int pad = DisplayUtil.dp2px(parent.getContext(), 12);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 12 dp on the sides and half that above and below.
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(parent.getContext());
        // The title borrows an id from the mopub resources; bind must look it up by this same id.
        title.setId(com.mopub.mobileads.R.id.title);
        title.setSingleLine(true);
        row.addView(title);

        ProgressBar bar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.pb_load);
        // The bar counts to 100, so item.progress is read as a percent.
        bar.setMax(100);
        row.addView(bar);

        TextView detail = new TextView(parent.getContext());
        detail.setId(R.id.desc);
        row.addView(detail);
        return row;
    }

    @Override
    public void bind(View view, final ListItem item, final ItemListener listener) {
        ((TextView) view.findViewById(com.mopub.mobileads.R.id.title)).setText(item.title);
        ProgressBar bar = view.findViewById(R.id.pb_load);
        // Negative progress shows as an empty bar: -1 becomes 0.
        bar.setProgress(Math.max(item.progress, 0));
        TextView detail = view.findViewById(R.id.desc);
        detail.setText(item.detail);
        // A null detail hides the line so the row shrinks.
        detail.setVisibility(item.detail == null ? View.GONE : View.VISIBLE);
        // Listeners are set on every bind, replacing those of the item the recycled view showed
        // before.
        view.setOnClickListener(listener.onClick(R.id.msg_download_handle_download, item.data));
        view.setOnLongClickListener(v -> {
            listener.post(R.id.msg_download_show_delete_dialog, item.data);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
