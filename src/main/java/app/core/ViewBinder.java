/*
 * Records a host object and a boolean per slot in two parallel arrays; the three named methods map
 * to the fixed slots 0, 1 and 2.
 */
package app.core;

/** Binds the three settings switches (primary, secondary, tertiary) to their hosts. */
public class ViewBinder {
    public final Object[] hosts = new Object[3];
    public final boolean[] values = new boolean[3];

    /**
     * An index outside 0..2 throws ArrayIndexOutOfBoundsException; binding a slot again overwrites
     * both of its values.
     */
    public void bind(int index, Object host, boolean value) {
        hosts[index] = host;
        values[index] = value;
    }

    public void bindPrimary(Object host, boolean value) {
        bind(0, host, value);
    }

    public void bindSecondary(Object host, boolean value) {
        bind(1, host, value);
    }

    public void bindTertiary(Object host, boolean value) {
        bind(2, host, value);
    }
}
