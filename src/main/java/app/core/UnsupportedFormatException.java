/*
 * Exception whose message names the sample rate, channel count and encoding that could not be
 * handled.
 */
package app.core;

/** Thrown when trying to process data in an unsupported format. */
public final class UnsupportedFormatException extends Exception {
    public UnsupportedFormatException(
            int sampleRate, int channelCount, int encoding) {
        // 78 is only the builder's starting capacity; arguments 44100, 2 and 2 give "Unhandled
        // format: 44100 Hz, 2 channels in encoding 2".
        super(
                new StringBuilder(78)
                        .append("Unhandled format: ")
                        .append(sampleRate)
                        .append(" Hz, ")
                        .append(channelCount)
                        .append(" channels in encoding ")
                        .append(encoding)
                        .toString());
    }
}
