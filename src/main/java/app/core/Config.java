/*
 * A plain holder for analytics values. The setters only assign and nothing validates or combines
 * the values, so the booleans read false and the strings null until set.
 */
package app.core;

/** The analytics configuration that the main activity fills in configureAnalytics. */
public class Config {
    public boolean debugMode;
    public boolean trackingEnabled;
    /**
     * Nothing here ties initialized to the other fields; it holds whatever setInitialized last
     * wrote.
     */
    public boolean initialized;
    public String rootName;
    public String appId;
    public String appKey;
    public String language;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
