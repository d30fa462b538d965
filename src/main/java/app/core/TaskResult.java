/*
 * A url with a status that any thread may set; volatile makes each new value visible to readers on
 * other threads.
 */
package app.core;

/**
 * A request of the browser page, kept per url by the RequestManager. Its status: 0 done, 1 running,
 * 2 failed, 3 waiting to run.
 */
public class TaskResult {

    public final String url;
    public volatile int status;

    public TaskResult(String url, int status) {
        this.url = url;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
