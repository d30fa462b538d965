/*
 * Uncaught-exception handler that first passes the exception to an ExceptionReporter and then
 * forwards it to the handler that was in place before, if there is one. Forwarding happens whether
 * or not reporting succeeds.
 */
package app.core;

public final class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
    public final ExceptionReporter reporter;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public UncaughtExceptionReporter(ExceptionReporter exceptionReporter, Thread.UncaughtExceptionHandler defaultHandler) {
        this.reporter = exceptionReporter;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            reporter.report(t, e);
        } catch (Throwable th) {
            try {
                AdLogger.error("AdMob exception reporter failed reporting the exception.");
            } finally {
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
            return;
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
