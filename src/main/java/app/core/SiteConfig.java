/*
 * A FavoriteItem that adds a category, a display mode and a list of SiteRules; the home url is the
 * favourite's url.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A video site as the browser sees it: its name and home url (the favourite's url), its category
 * ("tv" sites always go through a video request), its display mode (1 shows the download button on
 * every page of the site) and its rules.
 */
public class SiteConfig extends FavoriteItem {

    public String category = "";
    public int displayMode;
    public List<SiteRule> rules = new ArrayList<>();

    public String getHomeUrl() {
        return getUrl();
    }

    public String getCategory() {
        return category;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** The rules of that type at that position, in file order; empty when there are none. */
    public List<SiteRule> getRules(String type, int position) {
        // Filters on both type and position; a site with no rules gives an empty list.
        List<SiteRule> found = new ArrayList<>();
        for (SiteRule rule : rules) {
            // equals makes type matching case-sensitive, and a null type argument matches nothing.
            if (rule.getType().equals(type) && rule.getPosition() == position) {
                found.add(rule);
            }
        }
        // A new list on each call, so changing it leaves rules untouched.
        return found;
    }
}
