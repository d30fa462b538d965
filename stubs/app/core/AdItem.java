// Stand-in for the ad SDK's ad item: its id a(), its page url f() and its tag g().
package app.core;

public class AdItem {
    public String id = "";
    public String url = "";
    public String tag = "";

    public String a() { return id; }
    public String f() { return url; }
    public String g() { return tag; }
}
