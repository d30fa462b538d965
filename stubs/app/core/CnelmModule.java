// Stand-in for the ad SDK's "cnelm" module; it loads nothing and reports to its listener.
package app.core;

public class CnelmModule {
    public final VideoDownloadActivity activity;
    public final String name;
    public CnelmListener listener;

    public CnelmModule(VideoDownloadActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public void setListener(CnelmListener listener) {
        this.listener = listener;
    }
}
