/*
 * Holds the values of one list row and the two comparisons DiffUtil uses: identity by type and
 * data, and content that also includes the texts and progress.
 */
package app.core;

import java.util.Objects;

/**
 * One row of a list drawn by DownloadAdapter: its view type (the key of the binder that draws it),
 * the object it stands for (handed to the ItemListener on a tap) and what the binder shows.
 */
public class ListItem {

    public final int type;
    /**
     * sameRow compares this with equals, so the equals of data decides whether two rows are the
     * same item.
     */
    public final Object data;
    /**
     * title and detail can be null; Objects.equals treats two nulls as equal.
     */
    public String title;
    public String detail;
    /** Percent done for download rows, -1 when the row has no progress. */
    public int progress = -1;

    public ListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public ListItem(int type, Object data, String title) {
        this(type, data);
        this.title = title;
    }

    /** Same row: same type and same object. */
    public boolean sameRow(ListItem other) {
        // Rows of different types never match, even with the same data. For example, a download
        // that finishes moves from type 2 to 7 and is diffed as a removal plus an insertion.
        return type == other.type && Objects.equals(data, other.data);
    }

    /** Same row showing the same texts and progress. */
    public boolean sameContent(ListItem other) {
        return sameRow(other) && Objects.equals(title, other.title)
                && Objects.equals(detail, other.detail) && progress == other.progress;
    }
}
