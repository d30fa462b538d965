/*
 * The constructor builds two prefilled single-line inputs, and show lays them out in an
 * AlertDialog. OK calls add, which builds the request from whatever is typed at that moment and
 * passes it with the poster to the main activity's request executor.
 */
package app.core;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * Asks for a site's name and address; OK adds it to the site store in the background, and the
 * AddSiteResult goes to the poster's onResultReceived.
 */
public class FavoriteDialog {

    public final Context context;
    public final String logo;
    public final MsgPoster poster;
    public final EditText nameInput;
    public final EditText urlInput;
    /**
     * Set by show; null until the first show.
     */
    public android.app.AlertDialog dialog;

    public FavoriteDialog(Context context, String name, String url, String logo, MsgPoster poster) {
        this.context = context;
        this.logo = logo;
        this.poster = poster;
        nameInput = new EditText(context);
        nameInput.setSingleLine(true);
        nameInput.setHint(R.string.web_add_favorite_name);
        nameInput.setText(name);
        urlInput = new EditText(context);
        urlInput.setSingleLine(true);
        // The URI type only shapes the keyboard; the text is not checked.
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        urlInput.setHint(R.string.web_add_favorite_url);
        urlInput.setText(url);
    }

    /** Shows the dialog. */
    public void show() {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtil.dp2px(context, 16);
        form.setPadding(pad, pad, pad, 0);
        form.addView(nameInput);
        form.addView(urlInput);
        dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.web_add_favorite_title)
                .setView(form)
                .setPositiveButton(android.R.string.ok, (d, which) -> add())
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.show();
    }

    public void add() {
        BrowserActivity host = BrowserActivity.getInstance();
        // Without a live main activity OK does nothing, and the poster never hears a result.
        if (host == null) {
            return;
        }
        // Name and address are passed as typed, empty strings included.
        AddSiteResult request = host.getSiteRequests().addSite(nameInput.getText().toString(),
                urlInput.getText().toString(), logo);
        host.getRequestExecutor().execute(poster, request, null);
    }
}
