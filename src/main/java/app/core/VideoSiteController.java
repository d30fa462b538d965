package app.core;

/** The home list's presenter; a(int) and c() are the short names of update and refresh. */
public class VideoSiteController extends DownloadPresenter {

    public VideoSiteController(DownloadAdapter adapter, ListController controller, ItemListener listener) {
        super(adapter, controller, listener);
    }

    public void a(int what) {
        update(what);
    }

    public void c() {
        refresh();
    }
}
