/*
 * Builds a white overlay in code with a centred spinner and a close icon at the top end; the
 * overlay starts hidden. startLoading shows it with the icon hidden, and onAdLoaded or a caller
 * using getCloseIcon reveals the icon. dismiss hides the overlay and reports to the listener,
 * passing the overlay itself as the clicked view.
 */
package net.nc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The overlay shown while the browser page opens: a spinner over the page, and a close icon that
 * the page shows once back is unlocked (or once the overlay's ad is loaded). Closing it tells the
 * listener.
 */
public class LoadingWebsiteLayout extends FrameLayout {

    public final ProgressBar progress;
    public final ImageView closeIcon;
    public View.OnClickListener listener;

    public LoadingWebsiteLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the overlay are consumed and do not reach the views beneath it.
        setClickable(true);
        setVisibility(GONE);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeIcon = new ImageView(context);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeIcon.setVisibility(GONE);
        // A tap on the icon goes through dismiss, so the listener is notified.
        closeIcon.setOnClickListener(v -> dismiss());
        addView(closeIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        // Each start hides the icon again, so an icon revealed during an earlier load does not
        // carry over.
        closeIcon.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void onAdLoaded() {
        closeIcon.setVisibility(VISIBLE);
    }

    public View getCloseIcon() {
        return closeIcon;
    }

    public void dismiss() {
        // Dismissing a hidden overlay does nothing, so the listener hears once per showing.
        if (!isShowing()) {
            return;
        }
        setVisibility(GONE);
        if (listener != null) {
            listener.onClick(this);
        }
    }
}
