// Stand-in for the ad SDK's list binder: draws an ad row of the home list (type 5). No ad is ever
// loaded, so the list never holds such a row; it would show an empty strip.
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class AdBinder extends ItemBinder {
    @Override
    public View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    @Override
    public void bind(View view, ListItem item, ItemListener listener) {
    }
}
