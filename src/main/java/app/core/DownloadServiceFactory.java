/*
 * Holds eighteen providers and, on each get(), assembles a new DownloadService from them. The
 * providers are captured once, by the constructor or the static create method, and are only read
 * after that. Thirteen are resolved to instances inside get(). The other five are passed on as
 * WrappedProvider objects from ProviderUtils.wrap, so DownloadService receives those as providers
 * rather than values. Every dependency travels by position, so the constructor, create and the
 * DownloadService call must keep the same argument order.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbbx;

import java.util.concurrent.Executor;

/**
 * Implements Supplier with a get() that returns Object, so callers must cast the result to
 * DownloadService.
 */
public final class DownloadServiceFactory implements Supplier {
    /**
     * Each field is public and final, set once by the constructor and read in get(); the
     * declaration order matches the parameter order used throughout the class.
     */
    public final Provider<DownloadEngine> engineProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<TaskFactory> taskFactoryProvider;
    public final Provider<SegmentFactory> segmentFactoryProvider;
    public final Provider<DownloadScheduler> schedulerProvider;
    public final Provider<ErrorHandler> errorHandlerProvider;
    public final Provider<ProgressTracker> progressTrackerProvider;
    public final Provider<HttpClient> httpClientProvider;
    public final Provider<ProgressStorageFactory> progressStorageFactoryProvider;
    public final Provider<NetworkRequestExecutorFactory> requestExecutorFactoryProvider;
    public final Provider<DownloadQueue> queueProvider;
    public final Provider<StorageManager> storageManagerProvider;
    public final Provider<DownloadSettings> settingsProvider;
    public final Provider<AdsConfig> adsConfigProvider;
    /**
     * The zzbbx provider is resolved like the other plain dependencies and goes to DownloadService
     * in the slot after AdsConfig.
     */
    public final Provider<zzbbx> configProvider;
    public final Provider<Context> contextProvider;
    public final Provider<Tracker> trackerProvider;
    public final Provider<Logger> loggerProvider;

    /**
     * Stores each provider without calling get on it, so nothing is resolved at construction time;
     * a null provider is not rejected here and only fails when get() dereferences it.
     */
    public DownloadServiceFactory(Provider<DownloadEngine> engineProvider, Provider<Executor> executorProvider,
                                  Provider<TaskFactory> taskFactoryProvider,
                                  Provider<SegmentFactory> segmentFactoryProvider,
                                  Provider<DownloadScheduler> schedulerProvider,
                                  Provider<ErrorHandler> errorHandlerProvider,
                                  Provider<ProgressTracker> progressTrackerProvider,
                                  Provider<HttpClient> httpClientProvider,
                                  Provider<ProgressStorageFactory> progressStorageFactoryProvider,
                                  Provider<NetworkRequestExecutorFactory> requestExecutorFactoryProvider,
                                  Provider<DownloadQueue> queueProvider,
                                  Provider<StorageManager> storageManagerProvider,
                                  Provider<DownloadSettings> settingsProvider,
                                  Provider<AdsConfig> adsConfigProvider,
                                  Provider<zzbbx> configProvider, Provider<Context> contextProvider,
                                  Provider<Tracker> trackerProvider, Provider<Logger> loggerProvider) {
        this.engineProvider = engineProvider;
        this.executorProvider = executorProvider;
        this.taskFactoryProvider = taskFactoryProvider;
        this.segmentFactoryProvider = segmentFactoryProvider;
        this.schedulerProvider = schedulerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.progressTrackerProvider = progressTrackerProvider;
        this.httpClientProvider = httpClientProvider;
        this.progressStorageFactoryProvider = progressStorageFactoryProvider;
        this.requestExecutorFactoryProvider = requestExecutorFactoryProvider;
        this.queueProvider = queueProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.settingsProvider = settingsProvider;
        this.adsConfigProvider = adsConfigProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
        this.loggerProvider = loggerProvider;
    }

    // Static factory method to create instances with Provider dependencies
    public static DownloadServiceFactory create(
            Provider<DownloadEngine> engineProvider, Provider<Executor> executorProvider,
            Provider<TaskFactory> taskFactoryProvider, Provider<SegmentFactory> segmentFactoryProvider,
            Provider<DownloadScheduler> schedulerProvider, Provider<ErrorHandler> errorHandlerProvider,
            Provider<ProgressTracker> progressTrackerProvider, Provider<HttpClient> httpClientProvider,
            Provider<ProgressStorageFactory> progressStorageFactoryProvider,
            Provider<NetworkRequestExecutorFactory> requestExecutorFactoryProvider,
            Provider<DownloadQueue> queueProvider, Provider<StorageManager> storageManagerProvider,
            Provider<DownloadSettings> settingsProvider, Provider<AdsConfig> adsConfigProvider,
            Provider<zzbbx> configProvider, Provider<Context> contextProvider,
            Provider<Tracker> trackerProvider, Provider<Logger> loggerProvider) {
        // Forwards straight to the constructor with the arguments in the same order and adds no
        // checks or caching, so two calls give two independent factories.
        return new DownloadServiceFactory(engineProvider, executorProvider, taskFactoryProvider,
                segmentFactoryProvider, schedulerProvider, errorHandlerProvider, progressTrackerProvider,
                httpClientProvider, progressStorageFactoryProvider, requestExecutorFactoryProvider,
                queueProvider, storageManagerProvider, settingsProvider, adsConfigProvider, configProvider,
                contextProvider, trackerProvider, loggerProvider);
    }

    /**
     * Each call resolves the providers again and returns a new DownloadService; whether the
     * dependencies are shared between calls depends on what each provider returns.
     */
    @Override
    public Object get() {
        // Providers are called one after another in constructor order, so one that throws stops
        // the build before DownloadService is created.
        DownloadEngine engine = this.engineProvider.get();
        Executor executor = this.executorProvider.get();
        TaskFactory taskFactory = this.taskFactoryProvider.get();
        SegmentFactory segmentFactory = this.segmentFactoryProvider.get();
        DownloadScheduler scheduler = this.schedulerProvider.get();
        ErrorHandler mErrorHandler = this.errorHandlerProvider.get();
        ProgressTracker mProgressTracker = this.progressTrackerProvider.get();
        // These five are wrapped instead of resolved, and all share the WrappedProvider type, so
        // only their position keeps them apart in the DownloadService call; the compiler cannot
        // catch a swap.
        WrappedProvider httpClient = ProviderUtils.wrap(this.httpClientProvider);
        WrappedProvider progressStorageFactory = ProviderUtils.wrap(this.progressStorageFactoryProvider);
        WrappedProvider requestExecutorFactory = ProviderUtils.wrap(this.requestExecutorFactoryProvider);
        WrappedProvider queue = ProviderUtils.wrap(this.queueProvider);
        WrappedProvider storageManager = ProviderUtils.wrap(this.storageManagerProvider);
        // Resolution resumes here for the remaining six dependencies.
        DownloadSettings mSettings = this.settingsProvider.get();
        AdsConfig mAdsConfig = this.adsConfigProvider.get();
        zzbbx mConfig = this.configProvider.get();
        Context mContext = this.contextProvider.get();
        Tracker mTracker = this.trackerProvider.get();
        Logger mLogger = this.loggerProvider.get();
        // Passes the eighteen values in the order DownloadService's constructor expects and
        // returns the result as Object through the Supplier signature.
        return new DownloadService(engine, executor, taskFactory, segmentFactory, scheduler, mErrorHandler,
                mProgressTracker, httpClient, progressStorageFactory, requestExecutorFactory, queue,
                storageManager, mSettings, mAdsConfig, mConfig, mContext, mTracker, mLogger);
    }
}
