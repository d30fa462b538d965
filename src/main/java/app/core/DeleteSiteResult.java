/*
 * Runs one delete request. A VideoSite extra goes to the repository, and its boolean answer sets
 * the result code; any other extra fails without touching the repository.
 */
package app.core;

/** Deletes the site given as extra from the site store; fails (2) for a private or unknown site. */
public class DeleteSiteResult extends RequestResult {

    public final SiteRepository repository;

    public DeleteSiteResult(SiteRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run(Object extra) {
        code = extra instanceof VideoSite && repository.delete((VideoSite) extra) ? SUCCESS : FAILED;
    }
}
