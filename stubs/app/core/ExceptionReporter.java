// Stand-in for the ads SDK's exception reporter that UncaughtExceptionReporter reports to.
package app.core;

public interface ExceptionReporter {
    void report(Thread thread, Throwable throwable);
}
