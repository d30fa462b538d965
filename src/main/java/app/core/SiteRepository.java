package app.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video sites and favourites: the sites bundled in assets/sites.json, then the ones the user
 * added. Read on first use; c() and getSites() list them, getItems() as favourites.
 */
public class SiteRepository {

    public static final String FILE = "sites.json";

    public final Context context;
    public List<VideoSite> sites;
    public long nextId = 1;

    public SiteRepository(Context context) {
        this.context = context;
    }

    public synchronized List<VideoSite> getSites() {
        if (sites == null) {
            sites = new CopyOnWriteArrayList<>();
            try {
                sites.addAll(parse(readAsset()));
            } catch (IOException | JSONException e) {
                Logger.e("sites file unreadable: %s", e);
            }
            for (VideoSite site : sites) {
                nextId = Math.max(nextId, site.getId() + 1);
            }
        }
        return sites;
    }

    public List<VideoSite> c() {
        return getSites();
    }

    public List<FavoriteItem> getItems() {
        return new ArrayList<>(getSites());
    }

    /** The site saved under exactly this url, or null. */
    public VideoSite find(String url) {
        for (VideoSite site : getSites()) {
            if (site.getUrl().equals(url)) {
                return site;
            }
        }
        return null;
    }

    /** Adds a user site; false when the url is already saved. */
    public synchronized boolean add(VideoSite site) {
        if (find(site.getUrl()) != null) {
            return false;
        }
        site.setId(nextId++);
        site.setTime(System.currentTimeMillis());
        sites.add(site);
        return true;
    }

    /** Removes a site unless it is private; false when it is private or not saved. */
    public synchronized boolean delete(VideoSite site) {
        if (site.g() == VideoSite.PRIVATE_STATE) {
            return false;
        }
        return getSites().remove(site);
    }

    public final String readAsset() throws IOException {
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static List<VideoSite> parse(String json) throws JSONException {
        List<VideoSite> list = new ArrayList<>();
        JSONArray array = new JSONObject(json).getJSONArray("sites");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            VideoSite site = new VideoSite();
            site.setId(o.getLong("id"));
            site.setName(o.getString("name"));
            site.setUrl(o.getString("url"));
            site.setLogo(o.optString("logo", ""));
            site.category = o.optString("category", "");
            site.displayMode = o.optInt("display", 0);
            site.openMode = o.optString("open", "in");
            site.state = o.optInt("state", VideoSite.NORMAL_STATE);
            JSONArray rules = o.optJSONArray("rules");
            for (int j = 0; rules != null && j < rules.length(); j++) {
                JSONObject r = rules.getJSONObject(j);
                site.rules.add(new SiteRule(r.getString("type"), r.getInt("position"),
                        r.optInt("mode", 1), r.optString("pattern", ""), r.optString("url", "")));
            }
            list.add(site);
        }
        return list;
    }
}
