package app.core;

/** The downloads part of the main activity's component. */
public class DownloadRepo {
}
