/*
 * Builds the main activity's parts in one place. Plain parts are created as fields when the holder
 * is built, and Settings and WallState take the activity. The constructor also registers AppState
 * with the application. PathResolver, UrlResolver, DownloadRepo and the download presenter are
 * created on the first call of their synchronized getters, so concurrent first calls still share
 * one instance.
 */
package app.core;

/**
 * Creates and holds the main activity's parts. The download parts reach the activity's component
 * while they are built, so they are made on first use.
 */
public class ComponentHolder {
    public final VideoDownloadActivity activity;
    public final Config config = new Config();
    public final CoreConfig coreConfig = new CoreConfig();
    public final NavState navState = new NavState();
    public final PlayerManager playerManager = new PlayerManager();
    public final PlayerState playerState = new PlayerState();
    public final RewardController rewardController = new RewardController();
    public final SettingsStore settingsStore = new SettingsStore();
    public final StatsRecorder statsRecorder = new StatsRecorder();
    public final ViewBinder viewBinder = new ViewBinder();
    public final WallManager wallManager = new WallManager();
    public final Settings settings;
    public final WallState wallState;
    /**
     * These four fields are null until their getters run, so code that reads the fields directly
     * instead of through the getters can see null.
     */
    public PathResolver pathResolver;
    public UrlResolver urlResolver;
    public DownloadRepo downloadRepo;
    public VideoDownloadPresenter downloadPresenter;

    public ComponentHolder(VideoDownloadActivity activity) {
        this.activity = activity;
        settings = new Settings(activity);
        wallState = new WallState(activity);
        // Each new holder calls register again with its activity's application.
        AppState.register(activity.getApplication());
    }

    public Config getConfig() {
        return config;
    }

    public CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public NavState getNavState() {
        return navState;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public RewardController getRewardController() {
        return rewardController;
    }

    public SettingsStore getSettingsStore() {
        return settingsStore;
    }

    public StatsRecorder getStatsRecorder() {
        return statsRecorder;
    }

    public ViewBinder getViewBinder() {
        return viewBinder;
    }

    public WallManager getWallManager() {
        return wallManager;
    }

    public Settings getSettings() {
        return settings;
    }

    public WallState getWallState() {
        return wallState;
    }

    public synchronized PathResolver getPathResolver() {
        if (pathResolver == null) {
            // The activity's video info store is read at this first call, not when the holder was
            // built.
            pathResolver = new PathResolver(activity.getVideoInfoStore());
        }
        return pathResolver;
    }

    public synchronized UrlResolver getUrlResolver() {
        if (urlResolver == null) {
            urlResolver = new UrlResolver(activity.getVideoInfoStore());
        }
        return urlResolver;
    }

    public synchronized DownloadRepo getDownloadRepo() {
        if (downloadRepo == null) {
            downloadRepo = new DownloadRepo();
        }
        return downloadRepo;
    }

    /**
     * The download status route: the open download manager screen's presenter gets a copy of each
     * message (see DownloadManagerActivity.STATUS_RECEIVER).
     */
    public BrowserActivity.Receiver getDownloadHandler() {
        // The receiver is static, so every holder and every activity instance gets back the same
        // one.
        return DownloadManagerActivity.STATUS_RECEIVER;
    }

    public synchronized VideoDownloadPresenter getDownloadPresenter() {
        // The same lazy pattern as the other getters: the instance lives as long as this holder.
        if (downloadPresenter == null) {
            downloadPresenter = new VideoDownloadPresenter();
        }
        return downloadPresenter;
    }
}
