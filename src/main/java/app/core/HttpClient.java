package app.core;

/** A part of the download service that DownloadServiceFactory hands to DownloadService. */
public class HttpClient {
}
