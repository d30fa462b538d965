/*
 * Robolectric tests for the media classes: DASH manifest copying, period ids, AsyncLoader's retry,
 * cancel and shutdown flow, resumable single-sample chunk loading, audio timestamp wrap handling,
 * crypto info filling, GL helpers and small value types. Loads run on the loader's own thread
 * while callbacks arrive on the main looper, so the await helper polls a condition and idles the
 * main looper between checks. Recorder, Job and BytesSource stand in for callback, loadable and
 * data source, and record what they were given so the tests can assert order and positions.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.*;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.StreamKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    /**
     * The value these tests pass and expect as an unknown duration; the second half of the copy
     * test shows it carried through unchanged.
     */
    private static final long UNSET = -9223372036854775807L;

    // DashManifest
    private static DashManifest manifest(long durationUs) {
        // Three periods start at 0, 10 s and 25 s (in microseconds), each with two adaptation sets
        // of two representations whose baseUrl is "r" + set + representation, so "r01" is set 0,
        // representation 1.
        List<Period> periods = new ArrayList<>();
        for (long start : new long[]{0, 10_000_000, 25_000_000}) {
            List<AdaptationSet> sets = new ArrayList<>();
            for (int s = 0; s < 2; s++) {
                sets.add(new AdaptationSet(s, s + 1, Arrays.asList(new Representation(null, "r" + s + "0"),
                        new Representation(null, "r" + s + "1")), null, null));
            }
            periods.add(new Period("p" + start, start, sets, null));
        }
        return new DashManifest(0, durationUs, 0, false, 0, 0, 0, 0, null, null, null, periods);
    }

    @Test
    public void dashCopyKeepsKeyedPeriodsShiftsStartsKeepsUnknownDuration() {
        // The keys keep period 0 (set 0 rep 1, set 1 rep 0) and period 2; dropping the 15 s period
        // 1 cuts the duration from 40 s to 25 s and moves period 2's start from 25 s to 10 s,
        // giving periods of 10 s and 15 s.
        DashManifest copy = manifest(40_000_000).copy(Arrays.asList(
                new StreamKey(2, 0, 0), new StreamKey(0, 1, 0), new StreamKey(0, 0, 1)));
        assertEquals(2, copy.getPeriodCount());
        assertEquals(25_000_000, copy.duration);
        Period first = copy.getPeriod(0);
        assertEquals(2, first.adaptationSets.size());
        assertEquals("r01", first.adaptationSets.get(0).representations.get(0).baseUrl);
        assertEquals("r10", first.adaptationSets.get(1).representations.get(0).baseUrl);
        assertEquals("p25000000", copy.getPeriod(1).id);
        assertEquals(10_000_000, copy.getPeriod(1).startTime);
        assertEquals(10_000, copy.getPeriodDurationMs(0));
        assertEquals(15_000_000, copy.getPeriodDurationUs(1));

        // With an unknown total, the last period's length cannot be worked out, so both the
        // microsecond and millisecond lengths stay UNSET.
        copy = manifest(UNSET).copy(Arrays.asList(new StreamKey(0, 0, 0)));
        assertEquals(UNSET, copy.duration);
        assertEquals(UNSET, copy.getPeriodDurationUs(0));
        assertEquals(UNSET, copy.getPeriodDurationMs(0));
    }

    // MediaPeriodId
    @Test
    public void mediaPeriodIdEqualityHashAndAd() {
        // The three-argument id equals the five-argument one with -1, -1 in the middle, and such
        // ids are not ads.
        MediaSource.MediaPeriodId id = new MediaSource.MediaPeriodId("p", 5L, 3);
        MediaSource.MediaPeriodId same = new MediaSource.MediaPeriodId("p", -1, -1, 5L, 3);
        assertEquals(id, same);
        assertEquals(id.hashCode(), same.hashCode());
        assertFalse(id.isAd());
        // Values 0 and 1 in the middle slots make the id an ad, and it no longer equals the non-ad
        // id.
        MediaSource.MediaPeriodId ad = new MediaSource.MediaPeriodId("p", 0, 1, 5L);
        assertTrue(ad.isAd());
        assertNotEquals(id, ad);
        assertNotEquals(new MediaSource.MediaPeriodId("p"), new MediaSource.MediaPeriodId("q"));
    }

    // AsyncLoader
    static class Recorder implements LoadCallback<Loadable> {
        /**
         * Events in arrival order as plain strings, so tests compare whole sequences.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Returned from every onLoadError, picking how the loader reacts to the error.
         */
        final int errorAction;

        Recorder(int errorAction) {
            this.errorAction = errorAction;
        }

        public void onLoadCompleted(Loadable l, long now, long took) {
            // "done true" means completion was delivered on the main looper.
            events.add("done " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        public void onLoadCanceled(Loadable l, long now, long took, boolean released) {
            events.add("canceled " + released);
        }

        public int onLoadError(Loadable l, long now, long took, IOException e) {
            events.add("error " + e.getMessage());
            return errorAction;
        }
    }

    /**
     * fail() throws an AssertionError with no message, which the catch also takes, so a call that
     * does not throw still fails the message comparison.
     */
    private static void assertThrows(String message, Runnable call) {
        try {
            call.run();
            fail();
        } catch (Throwable e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Gives up after 10 s; idling the main looper on each pass runs the callbacks the loader
     * posted there.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static class Job implements Loadable {
        final String message;
        /**
         * Lets the test wait until load() is really running on the loader thread.
         */
        final CountDownLatch started = new CountDownLatch(1);

        Job(String message) {
            this.message = message;
        }

        /**
         * A message makes the load fail at once; null blocks for a minute, long enough to still be
         * running when cancelled.
         */
        public void load() throws IOException, InterruptedException {
            started.countDown();
            if (message != null) {
                throw new IOException(message);
            }
            Thread.sleep(60_000);
        }

        public void cancelLoad() { }

        public boolean isLoadCompleted() { return false; }
    }

    @Test
    public void loaderRethrowsFatalErrorAndRetriedErrorPastRetryCount() throws Exception {
        AsyncLoader fatal = new AsyncLoader("fatal");
        Recorder callback = new Recorder(LoadCallback.DONT_RETRY_FATAL);
        fatal.startLoading(new Job("broken"), callback, 0);
        await(() -> !callback.events.isEmpty());
        // With DONT_RETRY_FATAL the stored IOException comes back out of maybeThrowError.
        assertThrows("broken", () -> fatal.maybeThrowError(0));

        AsyncLoader retrying = new AsyncLoader("retry");
        Recorder retries = new Recorder(LoadCallback.RETRY);
        // With RETRY the job keeps failing; after two errors maybeThrowError(1) rethrows "again"
        // while the next retry is still pending.
        retrying.startLoading(new Job("again"), retries, 1);
        // the first retry starts at once, the second waits 1 s
        await(() -> retries.events.size() == 2);
        assertTrue(retrying.isLoading());
        assertThrows("again", () -> retrying.maybeThrowError(1));
        retrying.cancelLoading();
        // Idling delivers the cancel callback posted to the main looper; a load cancelled while
        // waiting to retry reports released false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("canceled false", retries.events.get(2));
    }

    @Test
    public void loaderCancelsRunningLoadAndShutsDown() throws Exception {
        Job blocking = new Job(null);
        AsyncLoader loader = new AsyncLoader("cancel");
        Recorder callback = new Recorder(LoadCallback.DONT_RETRY);
        loader.startLoading(blocking, callback, 0);
        // Waiting for the start makes the cancel hit a load that is already running.
        blocking.started.await();
        loader.cancelLoading();
        await(() -> !callback.events.isEmpty());
        assertEquals(Arrays.asList("canceled false"), callback.events);

        loader.startLoading(blocking, callback, 0);
        CountDownLatch ran = new CountDownLatch(1);
        // Checked without idling, so "canceled true" is delivered before executeAndShutdown
        // returns; the runnable then runs and the executor ends up shut down.
        loader.executeAndShutdown(ran::countDown);
        assertEquals("canceled true", callback.events.get(1));
        assertFalse(loader.isLoading());
        ran.await();
        assertTrue(loader.executor.isShutdown());
    }

    // SingleSampleMediaChunk, loaded by an AsyncLoader
    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            // Multiplying by 7 gives a pattern in which misplaced bytes fail the array comparison.
            b[i] = (byte) (i * 7);
        }
        return b;
    }

    /** Fails once after failAt bytes. */
    static class BytesSource implements ChunkDataSource {
        final byte[] data;
        /**
         * Reset to -1 after it fires, so the source fails only once.
         */
        int failAt;
        int pos;
        final List<Long> opened = new ArrayList<>();

        BytesSource(int size, int failAt) {
            this.data = bytes(size);
            this.failAt = failAt;
        }

        public long open(ChunkDataSpec spec) {
            // Each open position is recorded so the test can see where a retry resumed.
            opened.add(spec.position);
            pos = (int) spec.position;
            return data.length - pos;
        }

        public int read(byte[] buf, int off, int len) throws IOException {
            if (pos == failAt) {
                failAt = -1;
                throw new IOException("dropped");
            }
            // Reads stop short at failAt so the next read lands on it: at pos 4096 with len 4096
            // and failAt 5000, n is 904.
            int n = Math.min(len, (failAt > pos ? failAt : data.length) - pos);
            // Zero bytes left means end of data, reported as -1.
            if (n == 0) {
                return -1;
            }
            System.arraycopy(data, pos, buf, off, n);
            pos += n;
            return n;
        }

        public void close() { }
    }

    static SingleSampleMediaChunk chunk(ChunkDataSource source) {
        Format format = new Format.Builder().setSampleMimeType("text/vtt").build();
        // The spec reads from position 0 with length -1; the sample is expected at 1_000 µs.
        return new SingleSampleMediaChunk(source, new ChunkDataSpec(Uri.parse("http://127.0.0.1/s"), 0, -1),
                format, 0, null, 1_000, 2_000, 0, 2, format);
    }

    @Test
    public void loaderRetriesChunkThatResumesAndCompletesOnLooper() throws Exception {
        // 9000 bytes with one dropped read at byte 5000.
        BytesSource source = new BytesSource(9_000, 5_000);
        SingleSampleMediaChunk chunk = chunk(source);
        SampleOutput out = new SampleOutput(2);
        chunk.init(new ChunkOutputs(out));
        AsyncLoader loader = new AsyncLoader("media-test");
        Recorder callback = new Recorder(LoadCallback.RETRY);
        // Retry count 1 lets the single error be retried.
        loader.startLoading(chunk, callback, 1);
        assertTrue(loader.isLoading());
        await(() -> callback.events.size() == 2);
        assertEquals(Arrays.asList("error dropped", "done true"), callback.events);
        assertFalse(loader.isLoading());
        assertTrue(chunk.isLoadCompleted());
        // Opens at 0 and then 5000 show the retry resumes after the bytes already read instead of
        // starting over.
        assertEquals(Arrays.asList(0L, 5_000L), source.opened);
        // All 9000 bytes arrive in order as one sample of full size at 1_000 µs.
        assertArrayEquals(bytes(9_000), out.getData());
        assertEquals(1, out.samples.size());
        SampleOutput.Sample sample = out.samples.get(0);
        assertEquals(9_000, sample.size);
        assertEquals(1_000, sample.timeUs);
        assertEquals("text/vtt", out.format.sampleMimeType);
    }

    // AudioTimestampTracker
    @Test
    public void audioPositionExtendsPastWrap() {
        // The first position lies just below 2^32 and the second, 100, is smaller, so the tracker
        // must treat it as a wrap and report 100 + 2^32.
        long[] next = {4_294_967_000L, 100L};
        int[] call = {0};
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM) {
            @Override
            public boolean getTimestamp(AudioTimestamp timestamp) {
                // Once both values are used, getTimestamp fails and the tracker keeps its last
                // position.
                if (call[0] >= next.length) {
                    return false;
                }
                timestamp.framePosition = next[call[0]++];
                return true;
            }
        };
        AudioTimestampTracker tracker = new AudioTimestampTracker();
        tracker.setAudioTrack(track, true);
        assertTrue(tracker.updateTimestamp());
        assertEquals(4_294_967_000L, tracker.getTimestampPositionFrames());
        assertTrue(tracker.updateTimestamp());
        assertEquals(100L + (1L << 32), tracker.getTimestampPositionFrames());
        assertFalse(tracker.updateTimestamp());
        assertEquals(100L + (1L << 32), tracker.getTimestampPositionFrames());
        // Setting the track again clears the wrap state, so the same 100 is then reported as plain
        // 100.
        call[0] = 1;
        tracker.setAudioTrack(track, true);
        tracker.updateTimestamp();
        assertEquals(100L, tracker.getTimestampPositionFrames());
    }

    // CryptoInfoHolder
    @Test
    public void cryptoInfoFillsPlatformInfoAndResetsPattern() {
        // The holder fills one platform CryptoInfo, so info reflects later setCryptoInfo calls.
        CryptoInfoHolder holder = new CryptoInfoHolder();
        MediaCodec.CryptoInfo info = holder.getFrameworkCryptoInfo();
        // A pattern is set first to show setCryptoInfo resets it to 0 and 0.
        info.setPattern(new MediaCodec.CryptoInfo.Pattern(1, 9));
        int[] clear = {16, 0};
        byte[] iv = {1, 2, 3};
        holder.setCryptoInfo(2, clear, new int[]{0, 512}, new byte[16], iv, MediaCodec.CRYPTO_MODE_AES_CBC);
        assertEquals(2, info.numSubSamples);
        // The arrays are stored as the same objects, not copied.
        assertSame(clear, info.numBytesOfClearData);
        assertEquals(512, info.numBytesOfEncryptedData[1]);
        assertSame(iv, info.iv);
        assertEquals(MediaCodec.CRYPTO_MODE_AES_CBC, info.mode);
        assertEquals(0, info.getPattern().getEncryptBlocks());
        assertEquals(0, info.getPattern().getSkipBlocks());
    }

    // GlUtil
    @Implements(GLES20.class)
    public static class FailingGl {
        /**
         * Every compile and link status reads 0 (failure) with fixed info logs, while program
         * creation returns 7.
         */
        @Implementation
        protected static int glCreateProgram() { return 7; }

        @Implementation
        protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
            params[offset] = 0;
        }

        @Implementation
        protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
            params[offset] = 0;
        }

        @Implementation
        protected static String glGetProgramInfoLog(int program) { return "bad link"; }

        @Implementation
        protected static String glGetShaderInfoLog(int shader) { return "bad shader"; }
    }

    @Test
    @Config(shadows = FailingGl.class)
    public void glFailedLinkIsLoggedAndIdReturned() {
        // Vertex lines a and b are logged joined by a newline, then the fragment source, then the
        // link failure, and the program id is still returned.
        assertEquals(7, GlUtil.createProgram(new String[]{"a", "b"}, new String[]{"c"}));
        assertEquals(Arrays.asList("bad shader, source: a\nb", "bad shader, source: c",
                "Unable to link shader program: \nbad link"),
                ShadowLog.getLogsForTag("GlUtil").stream().map(item -> item.msg).collect(Collectors.toList()));

        // The buffer comes back rewound, position 0 and limit 3, ready to read.
        FloatBuffer buffer = GlUtil.toFloatBuffer(new float[]{1f, 2f, 3f});
        assertEquals(0, buffer.position());
        assertEquals(3, buffer.limit());
        assertEquals(2f, buffer.get(1), 0f);
    }

    // TrackInfo, UnsupportedFormatException
    @Test
    public void trackHashAndFormatMessage() {
        TrackInfo track = new TrackInfo(new ArrayList<>(), 'a', 1.0, 2.5, "English", "en");
        // Char 'a' and "en" are hashed first, then "English"; swapping the two strings changes the
        // hash, so order matters.
        assertEquals((31 * 'a' + "en".hashCode()) * 31 + "English".hashCode(), track.hashCode());
        assertNotEquals(track.hashCode(), new TrackInfo(null, 'a', 1.0, 2.5, "en", "English").hashCode());
        assertEquals(2.5, track.getDuration(), 0);
        // Rate, channel count and encoding appear in that order in the message.
        assertEquals("Unhandled format: 44100 Hz, 2 channels in encoding 3",
                new UnsupportedFormatException(44100, 2, 3).getMessage());
    }
}
