// Stand-in for the measurement SDK's scheduler: holds the service that schedules work by id.
package app.core;

public class TaskScheduler {
    public interface Service {
        void schedule(int what, long delayMillis);
    }

    public Service service;

    public TaskScheduler(Service service) {
        this.service = service;
    }

    public static Service getService(TaskScheduler scheduler) {
        return scheduler.service;
    }
}
