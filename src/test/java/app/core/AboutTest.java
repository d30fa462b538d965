/*
 * Checks the About screen under Robolectric: its version and title labels, the privacy link that
 * opens the clause page, and the hidden debug code entered on two bottom buttons. The main
 * activity is built and its looper idled before About is built. The debug test then reads the mode
 * back through the main activity's settings rather than through About.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vividapplab.smooth.flight.browser2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The About screen, opened over the running main activity. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private VideoDownloadActivity main;
    private AboutActivity about;

    @Before
    public void open() {
        main = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        // Runs the main activity's posted start-up work before the About activity is created on
        // top of it.
        ShadowLooper.idleMainLooper();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * Enters a code on the two bottom buttons: the character '1' taps bottom_1 and any other
     * character taps bottom_2. The tap on the version label then submits what was entered.
     */
    private void type(String code) {
        for (char c : code.toCharArray()) {
            about.findViewById(c == '1' ? R.id.bottom_1 : R.id.bottom_2).performClick();
        }
        about.findViewById(R.id.about_us_version).performClick();
    }

    @Test
    public void showsTheVersion() {
        String version = ((TextView) about.findViewById(R.id.about_us_version)).getText().toString();
        // Only the ending is checked, so any prefix the label puts before the version number does
        // not matter.
        assertTrue(version, version.endsWith("1.0"));
        assertEquals("About", ((TextView) about.findViewById(R.id.activity_title)).getText().toString());
    }

    @Test
    public void privacyOpensTheClausePageWithItsAddress() {
        about.findViewById(R.id.tv_privacy_policy).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(ClauseActivity.class.getName(), intent.getComponent().getClassName());
        // The clause page gets its address only through the clause_html_name extra. Building
        // ClauseActivity from the same intent shows that it loads exactly that address in its
        // WebView.
        String url = intent.getStringExtra("clause_html_name");
        assertEquals("https://docs.example/privacy-policy/", url);

        ClauseActivity clause = Robolectric.buildActivity(ClauseActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(clause.webView).getLastLoadedUrl());
    }

    @Test
    public void debugCodeThenVersionTapTurnsDebugModeOn() {
        String code = about.getString(R.string.debug_pwd);
        // Dropping the first character gives a sequence one tap short. The version tap must leave
        // debug mode off and also empty debugInput, so a later attempt starts from nothing.
        type(code.substring(1));
        assertFalse(main.getSettings().isDebugMode());
        assertEquals(0, about.debugInput.length());

        // This works only because the failed attempt cleared the input; otherwise the earlier taps
        // would be prefixed to the full code.
        type(code);
        assertTrue(main.getSettings().isDebugMode());
    }
}
