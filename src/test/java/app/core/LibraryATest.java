/*
 * Tests library classes through their public calls: keyframe animations with easing and value
 * callbacks, split point paths, theme colour lookups, popup anchoring, a byte-array request
 * against a local HTTP server, URL and error helpers, JSON reading and writing, and feature flags
 * read from system properties. Robolectric supplies the Android runtime. Where a test changes
 * static state, such as response recording or flag instances, it restores that state in a finally
 * block so later tests see the defaults.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Library classes (animation, theme, popup, requests, JSON, flags) through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryATest {

    /**
     * The keyframe has a null interpolator; the first test shows such a keyframe blends linearly.
     */
    private static <T> AnimationKeyframe<T> frame(T start, T end, float from, float to) {
        return new AnimationKeyframe<>(start, end, from, to, null);
    }

    /**
     * Compares both coordinates within 1e-4.
     */
    private static void assertPoint(float x, float y, PointF point) {
        assertArrayEquals(new float[] {x, y}, new float[] {point.x, point.y}, 1e-4f);
    }

    // A point animation blends linearly in its current keyframe, or takes the callback's value.
    @Test
    public void pointAnimationInterpolatesOrAsksCallback() {
        // The keyframes span frames 0 to 30, so progress p maps to frame 30p. At 0.25 that is
        // frame 7.5, a fraction of 0.75 into the first keyframe, giving x = 100 × 0.75 = 75 and y
        // = 10 + 10 × 0.75 = 17.5.
        PointKeyframeAnimation animation = new PointKeyframeAnimation(Arrays.asList(
                frame(new PointF(0, 10), new PointF(100, 20), 0, 10),
                new AnimationKeyframe<>(new PointF(100, 20), new PointF(100, 60), 10, 30,
                        new AccelerateInterpolator())));
        animation.setProgress(0.25f); // frame 7.5: three quarters into the first keyframe
        assertPoint(75, 17.5f, animation.getValue());

        float[] seen = new float[5];
        PointF[] answer = {null};
        // The callback receives the keyframe's start and end frames and values, the eased and
        // linear fractions within that keyframe, and the overall progress.
        animation.setValueCallback((startFrame, endFrame, start, end, eased, linear, overall) -> {
            seen[0] = startFrame; seen[1] = endFrame; seen[2] = eased; seen[3] = linear; seen[4] = overall;
            return answer[0];
        });
        animation.setProgress(2f / 3); // frame 20: half-way, eased to 0.25, into the second keyframe
        // The blend uses the eased fraction: y = 20 + 40 × 0.25 = 30, where the linear 0.5 would
        // give 40.
        assertPoint(100, 30, animation.getValue()); // null answer: linear blend
        assertArrayEquals(new float[] {10, 30, 0.25f, 0.5f, 2f / 3}, seen, 1e-5f);
        answer[0] = new PointF(-1, -2);
        // Read again after the answer changes, so the callback is consulted on every getValue.
        assertEquals(new PointF(-1, -2), animation.getValue());

        // A keyframe with no end value makes getValue throw IllegalStateException.
        PointKeyframeAnimation missing = new PointKeyframeAnimation(
                Collections.singletonList(frame(new PointF(), null, 0, 1)));
        assertThrows(IllegalStateException.class, missing::getValue);
    }

    @Test
    public void splitPathTakesEachAxisFromItsOwnAnimation() {
        // x runs from 0 to 100 over frames 0 to 10, so progress 0.3 is frame 3 and x is 30; y
        // stays at 50.
        AnimatableFloat x = new AnimatableFloat(Collections.singletonList(frame(0f, 100f, 0, 10)));
        AnimatableFloat y = new AnimatableFloat(Collections.singletonList(frame(50f, 50f, 0, 10)));
        SplitDimensionPathValue path = new SplitDimensionPathValue(x, y);
        ValueAnimationBase<PointF, PointF> animation = path.createAnimation();
        animation.setProgress(0.3f);
        assertPoint(30, 50, animation.getValue());
        // The (x, y) path is not static because x changes, while the (y, y) path is. Asking the
        // combined path for keyframes throws.
        assertFalse(path.isStatic());
        assertTrue(new SplitDimensionPathValue(y, y).isStatic());
        assertThrows(UnsupportedOperationException.class, path::getKeyframes);
    }

    /**
     * Wraps the application in the given theme so attribute lookups resolve against it.
     */
    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    // The disabled colour of a stateful theme colour list is its disabled-state colour.
    @Test
    public void disabledColorFromStatefulListOrByDisabledAlpha() {
        Context context = themed(androidx.appcompat.R.style.Theme_AppCompat_Light);
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        ColorStateList list = array.getColorStateList(0);
        array.recycle();
        int disabled = list.getColorForState(new int[] {-android.R.attr.state_enabled}, 0);
        assertNotEquals(list.getDefaultColor(), disabled);
        assertEquals(disabled, ThemeUtils.getDisabledColor(context, android.R.attr.textColorPrimary));

        // A plain colour gets the theme's disabledAlpha.
        int accent = ThemeUtils.getThemeColor(context, androidx.appcompat.R.attr.colorAccent);
        TypedValue alpha = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, alpha, true);
        // Expected alpha is round(alpha(accent) × disabledAlpha); for example an opaque accent
        // with a disabledAlpha of 0.5 gives round(127.5) = 128.
        int expected = ColorHelper.withAlpha(accent, Math.round(Color.alpha(accent) * alpha.getFloat()));
        assertNotEquals(accent, expected);
        assertEquals(expected, ThemeUtils.getDisabledColor(context, androidx.appcompat.R.attr.colorAccent));
    }

    @Test
    public void appCompatThemeCheckLogsOnlyForOtherThemes() {
        // The check logs one entry under the ThemeUtils tag for a non-AppCompat theme and nothing
        // for an AppCompat one.
        View view = new View(RuntimeEnvironment.getApplication());
        ThemeUtils.checkAppCompatTheme(view, themed(androidx.appcompat.R.style.Theme_AppCompat_Light));
        assertTrue(ShadowLog.getLogsForTag("ThemeUtils").isEmpty());
        ThemeUtils.checkAppCompatTheme(view, themed(android.R.style.Theme_Material_Light));
        assertEquals(1, ShadowLog.getLogsForTag("ThemeUtils").size());
    }

    // The overlapAnchor attribute reaches the platform popup.
    @Test
    public void overlapAnchorReachesPlatformPopup() {
        Context context = themed(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The attribute set is built in memory. Without it overlapAnchor reads false, and the
        // support setter overrides either value.
        AnchoredPopupWindow popup = new AnchoredPopupWindow(context, Robolectric.buildAttributeSet()
                .addAttribute(androidx.appcompat.R.attr.overlapAnchor, "true").build(), 0, 0);
        assertTrue(popup.getOverlapAnchor());
        assertFalse(new AnchoredPopupWindow(context, null, 0, 0).getOverlapAnchor());
        popup.setSupportOverlapAnchor(false);
        assertFalse(popup.getOverlapAnchor());
    }

    /**
     * Port 0 on loopback picks a free port. The handler echoes the path in the body, adds X-Test,
     * and copies the X-Ask request header into X-Echo ("null" when absent). It answers 404 for
     * /missing and 200 otherwise; a length of 0 sends the body chunked.
     */
    private static HttpServer serve() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            exchange.getResponseHeaders().add("X-Test", "yes");
            exchange.getResponseHeaders().add("X-Echo", String.valueOf(exchange.getRequestHeaders().getFirst("X-Ask")));
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(("got " + path).getBytes("UTF-8"));
            }
        });
        server.start();
        return server;
    }

    /**
     * Polls up to five seconds and idles the main looper each time, because Volley delivers
     * responses on the main thread. Returns null if nothing arrives.
     */
    private static NetworkResponse fetch(RequestQueue queue, ByteArrayRequest request, NetworkResponse[] got)
            throws InterruptedException {
        queue.add(request);
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    // A GET delivers the raw response and records url, method, headers, status and body.
    @Test
    public void byteArrayRequestDeliversAndRecords() throws Exception {
        HttpServer server = serve();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // NoCache makes every fetch reach the server; the queue is stopped in finally.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        try {
            // Recording is switched on statically, so the response body is kept as well; finally
            // switches it off again.
            ResponseRecorder.setEnabled(true);
            NetworkResponse[] got = {null};
            ByteArrayRequest request = new ByteArrayRequest(base + "/page", r -> got[0] = r);
            NetworkResponse response = fetch(queue, request, got);
            assertEquals(200, response.statusCode);
            assertEquals("got /page", new String(response.data, "UTF-8"));
            ResponseRecorder recorder = request.recorder;
            assertEquals(base + "/page GET 200 yes", recorder.url + " " + recorder.method + " "
                    + recorder.statusCode + " " + recorder.responseHeaders.get("X-Test"));
            assertArrayEquals(response.data, recorder.responseBody);

            // Body recording off: headers still kept, body not. Given request headers are sent.
            ResponseRecorder.setEnabled(false);
            NetworkResponse[] plain = {null};
            Map<String, String> ask = Collections.singletonMap("X-Ask", "hi");
            ByteArrayRequest second = new ByteArrayRequest(base + "/other", ask, r -> plain[0] = r);
            assertEquals(200, fetch(queue, second, plain).statusCode);
            assertEquals("yes hi", second.recorder.responseHeaders.get("X-Test") + " " + second.recorder.responseHeaders.get("X-Echo"));
            // The recorder keeps the given header map itself, which assertSame proves.
            assertSame(ask, second.recorder.requestHeaders);
            assertNull(second.recorder.responseBody);

            // An error status still reaches the listener, through the error wrapper.
            NetworkResponse[] error = {null};
            // A 404 still produces a response with its status code.
            assertEquals(404, fetch(queue, new ByteArrayRequest(base + "/missing", r -> error[0] = r), error).statusCode);
        } finally {
            ResponseRecorder.setEnabled(false);
            queue.stop();
            server.stop(0);
        }
    }

    @Test
    public void webUtilsResolvesUrlAndFindsNetworkErrorsInCauses() {
        // The resolver prefers the request's string URL and falls back to its Uri only when the
        // string is null.
        assertEquals("http://a/", WebUtils.urlResolver.resolve(new WebRequest("http://a/", Uri.parse("http://b/"))));
        assertEquals("http://b/", WebUtils.urlResolver.resolve(new WebRequest(null, Uri.parse("http://b/"))));
        // The cause chain is searched: a nested NetworkException with code 0 counts as a network
        // error, one with code 3 does not.
        assertTrue(WebUtils.isNetworkError(new IOException("outer", new NetworkException("down", 0, null))));
        assertFalse(WebUtils.isNetworkError(new IOException("outer", new NetworkException("http", 3, null))));
    }

    // An ad response reads its fields and writes back every field it read.
    @Test
    public void adResponseRoundTripsItsJson() throws Exception {
        // The input includes an unknown "extra" field and a nested ad_json holding an int, a
        // double, true, null, a string and an object, so the write-back must carry all of them.
        String json = "{\"ad_html\":\"<b>x</b>\",\"ad_base_url\":\"http://ads/\",\"ad_json\":"
                + "{\"n\":1,\"d\":2.5,\"list\":[true,null,\"s\",{\"k\":-7}]},\"extra\":\"kept\"}";
        AdResponse response = new AdResponse(new JsonReader(new StringReader(json)));
        assertEquals("<b>x</b>", response.adHtml);
        assertEquals("http://ads/", response.adBaseUrl);
        assertEquals(-7, response.adJson.getJSONArray("list").getJSONObject(3).getInt("k"));
        StringWriter out = new StringWriter();
        response.writeTo(new JsonWriter(out));
        // Both sides are re-serialised through JSONObject, so spacing in the written text does not
        // matter.
        assertEquals(new JSONObject(json).toString(), new JSONObject(out.toString()).toString());

        // Absent fields stay null.
        AdResponse empty = new AdResponse(new JsonReader(new StringReader("{\"other\":0}")));
        assertTrue(empty.adHtml == null && empty.adJson == null);
    }

    @Test
    public void resultStatusCountsKeyPresenceAndStringEntryEscapes() throws Exception {
        ResultStatus status = new ResultStatus();
        // A present "result" key gives 1 even when its value is false; a document with only
        // "error" gives 0.
        status.parse("{\"result\":false}");
        assertEquals(1, status.getResult());
        status.parse("{\"error\":1}");
        assertEquals(0, status.getResult());

        JsonStringWriter writer = new JsonStringWriter();
        // The entry writes a quoted string with the inner quotes and newline escaped.
        new JsonStringEntry("say \"hi\"\n").writeTo(writer);
        assertEquals("\"say \\\"hi\\\"\\n\"", writer.toString());
    }

    // The flags answer their defaults, overrides when set, and are read once per holder.
    @Test
    public void flagsAnswerDefaultsAndOverrides() {
        // Defaults: both feature flags are on, logging is off, and the string reader is on.
        assertTrue(FeatureFlag.isEnabled());
        assertTrue(FeatureFlags.isEnabled() && !FeatureFlags.isLoggingEnabled());
        MeasurementFlags measurement = new MeasurementFlags();
        assertTrue(measurement.isStringReaderEnabled());

        // The static instances are saved because the test replaces them; finally restores them and
        // clears the properties.
        FeatureFlag savedFlag = FeatureFlag.INSTANCE;
        FeatureFlags savedFlags = FeatureFlags.instance;
        try {
            // Overrides are system properties named as package, a colon, then the flag name.
            System.setProperty("app.core:feature.enabled", "false");
            System.setProperty("app.core:feature.debug", "true");
            System.setProperty("com.google.android.gms.measurement:measurement.client.string_reader", "false");
            // The running instances read their flags once, on first use.
            assertTrue(FeatureFlag.isEnabled() && FeatureFlags.isEnabled() && !FeatureFlags.isDebugEnabled());
            // Fresh instances read the properties and see the overrides. The measurement object
            // was created and used before the override, yet it now returns false, so it reads the
            // property on each call.
            FeatureFlag.INSTANCE = new FeatureFlag();
            FeatureFlags.instance = new FeatureFlags();
            assertFalse(FeatureFlag.isEnabled());
            assertFalse(FeatureFlags.isEnabled());
            assertTrue(FeatureFlags.isDebugEnabled());
            assertFalse(measurement.isStringReaderEnabled());
        } finally {
            System.clearProperty("app.core:feature.enabled");
            System.clearProperty("app.core:feature.debug");
            System.clearProperty("com.google.android.gms.measurement:measurement.client.string_reader");
            FeatureFlag.INSTANCE = savedFlag;
            FeatureFlags.instance = savedFlags;
        }
    }
}
