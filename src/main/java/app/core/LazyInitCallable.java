/*
 * Callable that bundles six values for a LazyInitTask. call builds the task from this object, so
 * the task reads its inputs from these fields, and then starts it. It returns the started task
 * itself rather than any result of its work.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzb;
import com.google.android.gms.internal.ads.zzbbx;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class LazyInitCallable implements Callable {

    public final Context context;
    public final Executor executor;
    public final SessionData session;
    public final zzbbx adInfo;
    public final zzb adsService;
    public final LoadListener listener;

    public LazyInitCallable(Context context, Executor executor, SessionData session, zzbbx adInfo, zzb adsService, LoadListener listener) {
        this.context = context;
        this.executor = executor;
        this.session = session;
        this.adInfo = adInfo;
        this.adsService = adsService;
        this.listener = listener;

    }

    @Override
    public final Object call() {
        LazyInitTask task = new LazyInitTask(this);
        task.start();
        return task;
    }

}
