package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * Asks for the name and address of the page to save; OK adds it to the favourite store and hands
 * the request's outcome to the page's onResult.
 */
public class AddFavoriteDialog implements RequestContext {

    public final Context context;
    public final String logo;
    public final VideoWebListener listener;
    public final EditText nameText;
    public final EditText urlText;
    public AlertDialog dialog;

    public AddFavoriteDialog(Context context, String name, String url, String logo, VideoWebListener listener) {
        this.context = context;
        this.logo = logo;
        this.listener = listener;
        nameText = new EditText(context);
        nameText.setSingleLine(true);
        nameText.setHint(R.string.web_add_favorite_name);
        nameText.setText(name);
        urlText = new EditText(context);
        urlText.setSingleLine(true);
        urlText.setHint(R.string.web_add_favorite_url);
        urlText.setText(url);
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dp2px(context, 16);
        content.setPadding(padding, padding, padding, 0);
        content.addView(nameText);
        content.addView(urlText);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.web_add_favorite_title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> save())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public final void save() {
        VideoSiteRequest request = new VideoSiteRequest(BrowserActivity.getInstance().getFavoriteStore(),
                nameText.getText().toString(), urlText.getText().toString(), logo);
        request.run();
        listener.onResult(request, this, null);
    }
}
