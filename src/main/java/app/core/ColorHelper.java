/*
 * Replaces the alpha byte of a packed ARGB color.
 */
package app.core;

public final class ColorHelper {

    /** The color with its alpha replaced, e.g. (0xFF112233, 0x80) gives 0x80112233. */
    public static int withAlpha(int color, int alpha) {
        // Only alpha's low 8 bits survive the shift into bits 24 to 31.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
