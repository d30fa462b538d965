/*
 * Builds its layout in code: one single-line search field, centred in a frame with 16 dp margins
 * all round. The field does the searching itself. The fragment only reacts to the show-web-page
 * message, whose String object is the address or words to open, by showing a new VideoWebFragment
 * through the host activity.
 */
package app.core;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vividapplab.smooth.flight.browser2.R;

/**
 * The first page while video sites are off: a search box; the typed address or words open in the
 * browser page.
 */
public class StartFragment extends BaseFragment<VideoDownloadActivity> {

    public SearchEditText searchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        searchEditText = new SearchEditText(inflater.getContext());
        // The fixed id lets the platform save and restore the typed text, and lets other code find
        // the field by R.id.et_search.
        searchEditText.setId(R.id.et_search);
        searchEditText.setSingleLine(true);
        searchEditText.setHint(ResourceUtil.getString(inflater.getContext(), R.string.search_hint));
        searchEditText.setBackgroundResource(R.drawable.search_bg);
        int margin = DisplayUtil.dp2px(inflater.getContext(), 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(searchEditText, lp);
        return root;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message ids, a fragment for which isReady() is false, or a non-String object are
        // all ignored.
        if (msg.what == R.id.msg_show_web_page && isReady() && msg.obj instanceof String) {
            hostActivity.showFragment(VideoWebFragment.newInstance(null, (String) msg.obj), true);
        }
    }
}
