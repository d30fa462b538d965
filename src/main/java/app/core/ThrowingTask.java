/*
 * Unit of work whose run may fail with the checked TaskException.
 */
package app.core;

public interface ThrowingTask {
    void run() throws TaskException;
}
