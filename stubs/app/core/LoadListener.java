// Stand-in for the ads SDK's listener told when a lazy initialisation task has run.
package app.core;

public interface LoadListener {
    void onLoaded(LazyInitTask task);
}
