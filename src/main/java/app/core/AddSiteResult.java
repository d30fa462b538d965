/*
 * Checks a site entry and, if it passes, stores it in the given SiteRepository, leaving SUCCESS or
 * FAILED in code.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Adds a site to the site store: fails (2) for an empty name, an address that is not http(s) with
 * a host, or an address already saved.
 */
public class AddSiteResult extends RequestResult {

    public final SiteRepository repository;
    public final String name;
    public final String url;
    public final String logo;

    public AddSiteResult(SiteRepository repository, String name, String url, String logo) {
        this.repository = repository;
        // Null becomes empty and spaces are trimmed, so a name of only spaces counts as empty and
        // fails.
        this.name = name == null ? "" : name.trim();
        this.url = url == null ? "" : url.trim();
        this.logo = logo;
    }

    @Override
    public void run(Object extra) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uri.getAuthority())
                || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            code = FAILED;
            return;
        }
        VideoSite site = new VideoSite();
        site.setName(name);
        site.setUrl(url);
        site.setLogo(logo);
        code = repository.add(site) ? SUCCESS : FAILED;
    }
}
