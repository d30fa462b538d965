package app.core;

import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Holds at most one current load task and the last recorded IOException, with its own executor.
 */
public final class AsyncLoader {
	public LoadTask<? extends Loadable> loadTask;
	public IOException ioError;
	public final ExecutorService executor;

    public AsyncLoader(String threadName){
		executor = ExecutorUtil.newExecutor(threadName);
	}

	public final boolean isLoading(){
		// loadTask is set only by the load task itself, so this reflects whatever it last stored
		// there.
		return loadTask != null;
	}
	
    /**
     * Must be called on a thread with a Looper; checkState rejects one without. The returned start
     * time is the value handed to the task.
     */
    public final <T extends Loadable> long startLoading(T loadable, LoadCallback<T> callback, int retryCount){
		Looper looper = Looper.myLooper();
		Checks.checkState(looper != null);
		long startMsElapsedRealtime = SystemClock.elapsedRealtime();
		new LoadTask<>(this, looper, loadable, callback, retryCount, startMsElapsedRealtime).start(0L);
		
        return startMsElapsedRealtime;
	}

	/**
	 * A stored ioError is thrown before any error from the current task. The task's error is thrown
	 * once more than retryCount errors have happened.
	 */
	public final void maybeThrowError(int retryCount){
		try{
			IOException error = ioError;
			if (error != null){
				throw error;
			}
			LoadTask<? extends Loadable> task = loadTask;
			if (task != null){
				task.maybeThrowError(retryCount);
			}
		}catch (Throwable thrown){
			// Rethrows the original throwable, checked or not, without wrapping it.
			throw sneakyThrow(thrown);
		}
	}

	public final void cancelLoading(){
		// loadTask must be non-null here, or this throws NullPointerException.
		loadTask.cancel(false);
	}

	/**
	 * The current task is cancelled before the runnable is queued. After shutdown the executor
	 * accepts no new work, though queued work still runs.
	 */
	public final void executeAndShutdown(Runnable runnable){
		if (loadTask != null){
			loadTask.cancel(true);
		}
		executor.execute(runnable);
		executor.shutdown();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original throwable propagates. The return type only
		// lets callers write "throw sneakyThrow(...)"; this never returns.
		throw (T) thrown;
	}
	
}
