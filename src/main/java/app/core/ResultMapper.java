/*
 * A single lookup from an arbitrary parameter to its PendingResult.
 */
package app.core;

/** Maps an input to the pending result that will hold its answer. */
public interface ResultMapper {
    PendingResult getResult(Object param);
}
