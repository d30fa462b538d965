/*
 * Narrows the controller's rows to type 7, the finished downloads, keeping their order; update and
 * refresh then show only these.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** The download manager's "downloaded" list: the finished rows. */
public class FinishedPresenter extends DownloadPresenter {

    public FinishedPresenter(DownloadAdapter adapter, ListController controller, ItemListener listener) {
        super(adapter, controller, listener);
    }

    @Override
    public List<ListItem> loadItems() {
        List<ListItem> rows = new ArrayList<>();
        for (ListItem row : super.loadItems()) {
            if (row.type == 7) {
                rows.add(row);
            }
        }
        return rows;
    }
}
