/*
 * Saves the typed name and address as a video site when OK is pressed, then reports to the browser
 * page.
 */
package app.core;

/**
 * The site dialog on the browser page: OK adds the page to the favourite store and hands the
 * request's outcome to the page's onResult.
 */
public class AddFavoriteDialog extends FavoriteDialog implements RequestContext {

    public final VideoWebListener listener;

    public AddFavoriteDialog(android.content.Context context, String name, String url, String logo, VideoWebListener listener) {
        super(context, name, url, logo, null);
        this.listener = listener;
    }

    @Override
    public void add() {
        VideoSiteRequest request = new VideoSiteRequest(BrowserActivity.getInstance().getSiteRepository(),
                nameInput.getText().toString(), urlInput.getText().toString(), logo);
        // Runs on the calling thread, so onResult below already sees the final code.
        request.run();
        listener.onResult(request, this, null);
    }
}
