/*
 * A mutable record of a saved address: id, name, url, logo, folder id and time.
 */
package app.core;

/** A saved web address: the user's favourites and, as SiteConfig/VideoSite, the video sites. */
public class FavoriteItem {

    public long id;
    public String name;
    public String url;
    public String logo;
    /**
     * folderId has no accessors here, and time only a setter.
     */
    public long folderId;
    public long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
