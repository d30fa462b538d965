package app.core;

/** Makes the requests that change the site store (m() of the main activity). */
public class SiteRequests {

    public final SiteRepository repository;

    public SiteRequests(SiteRepository repository) {
        this.repository = repository;
    }

    public AddSiteResult a(String name, String url, String logo) {
        return new AddSiteResult(repository, name, url, logo);
    }

    public DeleteSiteResult c() {
        return new DeleteSiteResult(repository);
    }
}
