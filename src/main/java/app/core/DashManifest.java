/*
 * Immutable DASH manifest model that holds timing fields and an ordered list of periods. It
 * derives each period's duration from the next period's start time or from the manifest duration.
 * copy builds a trimmed manifest from stream keys. It keeps only the periods, adaptation sets and
 * representations those keys name, and shifts the remaining start times and the total duration
 * back by the length of each dropped period.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DashManifest implements Filterable<DashManifest> {

    public final long startTime;
    public final long duration;
    public final long timeShift;
    public final boolean dynamic;
    public final long minBufferTime;
    public final long minUpdateTime;
    public final long windowStart;
    public final long windowDepth;
    public final ServiceDescription serviceDescription;
    public final UtcTiming utcTiming;
    public final Uri location;
    public final List<Period> periods;

    public DashManifest(long startTime, long duration, long timeShift, boolean dynamic, long minBufferTime,
                        long minUpdateTime, long windowStart, long windowDepth,
                        ServiceDescription serviceDescription, UtcTiming utcTiming, Uri location, List<Period> periods) {
        this.startTime = startTime;
        this.duration = duration;
        this.timeShift = timeShift;
        this.dynamic = dynamic;
        this.minBufferTime = minBufferTime;
        this.minUpdateTime = minUpdateTime;
        this.windowStart = windowStart;
        this.windowDepth = windowDepth;
        this.serviceDescription = serviceDescription;
        this.utcTiming = utcTiming;
        this.location = location;
        // A null list becomes an empty list, so the period methods never meet null, though index
        // lookups still fail on an empty list.
        this.periods = periods == null ? Collections.emptyList() : periods;
    }

    /**
     * The last period runs to the manifest duration, and the others run to the next start.
     * C.TIME_UNSET is passed through as an unknown duration. Example: starts 0 and
     * 10000000 with duration 25000000 give 10000000 and 15000000.
     */
    public final long getPeriodDurationUs(int periodIndex) {
        return periodIndex == this.periods.size() - 1 ?
                (this.duration == C.TIME_UNSET ? C.TIME_UNSET : this.duration - this.periods.get(periodIndex).startTime) :
                this.periods.get(periodIndex + 1).startTime - this.periods.get(periodIndex).startTime;
    }

    public final long getPeriodDurationMs(int periodIndex) {
        return TimeUtil.usToMs(this.getPeriodDurationUs(periodIndex));
    }

    public final int getPeriodCount() {
        return this.periods.size();
    }

    public final Period getPeriod(int periodIndex) {
        return this.periods.get(periodIndex);
    }

    /**
     * Example: periods start at 0, 10000000 and 20000000 with duration 25000000, and keys name
     * only period 1. Period 0 is dropped (shift 10000000), period 1 starts at 0, period 2 is
     * dropped (shift 15000000), and the duration becomes 10000000.
     */
    @Override
    public final DashManifest copy(List<StreamKey> list) {
        LinkedList<StreamKey> streamKeys = new LinkedList<>(list);
        // StreamKey sorts by period, then group, then track, so keys for one period and one group
        // are adjacent, which selectAdaptationSets relies on.
        Collections.sort(streamKeys);
        // sentinel key so the look-ahead below never runs out of keys
        streamKeys.add(new StreamKey(-1, -1, -1));

        ArrayList<Period> newPeriods = new ArrayList<>();

        long shiftUs = 0L;
        for (int i = 0; i < this.getPeriodCount(); i++) {
            // A period with no key at the head of the queue is dropped. Its known duration is
            // added to the shift, and an unset duration adds nothing.
            if (streamKeys.peek().periodIndex != i) {
                long periodDuration = getPeriodDurationUs(i);
                if (periodDuration != C.TIME_UNSET) {
                    shiftUs += periodDuration;
                }
            } else {
                Period period = this.getPeriod(i);
                ArrayList<AdaptationSet> adaptationSets = selectAdaptationSets(period.adaptationSets, streamKeys);
                // Event streams are kept unchanged. Only the start time moves back by the lengths
                // of the earlier dropped periods.
                newPeriods.add(new Period(period.id, period.startTime - shiftUs, adaptationSets, period.eventStreams));
            }
        }

        // The total shrinks by every dropped period, including those after the last kept one. An
        // unset duration stays unset.
        long duration = this.duration != C.TIME_UNSET ? this.duration - shiftUs : C.TIME_UNSET;

        return new DashManifest(this.startTime, duration, this.timeShift, this.dynamic, this.minBufferTime, this.minUpdateTime, this.windowStart, this.windowDepth, this.serviceDescription, this.utcTiming, this.location, newPeriods);
    }

    /**
     * Consumes from the queue every key of the period at its head. It returns one rebuilt
     * adaptation set per run of equal groupIndex, each holding the representations at those
     * trackIndex positions. A duplicate key adds the same representation twice.
     */
    public static ArrayList<AdaptationSet> selectAdaptationSets(List<AdaptationSet> list, LinkedList<StreamKey> streamKeys) {
        StreamKey myStreamKey = streamKeys.poll();
        int myID = myStreamKey.periodIndex;
        ArrayList<AdaptationSet> myAdaptationSets = new ArrayList<>();
        do {
            // groupIndex and trackIndex index the source lists directly. An out-of-range key
            // throws IndexOutOfBoundsException.
            int adaptationID = myStreamKey.groupIndex;
            AdaptationSet set = list.get(adaptationID);
            List<Representation> source = set.representations;
            ArrayList<Representation> subList = new ArrayList<>();

            do {
                Representation representation = source.get(myStreamKey.trackIndex);
                subList.add(representation);
                myStreamKey = streamKeys.poll();
                // Leaving at a period change also fails the outer condition, so both loops end on
                // the first key of the next period or the sentinel.
                if (myStreamKey.periodIndex != myID) {
                    break;
                }
            } while (myStreamKey.groupIndex == adaptationID);

            // Keeps the set's id, type, accessibility descriptors and supplemental properties, and
            // replaces only the representation list.
            myAdaptationSets.add(new AdaptationSet(set.id, set.type, subList, set.accessibilityDescriptors, set.supplementalProperties));
        } while (myStreamKey.periodIndex == myID);

        // put back the first key of the next period
        streamKeys.addFirst(myStreamKey);
        return myAdaptationSets;
    }

}
