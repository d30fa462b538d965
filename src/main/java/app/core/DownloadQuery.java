/*
 * A TaskResult for one page url that starts in state 3 and gathers the page's video entries as
 * JSON objects.
 */
package app.core;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos a page reported through DownloadJsBridge, one JSON object each ("url", "title",
 * "cover", "format", "type"). 3 no answer yet, 0 parsed, 2 the answer was not readable.
 */
public class DownloadQuery extends TaskResult {

    public final List<JSONObject> entries = new ArrayList<>();

    public DownloadQuery(String url) {
        super(url, 3);
    }
}
