/*
 * Declares how a media source is driven. Event listeners are registered with a Handler,
 * SourceInfoListener receives timeline refreshes, and periods are created from and released
 * against MediaPeriodId keys. MediaPeriodId is an immutable value whose equality and hash cover
 * all five of its fields.
 */
package app.core;

import android.os.Handler;

public interface MediaSource {

    interface SourceInfoListener {
        void onSourceInfoRefreshed(MediaSource source, TimelineData timeline);
    }

    /**
     * The int fields use -1 for not set; each shorter constructor fills the missing ones with -1
     * and delegates to the five-argument form.
     */
    final class MediaPeriodId {

        public final Object periodUid;
        public final int adGroupIndex;
        public final int adIndexInGroup;
        public final long timestampUs;
        public final int windowSequence;

        public MediaPeriodId(Object periodUid) {
            this(periodUid, -1L);
        }

        public MediaPeriodId(Object periodUid, long timestampUs) {
            this(periodUid, -1, -1, timestampUs, -1);
        }

        /**
         * The third argument lands in windowSequence, and both ad indexes stay -1; for example
         * (uid, 500L, 2) gives adGroupIndex -1, adIndexInGroup -1, timestampUs 500 and
         * windowSequence 2.
         */
        public MediaPeriodId(Object periodUid, long timestampUs, int adIndexInGroup) {
            this(periodUid, -1, -1, timestampUs, adIndexInGroup);
        }

        public MediaPeriodId(Object periodUid, int adGroupIndex, int adIndexInGroup, long timestampUs) {
            this(periodUid, adGroupIndex, adIndexInGroup, timestampUs, -1);
        }

        public MediaPeriodId(
                Object periodUid,
                int adGroupIndex,
                int adIndexInGroup,
                long timestampUs,
                int windowSequence) {
            this.periodUid = periodUid;
            this.adGroupIndex = adGroupIndex;
            this.adIndexInGroup = adIndexInGroup;
            this.timestampUs = timestampUs;
            this.windowSequence = windowSequence;
        }

        /**
         * Only adGroupIndex is checked, so an id with a set adIndexInGroup but adGroupIndex -1
         * counts as not an ad.
         */
        public boolean isAd() {
            return adGroupIndex != -1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || MediaPeriodId.class != o.getClass()) {
                return false;
            }

            MediaPeriodId periodId = (MediaPeriodId) o;
            // periodUid must be non-null here and in hashCode, as both call methods on it.
            return periodUid.equals(periodId.periodUid)
                    && adGroupIndex == periodId.adGroupIndex
                    && adIndexInGroup == periodId.adIndexInGroup
                    && timestampUs == periodId.timestampUs
                    && windowSequence == periodId.windowSequence;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + periodUid.hashCode();
            result = 31 * result + adGroupIndex;
            result = 31 * result + adIndexInGroup;
            // The cast keeps only the low 32 bits of timestampUs, so timestamps that differ only
            // above bit 31 hash alike while equals still tells them apart.
            result = 31 * result + (int) timestampUs;
            result = 31 * result + windowSequence;
            return result;
        }
    }

    void addEventListener(Handler handler, SourceEventListener eventListener);

    void removeEventListener(SourceEventListener eventListener);

    void prepareSource(SourceInfoListener listener);

    void enableSource(SourceInfoListener listener);

    void addSourceInfoListener(SourceInfoListener listener, DataTransferListener mediaTransferListener);

    void disableSource(SourceInfoListener listener);

    MediaPeriodItem createPeriod(MediaPeriodId id, BufferAllocator allocator, long startPositionUs);

    void releasePeriod(MediaPeriodItem mediaPeriod);

    void releaseSource();
}
