/*
 * Wraps an AddSiteResult built at construction; run performs it with a null argument and copies
 * its result code into the inherited code field.
 */
package app.core;

/**
 * Adds a page to the favourite store (the site store), under the same rules as a site added on the
 * home page: code 0 when added, 2 for an empty name, an address that is not http(s) or one
 * already saved.
 */
public class VideoSiteRequest extends ApiRequest {

    public final AddSiteResult add;

    public VideoSiteRequest(SiteRepository store, String name, String url, String logo) {
        add = new AddSiteResult(store, name, url, logo);
    }

    public void run() {
        add.run(null);
        code = add.getCode();
    }
}
