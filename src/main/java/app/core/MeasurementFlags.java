/*
 * Exposes a boolean configuration flag, built once at class load under the measurement package's
 * namespace with a default of true, along with an isEnabled that always returns true.
 */
package app.core;

public final class MeasurementFlags implements MeasurementFlagSet {
    public static final ConfigFlag<Boolean> stringReaderFlag;

    @Override
    public final boolean isStringReaderEnabled() {
        // Unboxes the flag's current value on each call.
        return stringReaderFlag.getValue().booleanValue();
    }

    static {
        stringReaderFlag = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement")).booleanFlag("measurement.client.string_reader", true);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
