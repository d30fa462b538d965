/*
 * Two boolean switches; implementations decide their values.
 */
package app.core;

/** The measurement client's switches. */
public interface MeasurementFlagSet {
    boolean isStringReaderEnabled();

    boolean isEnabled();
}
