/*
 * Holds one mask's Path; the reference is final, the Path itself mutable.
 */
package app.core;

import android.graphics.Path;

/** The shape a mask cuts out. */
public class MaskSource {

    public final Path path;

    public MaskSource(Path path) {
        this.path = path;
    }
}
