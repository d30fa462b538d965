// Stand-in for the ad SDK's listener of the "cnelm" module, joining the module to the activity.
package app.core;

public class CnelmListener {
    public final VideoDownloadActivity activity;
    public final CnelmModule module;

    public CnelmListener(VideoDownloadActivity activity, CnelmModule module) {
        this.activity = activity;
        this.module = module;
    }
}
