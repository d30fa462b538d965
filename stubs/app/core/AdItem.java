// Stand-in for the ad SDK's ad item: its id, its page url and its tag.
package app.core;

public class AdItem {
    public String id = "";
    public String url = "";
    public String tag = "";

    public String getId() { return id; }
    public String getUrl() { return url; }
    public String getTag() { return tag; }
}
