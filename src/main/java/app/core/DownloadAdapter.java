/*
 * Holds its own copy of the items and uses each item's type as its view type. That type picks the
 * binder both when a view is created and when it is bound. A type without a binder gets a blank
 * View at creation and is skipped at binding.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over a list of ListItems; each item is drawn by the binder registered for
 * its type. A type without a binder gets an empty view.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.Holder> {

    public final Map<Integer, ItemBinder> binders;
    public final ItemListener listener;
    public List<ListItem> items = new ArrayList<>();

    public DownloadAdapter(Map<Integer, ItemBinder> binders, ItemListener listener) {
        this.binders = binders;
        this.listener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public List<ListItem> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    public void setItems(List<ListItem> items) {
        // Copies the list, so later changes to the caller's list do not show. Nothing here
        // notifies the RecyclerView, so the caller must ask for a redraw.
        this.items = new ArrayList<>(items);
    }

    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBinder binder = binders.get(viewType);
        View view = binder != null ? binder.createView(parent) : new View(parent.getContext());
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ListItem item = items.get(position);
        ItemBinder binder = binders.get(item.type);
        if (binder != null) {
            // The one shared listener goes to every binder, so clicks on all item types reach a
            // single handler.
            binder.bind(holder.itemView, item, listener);
        }
    }
}
