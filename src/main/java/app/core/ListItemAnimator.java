/*
 * The default RecyclerView item animator, with change animations turned off when it is built.
 */
package app.core;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The lists' item animator: adds, removes and moves animate; a row whose content changed (e.g.
 * download progress) is redrawn in place instead of cross-faded.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
