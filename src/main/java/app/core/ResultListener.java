/*
 * Callback that receives a task's result, the task and the extra object passed along.
 */
package app.core;

/** Gets a TaskExecutor result on the main thread. */
public interface ResultListener {
    void onResult(TaskResult result, Task task, Object extra);
}
