/*
 * Shows the About screen: onCreate inflates the layout, wires the click handlers, then fills the
 * texts from string resources and the installed version name. A tap on the title closes the
 * screen. The two legal links open a clause screen with an address extra, and the rate link shows
 * a RateDialog. Taps on two bottom views build a digit string, and a tap on the version line
 * checks that string against a string resource to turn on debug mode.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vividapplab.smooth.flight.browser2.R;

public class AboutActivity extends BaseActivity {
    public TextView titleView;
    /**
     * Grows by one digit per tap on bottom_1 or bottom_2, so taps 1, 2, 1 give "121";
     * onVersionClicked reads it and may reset it.
     */
    public StringBuilder debugInput = new StringBuilder();

    public final void closeActivity() {
        finish();
    }

    public final void populateViews() {
        titleView.setText(ResourceUtil.getString(this, R.string.about_title));
        TextView version = findViewById(R.id.about_us_version);
        String versionPrefix = ResourceUtil.getString(this, R.string.about_version);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(versionPrefix + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Without a version name the line is hidden, which also removes the tap target that
            // onVersionClicked listens on.
            version.setVisibility(View.GONE);
        }

        TextView likeUsTextView = findViewById(R.id.tv_rate);
        likeUsTextView.setText(ResourceUtil.getString(this, R.string.about_like_us));

        TextView privacyPolicyTextView = findViewById(R.id.tv_privacy_policy);
        privacyPolicyTextView.setText(ResourceUtil.getString(this, R.string.about_privacy_policy));

        TextView termOfUseTextView = findViewById(R.id.tv_term_of_use);
        termOfUseTextView.setText(ResourceUtil.getString(this, R.string.about_terms_of_use));
    }

    public final void bindListeners() {
        titleView = findViewById(R.id.activity_title);
        findViewById(R.id.activity_title).setOnClickListener(v -> closeActivity());
        findViewById(R.id.tv_term_of_use).setOnClickListener(view -> openTermsOfUse());
        findViewById(R.id.tv_privacy_policy).setOnClickListener(view -> openPrivacyPolicy());
        findViewById(R.id.tv_rate).setOnClickListener(view -> showRateDialog());
        findViewById(R.id.about_us_version).setOnClickListener(view -> onVersionClicked());
        findViewById(R.id.bottom_1).setOnClickListener(v -> debugInput.append(1));
        findViewById(R.id.bottom_2).setOnClickListener(v -> debugInput.append(2));
    }

    public final void onVersionClicked() {
        // Compares the whole accumulated string, not just its end. A match enables debug mode and
        // keeps the buffer. Any mismatch replaces it with an empty one, so after a wrong sequence
        // every digit must be entered again.
        if (debugInput.toString().equals(ResourceUtil.getString(this.application, R.string.debug_pwd))) {
            application.getSettings().setDebugMode(true);
        } else {
            debugInput = new StringBuilder();
        }
    }

    public final void showRateDialog() {
        (new RateDialog(this)).show();
    }

    public final void openPrivacyPolicy() {
        Intent intent = new Intent();
        // The clause screen gets its address from the clause_html_name extra; openTermsOfUse uses
        // the same key with its own address.
        intent.putExtra("clause_html_name", "https://docs.example/privacy-policy/");
        intent.setClass(this, IntentFactory.getClauseActivityClass());
        startActivity(intent);
    }

    public final void openTermsOfUse() {
        Intent intent = new Intent();
        intent.putExtra("clause_html_name", "https://docs.example/terms-of-use/");
        intent.setClass(this, IntentFactory.getClauseActivityClass());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Order matters: bindListeners assigns titleView, which populateViews writes to, so
        // swapping these calls would dereference a null field.
        bindListeners();
        populateViews();
    }

}
