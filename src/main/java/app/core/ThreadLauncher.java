/*
 * Each launch call starts a new LaunchThread, given this launcher and the URL string.
 */
package app.core;

public final class ThreadLauncher implements UrlTask {
    public ThreadLauncher(ScriptHost host) {
    }

    @Override
    public final void launch(String scriptGmsgUrl) {
        new LaunchThread(this, scriptGmsgUrl).start();
    }
}
