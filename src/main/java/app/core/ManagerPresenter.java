/*
 * Narrows the base presenter's rows for the downloading list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** The download manager's "downloading" list: every row that is not finished. */
public class ManagerPresenter extends DownloadPresenter {

    public ManagerPresenter(DownloadAdapter adapter, ListController controller, ItemListener listener) {
        super(adapter, controller, listener);
    }

    @Override
    public List<ListItem> loadItems() {
        List<ListItem> rows = new ArrayList<>();
        for (ListItem row : super.loadItems()) {
            // Keeps the base order and drops every row of type 7.
            if (row.type != 7) {
                rows.add(row);
            }
        }
        return rows;
    }
}
