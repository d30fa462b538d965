/*
 * Builds the add and delete result objects that act on one shared SiteRepository; each call
 * returns a new object, and the name, url and logo of an add are passed through unchanged.
 */
package app.core;

/** Makes the requests that change the site store (getSiteRequests() of the main activity). */
public class SiteRequests {

    public final SiteRepository repository;

    public SiteRequests(SiteRepository repository) {
        this.repository = repository;
    }

    public AddSiteResult addSite(String name, String url, String logo) {
        return new AddSiteResult(repository, name, url, logo);
    }

    public DeleteSiteResult deleteSite() {
        return new DeleteSiteResult(repository);
    }
}
