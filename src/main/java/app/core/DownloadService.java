/*
 * Holds the download service's collaborators as final fields, each set once by the constructor in
 * parameter order; nothing in this class calls them.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbbx;

import java.util.concurrent.Executor;

/**
 * The download service's parts, as DownloadServiceFactory resolved them; the five wrapped
 * providers stay unresolved until a part asks them.
 */
public class DownloadService {
    public final DownloadEngine engine;
    public final Executor executor;
    public final TaskFactory taskFactory;
    public final SegmentFactory segmentFactory;
    public final DownloadScheduler scheduler;
    public final ErrorHandler mErrorHandler;
    public final ProgressTracker mProgressTracker;
    /**
     * These five fields share one type, so the compiler cannot notice two of them passed to the
     * constructor in the wrong order.
     */
    public final WrappedProvider httpClient;
    public final WrappedProvider progressStorageFactory;
    public final WrappedProvider requestExecutorFactory;
    public final WrappedProvider queue;
    public final WrappedProvider storageManager;
    public final DownloadSettings mSettings;
    public final AdsConfig mAdsConfig;
    public final zzbbx mConfig;
    public final Context mContext;
    public final Tracker mTracker;
    public final Logger mLogger;

    public DownloadService(DownloadEngine engine, Executor executor, TaskFactory taskFactory,
                           SegmentFactory segmentFactory, DownloadScheduler scheduler,
                           ErrorHandler errorHandler, ProgressTracker progressTracker,
                           WrappedProvider httpClient, WrappedProvider progressStorageFactory,
                           WrappedProvider requestExecutorFactory, WrappedProvider queue,
                           WrappedProvider storageManager, DownloadSettings settings,
                           AdsConfig adsConfig, zzbbx config, Context context, Tracker tracker,
                           Logger logger) {
        // Each argument is stored as given; none is checked for null, so a missing part shows only
        // when its field is first used.
        this.engine = engine;
        this.executor = executor;
        this.taskFactory = taskFactory;
        this.segmentFactory = segmentFactory;
        this.scheduler = scheduler;
        this.mErrorHandler = errorHandler;
        this.mProgressTracker = progressTracker;
        this.httpClient = httpClient;
        this.progressStorageFactory = progressStorageFactory;
        this.requestExecutorFactory = requestExecutorFactory;
        this.queue = queue;
        this.storageManager = storageManager;
        this.mSettings = settings;
        this.mAdsConfig = adsConfig;
        this.mConfig = config;
        this.mContext = context;
        this.mTracker = tracker;
        this.mLogger = logger;
    }
}
