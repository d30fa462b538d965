/*
 * A plain holder of one rule's five values, set once in the constructor and read through getters.
 * SiteRepository.parse builds it from JSON, save writes the same fields back, and UrlMatcher tests
 * its pattern against page urls.
 */
package app.core;

/**
 * A detection rule of a site. type is "website" (which pages belong to the site), "video" (pages
 * whose videos a script finds) or "ad"; position says where the rule applies; pattern is a regular
 * expression over page urls; url names the script that is fetched and run in the page; mode 0
 * downloads the page's video straight away.
 */
public class SiteRule {

    public String type;
    public int position;
    /**
     * 1 when the saved rule has no mode, as parse defaults it.
     */
    public int mode;
    public String pattern;
    public String url;

    public SiteRule(String type, int position, int mode, String pattern, String url) {
        this.type = type;
        this.position = position;
        this.mode = mode;
        this.pattern = pattern;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }

    public String getPattern() {
        return pattern;
    }

    public String getUrl() {
        return url;
    }
}
