/*
 * Runnable that, when run, asks the service TaskScheduler.getService returns for owner to schedule
 * the stored what code after delayMillis.
 */
package app.core;

public final class DelayedTask implements Runnable {
    public final TaskScheduler owner;
    public final int what;
    public final long delayMillis;

    public DelayedTask(TaskScheduler owner, int what, long delayMillis) {
        this.owner = owner;
        this.what = what;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        TaskScheduler.getService(this.owner).schedule(what, delayMillis);
    }
}
