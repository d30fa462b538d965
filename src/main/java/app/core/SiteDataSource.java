/*
 * Builds, in a fixed order, the flat row list the home grid shows: an optional downloading
 * section, then the sites grouped by category in first-seen order, then a footer. Each row is a
 * ListItem tagged with one of the TYPE_ constants.
 */
package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the home grid: the downloads in progress under a header, then the video sites of
 * the site store grouped by category (a title row each, a space between groups), then the footer
 * with the add-site button.
 */
public class SiteDataSource implements ListController.Source {

    public static final int TYPE_DOWNLOADING = 2;
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_TITLE = 4;
    public static final int TYPE_SPACE = 6;
    public static final int TYPE_SITE = 8;
    public static final int TYPE_FOOTER = 10;

    public final BrowserActivity activity;

    public SiteDataSource(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<ListItem> getItems() {
        List<ListItem> rows = new ArrayList<>();
        List<ListItem> downloading = downloadingItems();
        if (!downloading.isEmpty()) {
            // The header carries the count as text: three downloads give "3".
            rows.add(new ListItem(TYPE_HEADER, "downloading", String.valueOf(downloading.size())));
            rows.addAll(downloading);
        }
        // LinkedHashMap keeps categories in the order their first site appears: sites A(movies),
        // B(tv), C(movies) give movies [A, C], then tv [B].
        Map<String, List<VideoSite>> groups = new LinkedHashMap<>();
        for (VideoSite site : activity.getSiteRepository().getSites()) {
            List<VideoSite> group = groups.get(site.getCategory());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(site.getCategory(), group);
            }
            group.add(site);
        }
        for (Map.Entry<String, List<VideoSite>> group : groups.entrySet()) {
            // A space row goes before every group except the first row of the list, so there is no
            // leading gap when nothing is downloading.
            if (rows.size() > 0) {
                rows.add(new ListItem(TYPE_SPACE, "space:" + group.getKey()));
            }
            rows.add(new ListItem(TYPE_TITLE, "title:" + group.getKey(), group.getKey()));
            for (VideoSite site : group.getValue()) {
                rows.add(new ListItem(TYPE_SITE, site, site.getName()));
            }
        }
        // The footer is always added, even when there are no sites.
        rows.add(new ListItem(TYPE_FOOTER, "footer"));
        return rows;
    }

    /** The downloads running now (the download manager's type 2 rows), with their progress. */
    public List<ListItem> downloadingItems() {
        List<ListItem> rows = new ArrayList<>();
        // Builds a new ItemViewFactory on each call and keeps only its rows whose type equals
        // TYPE_DOWNLOADING.
        for (ListItem row : new ItemViewFactory(activity).getItems()) {
            if (row.type == TYPE_DOWNLOADING) {
                rows.add(row);
            }
        }
        return rows;
    }
}
