/*
 * Creates a full-width view 12 dp tall and paints it light grey on bind. The item and listener are
 * not read, so every space row looks the same.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A blank strip between two groups of rows. */
public class SpaceBinder extends ItemBinder {

    @Override
    public View createView(ViewGroup parent) {
        View space = new View(parent.getContext());
        space.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(parent.getContext(), 12)));
        return space;
    }

    @Override
    public void bind(View view, ListItem item, ItemListener listener) {
        view.setBackgroundColor(0xFFF0F0F0);
    }
}
