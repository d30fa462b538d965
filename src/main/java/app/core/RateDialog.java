/*
 * A DialogFragment that asks for a rating: building the dialog stores a flag in the main
 * activity's preferences, and the positive button opens this app's store listing.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vividapplab.smooth.flight.browser2.R;

/** Asks the user to rate the app; rating opens the app's store page. */
public class RateDialog extends DialogFragment {

    /**
     * Set only by the one-argument constructor; show() casts it to FragmentActivity, so only such
     * instances can call show().
     */
    public Context host;

    /**
     * The empty constructor lets the fragment manager recreate the dialog itself; host is then
     * null.
     */
    public RateDialog() {
    }

    public RateDialog(Context context) {
        this.host = context;
    }

    /** Shows the dialog over the activity given to the constructor. */
    public void show() {
        // Uses the activity's support fragment manager with the tag "RateDialog".
        show(((FragmentActivity) host).getSupportFragmentManager(), "RateDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached.
        Context context = requireContext();
        // The request is made once: the browser page's back offers it no more.
        Preferences.getInstance().putBoolean("MAIN_UI_RATE_REQUEST_ALIVE", true);
        // The rate button sends an ACTION_VIEW intent for a store link built from this package
        // name; cancel has a null listener, so it only dismisses.
        return new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.setting_rating_title)
                .setMessage(R.string.about_like_us)
                .setPositiveButton(R.string.setting_rating_title, (d, w) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
