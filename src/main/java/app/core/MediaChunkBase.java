/*
 * Holds one chunk's fixed description: source and spec, format, selection reason and data, full
 * and clipped time bounds and index, plus outputs set later. Subclasses supply load() and the rest
 * of Loadable.
 */
package app.core;

import com.google.android.exoplayer2.Format;

/**
 * A chunk of media loaded from a data source into the outputs given by init(); a Loadable for
 * an AsyncLoader.
 */
public abstract class MediaChunkBase implements Loadable {
    public final ChunkDataSource dataSource;
    public final ChunkDataSpec dataSpec;
    public final Format trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long startTimeUs;
    public final long endTimeUs;
    /**
     * Clipped bounds are kept beside the full startTimeUs and endTimeUs, not in place of them.
     */
    public final long clippedStartTimeUs;
    public final long clippedEndTimeUs;
    public final long chunkIndex;
    /**
     * Null until init() runs, so getOutput() returns null before then; a later init() replaces it.
     */
    private ChunkOutputs output;

    protected MediaChunkBase(ChunkDataSource dataSource, ChunkDataSpec dataSpec, Format trackFormat,
                             int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs,
                             long clippedStartTimeUs, long clippedEndTimeUs, long chunkIndex) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.clippedStartTimeUs = clippedStartTimeUs;
        this.clippedEndTimeUs = clippedEndTimeUs;
        this.chunkIndex = chunkIndex;
    }

    /** Gives the chunk the outputs it loads into; called before load(). */
    public void init(ChunkOutputs output) {
        this.output = output;
    }

    public final ChunkOutputs getOutput() {
        return output;
    }
}
