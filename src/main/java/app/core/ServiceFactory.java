/*
 * Builds a new ServiceHub from seven providers each time get is called. get pulls one instance
 * from every provider in a fixed order, config repository first and file store last, and passes
 * them to the ServiceHub constructor in that same order. Whether hubs share parts depends on each
 * Provider; this class holds no state besides the providers. The return type is Object, so callers
 * receive the hub through the Supplier interface and must cast it.
 */
package app.core;

public final class ServiceFactory implements Supplier {
    public final Provider<ConfigRepository> configRepositoryProvider;
    public final Provider<AccountManager> accountManagerProvider;
    public final Provider<PrefsStore> prefsStoreProvider;
    public final Provider<NetworkClient> networkClientProvider;
    public final Provider<AnalyticsTracker> analyticsTrackerProvider;
    public final Provider<DownloadManager> downloadManagerProvider;
    public final Provider<FileStore> fileStoreProvider;

    public ServiceFactory(Provider<ConfigRepository> configRepositoryProvider, Provider<AccountManager> accountManagerProvider, Provider<PrefsStore> prefsStoreProvider, Provider<NetworkClient> networkClientProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<DownloadManager> downloadManagerProvider, Provider<FileStore> fileStoreProvider) {
        this.configRepositoryProvider = configRepositoryProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.prefsStoreProvider = prefsStoreProvider;
        this.networkClientProvider = networkClientProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.fileStoreProvider = fileStoreProvider;
    }

    /**
     * All providers are read before the hub is built, so an exception from any provider stops the
     * call before a ServiceHub exists.
     */
    @Override
    public final Object get() {
        ConfigRepository configRepository = this.configRepositoryProvider.get();
        AccountManager accountManager = this.accountManagerProvider.get();
        PrefsStore prefsStore = this.prefsStoreProvider.get();
        NetworkClient networkClient = this.networkClientProvider.get();
        AnalyticsTracker analyticsTracker = this.analyticsTrackerProvider.get();
        DownloadManager downloadManager = this.downloadManagerProvider.get();
        FileStore fileStore = this.fileStoreProvider.get();
        return new ServiceHub(configRepository, accountManager, prefsStore, networkClient, analyticsTracker, downloadManager, fileStore);
    }
}
