/*
 * Base for every screen, holding a main-thread message bus, lazily built stores and settings, and
 * page navigation. A message enters either through sendMessage, which dispatches on the calling
 * thread, or through the handler, which dispatches later on the main thread; both paths end in
 * dispatch. Most getters build their object on the first call and keep it on this activity, while
 * site requests, navigation, storage paths and the ad module are new on every call.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;

/**
 * The app's base activity. The running main activity owns the message bus: every message goes to
 * the activity's own handleMessage first, then to each attached receiver, until one of them sets
 * msg.arg1 to R.id.msg_mob_message_end. It also owns the download sources and the navigation.
 */
public class BrowserActivity extends FragmentActivity implements DrawerHost, PresenterHost {

    /** Anything that takes messages from the bus. */
    public interface Receiver {
        void handleMessage(Message msg);
    }

    /**
     * Set by the launcher activity in BaseActivity and cleared in onDestroy; null while no main
     * activity runs.
     */
    public static BrowserActivity instance;

    /**
     * Kept in attach order, so earlier receivers see a message first and can end it for later
     * ones.
     */
    public final ArrayList<Receiver> receivers = new ArrayList<>();
    public ArrayList<DownloadSource> downloadSources = new ArrayList<>();
    /**
     * Bound to the main looper, so posted and delayed messages are always dispatched on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        dispatch(msg);
        return true;
    });

    public static BrowserActivity getInstance() {
        return instance;
    }

    public Context getActivityContext() {
        return this;
    }

    public void handleMessage(Message msg) {
    }

    public final void dispatch(Message msg) {
        // The activity itself always sees the message, even one whose arg1 already marks the end;
        // only the receivers are skipped.
        handleMessage(msg);
        // Iterates a copy, so a receiver may attach or detach during dispatch without breaking the
        // loop; a receiver added now first sees the next message.
        for (Receiver receiver : new ArrayList<>(receivers)) {
            if (msg.arg1 == R.id.msg_mob_message_end) {
                return;
            }
            receiver.handleMessage(msg);
        }
    }

    public void attach(Receiver receiver) {
        // Duplicates are ignored, so a page attached twice still gets each message once.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void detach(Receiver receiver) {
        receivers.remove(receiver);
    }

    public void sendMessage(Message msg) {
        // Synchronous: every receiver has run when this returns.
        dispatch(msg);
    }

    public void sendMessage(int what) {
        sendMessage(Message.obtain(null, what));
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(Message.obtain(null, what, obj));
    }

    public void sendMessage(int what, int arg1) {
        // arg1 carries the caller's value, so passing msg_mob_message_end stops the message before
        // any receiver.
        sendMessage(Message.obtain(null, what, arg1, 0));
    }

    public void postMessage(Message msg) {
        // The copy gets the handler as its target and keeps what, arg1, arg2 and obj; any Bundle
        // data on the original is not carried over.
        handler.sendMessage(Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj));
    }

    public void postMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void postMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public void sendMessageDelayed(Message msg, int delayMillis) {
        // Unlike sendMessage(Message), this always goes through the handler and arrives later.
        postMessageDelayed(msg, delayMillis);
    }

    public void sendMessageDelayed(int what, int delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void postMessageDelayed(Message msg, int delayMillis) {
        handler.sendMessageDelayed(Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj), delayMillis);
    }

    public void postMessageDelayed(int what, int delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessage(int what) {
        // Only messages still queued on the handler can be removed; a message sent directly has
        // already run.
        handler.removeMessages(what);
    }

    // --- settings kept by the main activity ---

    public SharedPreferences getPreferences() {
        // One private preferences file shared by every screen, since its name is fixed.
        return getSharedPreferences("browser", MODE_PRIVATE);
    }

    public boolean isVideoSitesEnabled() {
        // Defaults to true when the key was never written.
        return getPreferences().getBoolean("video_sites_enabled", true);
    }

    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    // --- the site store and what the home page calls ---

    public SiteRepository siteRepository;
    public RequestExecutor requestExecutor;
    public AdSceneManager adSceneManager;
    public boolean vipAnimationPending;

    /** The video sites and favourites. */
    public SiteRepository getSiteRepository() {
        if (siteRepository == null) {
            // Built once per activity object; a secondary screen calling this on itself gets its
            // own repository, not the main activity's.
            siteRepository = new SiteRepository(this);
        }
        return siteRepository;
    }

    /** Reads the sites before the home list shows them. */
    public void loadSites() {
        getSiteRepository().getSites();
    }

    public SiteRequests getSiteRequests() {
        // A new wrapper on each call, all over the same cached repository.
        return new SiteRequests(getSiteRepository());
    }

    public RequestExecutor getRequestExecutor() {
        if (requestExecutor == null) {
            requestExecutor = new RequestExecutor();
        }
        return requestExecutor;
    }

    public AdSceneManager getAdSceneManager() {
        if (adSceneManager == null) {
            adSceneManager = new AdSceneManager();
        }
        return adSceneManager;
    }

    public AdModule getAdModule() {
        return new AdModule();
    }

    /** Whether the VIP animation waits for the home page's next resume; setVipAnimationPending(false) clears it. */
    public boolean isVipAnimationPending() {
        return vipAnimationPending;
    }

    public void setVipAnimationPending(boolean pending) {
        vipAnimationPending = pending;
    }

    public boolean isSubscribed() {
        // False here, so R(), S() and isVip() are all false unless a subclass overrides this.
        return false;
    }

    /** A subscriber gets no VIP offer page. */
    public boolean R() {
        return isSubscribed();
    }

    /** The VIP icon is golden for a subscriber. */
    public boolean S() {
        return isSubscribed();
    }

    /** A subscriber gets the player's speeds above 1x. */
    public boolean isVip() {
        return isSubscribed();
    }

    /** The settings of the main activity (isDebugMode()). */
    public Settings getMainSettings() {
        // Requires the main activity to be a BaseActivity; with the default getSettings this
        // returns null.
        return ((BaseActivity<?, ?, ?, ?, ?, ?>) getInstance()).getSettings();
    }

    // --- download stores, each kept in a JSON file in the files dir; videos under video/download ---

    public VideoInfoStore videoInfoStore;
    public DownloadItemStore downloadItemStore;
    public TaskStore taskStore;
    public ItemRepository itemRepository;
    public final DownloadSettings downloadSettings = new DownloadSettings();
    public TaskDispatcher taskDispatcher;

    /** The stores read their files on first use, when the files dir is there. */
    public VideoInfoStore getVideoInfoStore() {
        if (videoInfoStore == null) {
            videoInfoStore = new VideoInfoStore(getFilesDir());
        }
        return videoInfoStore;
    }

    public DownloadItemStore getDownloadItemStore() {
        if (downloadItemStore == null) {
            downloadItemStore = new DownloadItemStore(getFilesDir());
        }
        return downloadItemStore;
    }

    public TaskStore getTaskStore() {
        if (taskStore == null) {
            taskStore = new TaskStore(this);
        }
        return taskStore;
    }

    public ItemRepository getItemRepository() {
        if (itemRepository == null) {
            itemRepository = new ItemRepository(this);
        }
        return itemRepository;
    }

    public DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    public StoragePaths getStoragePaths() {
        // A new object on each call, rooted at video/download inside the files dir.
        return new StoragePaths(new java.io.File(getFilesDir(), "video/download"));
    }

    public TaskDispatcher getTaskDispatcher() {
        if (taskDispatcher == null) {
            // Created once, with its playlists kept under video/download/playlists in the files
            // dir.
            taskDispatcher = new TaskDispatcher(new java.io.File(getFilesDir(), "video/download/playlists"));
        }
        return taskDispatcher;
    }

    // --- the browser page's video detection ---

    public RequestManager requestManager;
    public TaskExecutor taskExecutor;
    public VideoParser videoParser;

    /** The requests per url, the fetched scripts and the player's download queries. */
    public RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    public TaskExecutor getTaskExecutor() {
        if (taskExecutor == null) {
            taskExecutor = new TaskExecutor();
        }
        return taskExecutor;
    }

    public VideoParser getVideoParser() {
        if (videoParser == null) {
            videoParser = new VideoParser(getVideoInfoStore());
        }
        return videoParser;
    }

    /** Pages are searched for videos, and the download button shows, while video sites are enabled. */
    public boolean isDetectionEnabled() {
        return isVideoSitesEnabled();
    }

    public boolean isDownloadAllowed() {
        return isVideoSitesEnabled();
    }

    // --- navigation: the fragment back stack in R.id.main_container ---

    public NavigationStack getNavigation() {
        // A new stack object on each call, wrapping this activity.
        return new NavigationStack(this);
    }

    public void setMainContent() {
        FrameLayout container = new FrameLayout(this);
        // showFragment targets this id, so the container must be set before the first page is
        // shown.
        container.setId(R.id.main_container);
        setContentView(container);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment);
        transaction.setPrimaryNavigationFragment(fragment);
        if (addToBackStack) {
            // The back stack entry is named after the page's class, such as "HomeFragment".
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Allows a commit after state is saved, at the cost that the change can be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The current page gets back first; only if it returns false does navigation pop or
        // finish.
        if (current instanceof BaseFragment && ((BaseFragment<?>) current).onBackPressed()) {
            return;
        }
        getNavigation().popOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A secondary screen's destroy must not clear the main activity, so only the registered
        // instance drops its pending messages and the static reference.
        if (instance == this) {
            handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }
}
