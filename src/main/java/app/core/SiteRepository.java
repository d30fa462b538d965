/*
 * Loads the site list once into a copy-on-write list that getSites, find, getItems, add and delete
 * share. The source is the saved JSON in the files dir if there is one, else the bundled asset.
 * After a load, nextId is raised past the highest id so added sites get fresh ids. add and delete
 * change the list in memory, then save rewrites the whole file in the same {"sites": [...]} form
 * that parse reads, so from then on the saved file replaces the asset. Read, parse and write
 * failures are logged, never thrown.
 */
package app.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video sites and favourites: the sites bundled in assets/sites.json, then the ones the user
 * added. Read on first use from sites.json in the files dir, or from the bundled file until the
 * user first adds or deletes a site; each change writes the whole list there. getSites()
 * lists them, getItems() as favourites.
 */
public class SiteRepository {

    /**
     * One name serves both the bundled asset and the saved copy in the files dir; readAsset and
     * file() both use it.
     */
    public static final String FILE = "sites.json";

    public final Context context;
    /**
     * Null until the first getSites. Being copy-on-write, the list lets callers iterate a stable
     * snapshot while add or delete change it.
     */
    public List<VideoSite> sites;
    /**
     * The id the next added site gets; after loading it is one past the highest id seen, e.g. ids
     * 3 and 7 give 8.
     */
    public long nextId = 1;

    public SiteRepository(Context context) {
        this.context = context;
    }

    public synchronized List<VideoSite> getSites() {
        if (sites == null) {
            sites = new CopyOnWriteArrayList<>();
            try {
                // A null from JsonIo.read is taken as no saved file, and the asset is parsed
                // instead.
                Object saved = JsonIo.read(file());
                // parse builds its whole list before addAll runs, so a parse error leaves the list
                // empty rather than half filled.
                sites.addAll(parse(saved != null ? saved.toString() : readAsset()));
            } catch (IOException | JSONException e) {
                Logger.e("sites file unreadable: %s", e);
            }
            // This also runs after a failed load; with an empty list nextId stays at 1.
            for (VideoSite site : sites) {
                nextId = Math.max(nextId, site.getId() + 1);
            }
        }
        return sites;
    }

    public List<FavoriteItem> getItems() {
        // A new list, so callers may change it without touching the stored one; it compiles as a
        // FavoriteItem list only because VideoSite is one.
        return new ArrayList<>(getSites());
    }

    /** The site saved under exactly this url, or null. */
    public VideoSite find(String url) {
        // An exact string match, so a url that differs only by a trailing slash or by case counts
        // as a different site.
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
        // The id and time are set here, overwriting whatever the caller had put in them.
        site.setId(nextId++);
        site.setTime(System.currentTimeMillis());
        sites.add(site);
        save();
        return true;
    }

    /** Removes a site unless it is private; false when it is private or not saved. */
    public synchronized boolean delete(VideoSite site) {
        // The check uses the passed object's own state, before the list is consulted.
        if (site.getState() == VideoSite.PRIVATE_STATE) {
            return false;
        }
        // remove compares by VideoSite's equals; the file is rewritten whether or not anything
        // matched.
        boolean removed = getSites().remove(site);
        save();
        return removed;
    }

    public final File file() {
        return new File(context.getFilesDir(), FILE);
    }

    /** Writes the sites to the files dir in the form parse reads. */
    public final void save() {
        try {
            JSONArray array = new JSONArray();
            // Reads the field directly; callers reach this only after getSites has filled it, as
            // add and delete do.
            for (VideoSite site : sites) {
                JSONArray rules = new JSONArray();
                for (SiteRule r : site.rules) {
                    rules.put(new JSONObject().put("type", r.type).put("position", r.position)
                            .put("mode", r.mode).put("pattern", r.pattern).put("url", r.url));
                }
                // The keys match the ones parse reads, so a saved file loads back with the same
                // values.
                array.put(new JSONObject().put("id", site.getId()).put("name", site.getName())
                        .put("url", site.getUrl()).put("logo", site.getLogo()).put("category", site.category)
                        .put("display", site.displayMode).put("open", site.openMode).put("state", site.state)
                        .put("rules", rules));
            }
            JsonIo.write(file(), new JSONObject().put("sites", array));
        } catch (IOException | JSONException e) {
            Logger.e("sites file not written: %s", e);
        }
    }

    /**
     * Reads the whole bundled copy into memory and decodes it as UTF-8; the loop ends when read
     * returns -1 at the end of the stream.
     */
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
        // The top object must hold a "sites" array, or a JSONException ends the whole parse.
        JSONArray array = new JSONObject(json).getJSONArray("sites");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            VideoSite site = new VideoSite();
            // id, name and url are required, and a missing one throws. The other keys fall back:
            // logo and category to empty, display to 0, open to "in", state to NORMAL_STATE.
            site.setId(o.getLong("id"));
            site.setName(o.getString("name"));
            site.setUrl(o.getString("url"));
            site.setLogo(o.optString("logo", ""));
            site.category = o.optString("category", "");
            site.displayMode = o.optInt("display", 0);
            site.openMode = o.optString("open", "in");
            site.state = o.optInt("state", VideoSite.NORMAL_STATE);
            JSONArray rules = o.optJSONArray("rules");
            // A site without a rules array keeps an empty rule list. Each rule needs type and
            // position; mode defaults to 1, and pattern and url default to empty.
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
