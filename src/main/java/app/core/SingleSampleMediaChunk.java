/*
 * Loads a chunk's whole data as a single sample into track 0 of the given type, announcing
 * formatOverride as its format. position counts the bytes read and keeps its value across calls,
 * so a repeated load resumes where the last one stopped. loaded becomes true only after a load
 * finishes without throwing.
 */
package app.core;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.io.IOException;

public final class SingleSampleMediaChunk extends MediaChunkBase {
    public final int trackType;
    public final Format formatOverride;

    public long position;
    public boolean loaded;

    public SingleSampleMediaChunk(ChunkDataSource dataSource, ChunkDataSpec dataSpec, Format trackFormat,
                                  int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, long chunkIndex,
                                  int trackType, Format formatOverride) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs,
                endTimeUs, C.TIME_UNSET, C.TIME_UNSET, chunkIndex);
        this.trackType = trackType;
        this.formatOverride = formatOverride;
    }

    @Override
    public void load() throws IOException, InterruptedException {
        // The request starts at the offset already read instead of at the chunk's beginning.
        ChunkDataSpec loadDataSpec = this.dataSpec.subrange(position);
        try {
            long length = this.dataSource.open(loadDataSpec);
            // A length of -1 means unknown and is kept as is. Otherwise the remaining length
            // becomes an end offset: position 4000 with 6000 bytes left gives 10000.
            if (length != -1) {
                length += position;
            }
            ChunkExtractorInput extractorInput =
                    new ChunkExtractorInput(this.dataSource, position, length);

            ChunkOutputs output = getOutput();
            output.setSampleOffsetUs(0L);
            SampleOutput trackOutput = output.track(0, trackType);
            trackOutput.format(formatOverride);
            int bytesRead = 0;
            // -1 marks the end of the input
            for (; bytesRead != -1; bytesRead = trackOutput.sampleData(extractorInput,
                    Integer.MAX_VALUE, true)) {
                position += bytesRead;
            }
            // The sample size is the total bytes read over all load attempts, narrowed to int.
            int sampleSize = (int) position;
            trackOutput.sampleMetadata(this.startTimeUs, 1, sampleSize, 0, null);
        } finally {
            // The source is closed even when reading throws, and in that case the line after this
            // block is skipped, so loaded stays false.
            IoUtil.closeQuietly(this.dataSource);
        }
        loaded = true;
    }

    @Override
    public void cancelLoad() {
        // Do nothing.
    }

    @Override
    public boolean isLoadCompleted() {
        return loaded;
    }
}
