/*
 * Tracks the fetch of a script for one address: the base class holds the address and status, and
 * this class adds a forced flag and the fetched text.
 */
package app.core;

import android.text.TextUtils;

/** The fetch of a rule's script: 3 not fetched yet, 1 fetching, 0 fetched, 2 failed. */
public class VideoRequest extends TaskResult {

    /** A forced fetch does not take the script from the HTTP cache. */
    public boolean forced;
    /**
     * volatile, so a script stored on one thread is seen by reads on any other.
     */
    public volatile String script;

    public VideoRequest(String url) {
        super(url, 3);
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isForced() {
        return forced;
    }

    public String getScript() {
        return script;
    }

    /** True when the fetch brought a script. */
    public boolean isValid() {
        // An empty string counts the same as null.
        return !TextUtils.isEmpty(script);
    }
}
