/*
 * A presenter that adds nothing, passing the adapter, list controller and listener straight to
 * DownloadPresenter.
 */
package app.core;

/** The home list's presenter. */
public class VideoSiteController extends DownloadPresenter {

    public VideoSiteController(DownloadAdapter adapter, ListController controller, ItemListener listener) {
        super(adapter, controller, listener);
    }
}
