/*
 * Immutable description of a mask: how it combines with others (MaskMode), its source, a filter,
 * and whether it is inverted. Fields are public and final, so the getters only mirror them.
 */
package app.core;

public class MaskSpec {

    public final MaskMode mode;
    public final MaskFilter filter;
    public final boolean inverted;
    public final MaskSource source;

    public MaskSpec(MaskMode mode, MaskSource source, MaskFilter filter, boolean inverted) {
        this.mode = mode;
        this.source = source;
        this.filter = filter;
        this.inverted = inverted;
    }

    public MaskMode getMode() {
        return this.mode;
    }

    public MaskSource getSource() {
        return this.source;
    }

    public MaskFilter getFilter() {
        return this.filter;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    public enum MaskMode {
        MASK_MODE_ADD,
        MASK_MODE_SUBTRACT,
        MASK_MODE_INTERSECT,
        MASK_MODE_NONE
    }
}
