package app.core;

/** The screen DownloadMessageHandler works for (the download manager); it closes on an invalid address. */
public interface HostContext extends PresenterHost {
}
