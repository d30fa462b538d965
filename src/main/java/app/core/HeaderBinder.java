/*
 * Builds the header row as a TextView with the system download icon at its start. On bind it shows
 * only the item's title.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The header of the downloads in progress: the download icon and their count. */
public class HeaderBinder extends ItemBinder {

    @Override
    public View createView(ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        int pad = DisplayUtil.dp2px(parent.getContext(), 12);
        // The bottom padding and the icon gap are half of pad by integer division. For example, a
        // pad of 37 px gives 18 px.
        header.setPadding(pad, pad, pad, pad / 2);
        header.setCompoundDrawablePadding(pad / 2);
        header.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.stat_sys_download, 0, 0, 0);
        header.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return header;
    }

    /**
     * No click listener is set, so the header takes no taps. The cast relies on the view coming
     * from this binder's createView.
     */
    @Override
    public void bind(View view, ListItem item, ItemListener listener) {
        ((TextView) view).setText(item.title);
    }
}
