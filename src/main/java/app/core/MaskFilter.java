/*
 * Holds one opacity value, fixed when constructed.
 */
package app.core;

/** How strongly a mask applies: its opacity in percent, 0 to 100. */
public class MaskFilter {

    public final int opacity;

    public MaskFilter(int opacity) {
        this.opacity = opacity;
    }
}
