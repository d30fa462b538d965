/*
 * Finds per-track SampleOutputs fixed at construction by track type alone, and applies one sample
 * offset to all of them together.
 */
package app.core;

/** The per-track outputs a media chunk writes into, found by track type. */
public final class ChunkOutputs {
    private final SampleOutput[] outputs;

    public ChunkOutputs(SampleOutput... outputs) {
        this.outputs = outputs;
    }

    /** The output for the track type; the id is the extractor's and does not choose. */
    public SampleOutput track(int id, int type) {
        // A linear scan: with two outputs of one type the first always wins, and a missing type
        // throws rather than returning null.
        for (SampleOutput output : outputs) {
            if (output.trackType == type) {
                return output;
            }
        }
        throw new IllegalArgumentException("Unmatched track of type: " + type);
    }

    public void setSampleOffsetUs(long sampleOffsetUs) {
        for (SampleOutput output : outputs) {
            output.sampleOffsetUs = sampleOffsetUs;
        }
    }
}
