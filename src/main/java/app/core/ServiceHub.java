/*
 * An immutable bundle of seven service references given together to the constructor, so code
 * holding a hub reaches every service through one object.
 */
package app.core;

/** The app's services, as ServiceFactory resolved them for one get(). */
public class ServiceHub {
    public final ConfigRepository configRepository;
    public final AccountManager accountManager;
    public final PrefsStore prefsStore;
    public final NetworkClient networkClient;
    public final AnalyticsTracker analyticsTracker;
    public final DownloadManager downloadManager;
    public final FileStore fileStore;

    /**
     * No argument is checked, so a null service stays null in its field; each parameter has its
     * own type, so the compiler catches a swapped argument.
     */
    public ServiceHub(ConfigRepository configRepository, AccountManager accountManager,
                      PrefsStore prefsStore, NetworkClient networkClient,
                      AnalyticsTracker analyticsTracker, DownloadManager downloadManager,
                      FileStore fileStore) {
        this.configRepository = configRepository;
        this.accountManager = accountManager;
        this.prefsStore = prefsStore;
        this.networkClient = networkClient;
        this.analyticsTracker = analyticsTracker;
        this.downloadManager = downloadManager;
        this.fileStore = fileStore;
    }
}
