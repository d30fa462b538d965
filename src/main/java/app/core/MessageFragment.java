package app.core;

/** A page that takes codes of its own; BaseFragment, the pages' base, is one. */
public interface MessageFragment {

    /** Hands the code to the page's own hook (onUrlTimeout) in place of any pending one. */
    void sendMessage(int what);
}
