/*
 * Builds the download manager's rows from two stores on the activity: plain download items first,
 * then m3u8 tasks. Each one becomes a ListItem through row. ListController.load returns these
 * rows, and show diffs them against the rows already shown.
 */
package app.core;

import android.content.Context;
import android.text.format.Formatter;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's rows: every video download item and m3u8 task, as type 2 while
 * downloading (state 5), 7 when finished (4), else 1 (waiting, paused, failed or file error).
 */
public class ItemViewFactory implements ListController.Source {
    public final BrowserActivity activity;

    public ItemViewFactory(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<ListItem> getItems() {
        List<ListItem> rows = new ArrayList<>();
        for (VideoDownloadItem item : activity.getDownloadItemStore().getAll()) {
            // Plain items show the bytes downloaded so far and progress -1.
            rows.add(row(item, item.getName(), item.getDownloadedSize(), -1));
        }
        for (VideoTask task : activity.getTaskStore().getAll()) {
            // This is the percent done in integer math. For example, 7 of 20 gives 35. A total of
            // 0 gives 0 instead of dividing by zero.
            int progress = task.getTotal() > 0 ? task.getDone() * 100 / task.getTotal() : 0;
            rows.add(row(task, task.getTitle(), task.getSize(), progress));
        }
        return rows;
    }

    public final ListItem row(DownloadItem item, String title, long bytes, int progress) {
        int state = item.getState();
        ListItem row = new ListItem(state == 4 ? 7 : state == 5 ? 2 : 1, item, title);
        Context context = activity;
        // A short size text such as 1.2 MB. It is computed even for the error state, which does
        // not show it.
        String size = Formatter.formatShortFileSize(context, bytes);
        // State 9 shows only the error text. State 6 puts the size inside the paused text. Every
        // other state shows the bare size.
        if (state == 9) {
            row.detail = context.getString(R.string.download_state_file_error);
        } else if (state == 6) {
            row.detail = context.getString(R.string.download_state_paused, size);
        } else {
            row.detail = size;
        }
        row.progress = progress;
        return row;
    }
}
