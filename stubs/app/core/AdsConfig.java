// Stand-in for the ads SDK's configuration object that DownloadService is given. No member is read.
package app.core;

public class AdsConfig {
}
