/*
 * Shows web pages in a browser screen and offers downloads of the videos found on them.
 * onCreateView builds the search box, web view, toolbar and loading overlay in code. initViews
 * then creates a VideoWebPresenter, handing it this fragment as callback, and loads a search term
 * or URL from the fragment arguments or, failing those, from the launching intent. handleMessage
 * dispatches the fragment's messages and forwards all but the tutorial message to the presenter on
 * the main thread. A loading overlay shown in onViewCreated swallows back presses until
 * msg_unlock_backpress arrives five seconds later.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;
import java.util.List;

import net.nc.view.LoadingWebsiteLayout;

public class VideoWebFragment extends BaseFragment<VideoDownloadActivity> implements VideoWebPresenter.DetectorCallback, VideoWebListener {

    /**
     * Static, so it is shared by every instance in the process: once any instance shows the
     * download tutorial, later msg_tutorial_download messages are ignored.
     */
    public static boolean hasShownTutorial = false;
    /**
     * Starts true and is cleared only by msg_unlock_backpress, which onViewCreated schedules 5000
     * ms out. While it is true, back presses over the loading overlay are consumed without closing
     * it.
     */
    public boolean backPressLocked = true;

    /**
     * Both values go into the arguments bundle for handleArguments; a non-empty search wins over
     * the URL in loadSearchOrUrl.
     */
    public static VideoWebFragment newInstance(String search, String url) {
        VideoWebFragment fragment = new VideoWebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("URL_KEY", url);
        arguments.putString("SEARCH_KEY", search);
        fragment.setArguments(arguments);
        return fragment;
    }

    public CustomWebView webView;
    public VideoInfo videoInfo;
    public String pageUrl;
    public String searchKeyword;
    public VideoInfoPopup videoInfoPopup;
    public SearchEditText searchEditText;
    public ProgressBar progressBar;
    public BottomToolbar bottomToolbar;
    public View downloadButton;
    public View bottomView;
    public DownloadGuide downloadGuide = new DownloadGuide();
    public LottieAnimationView floatingIndicator;
    /**
     * Set by both the page-started and page-finished messages; onUrlTimeout clears it once the
     * current URL matches a saved site.
     */
    public boolean pageLoadPending = false;
    public LoadingWebsiteLayout loadingLayout;
    /**
     * Set when the download button becomes enabled while the loading overlay is still showing; the
     * overlay listener only resets it to false.
     */
    public boolean loadingDismissed = false;

    public VideoWebPresenter presenter;

    /**
     * Checks, in order, the download guide, the loading overlay, the info popup and web history,
     * and consumes the press at the first that applies. Otherwise showRateDialogIfNeeded decides,
     * so false leaves back handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (downloadGuide.dismissIfShowing()) {
            return true;
        }
        // While the loading overlay is up, back is consumed; it only closes the overlay once unlocked
        if (loadingLayout.isShowing()) {

            if(!backPressLocked) {
                loadingLayout.dismiss();
            }

            return true;
        }
        if (videoInfoPopup != null && videoInfoPopup.isShowing()) {
            videoInfoPopup.dismiss();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return showRateDialogIfNeeded();
    }

    /**
     * Returns silently when the web view has no URL, the fragment is detached, or pageUrl (set
     * from the URL_KEY argument) is empty.
     */
    public void addToFavorites() {
        if (ResourceUtil.isEmpty(webView.getUrl()))
            return;
        if (getActivity() == null)
            return;
        if (TextUtils.isEmpty(pageUrl))
            return;
        // Either way, the item is rebuilt from the web view's current title and URL and stamped
        // with the current time.
        FavoriteItem favoriteItem = presenter.findSiteByUrl(webView.getUrl());
        if (favoriteItem != null && !favoriteItem.getUrl().equals(webView.getUrl())) {
            FavoriteItem item = new FavoriteItem();
            item.setTime(System.currentTimeMillis());
            item.setName(webView.getTitle());
            item.setUrl(webView.getUrl());
            favoriteItem = item;
        } else {
            favoriteItem = new FavoriteItem();
            favoriteItem.setTime(System.currentTimeMillis());
            favoriteItem.setName(webView.getTitle());
            favoriteItem.setUrl(webView.getUrl());
        }

        // The duplicate check compares against the web view's current URL. A match shows a toast
        // instead of the add dialog.
        List<FavoriteItem> siteList = browserActivity.getSiteRepository().getItems();
        for (FavoriteItem site : siteList) {
            if (site.getUrl().equals(webView.getUrl())) {
                ToastUtil.show(browserActivity, ResourceUtil.getString(browserActivity, R.string.favorites_web_already_add_option));
                return;
            }
        }
        new AddFavoriteDialog(getActivity(), favoriteItem.getName(), favoriteItem.getUrl(), favoriteItem.getLogo(), this).show();
    }

    public final void hideKeyboard() {
        KeyboardUtil.hide(browserActivity, searchEditText);
    }

    /**
     * Order matters: the presenter must exist before handleArguments, because a search term goes
     * straight to presenter.handleMessage. Runs from onCreateView after the search box and web
     * view exist, since loading uses both.
     */
    public final void initViews() {
        createPresenter();
        handleArguments();
        focusSearch();
    }

    /**
     * The activity intent is read only when there are no arguments. After use, its data is cleared
     * and the intent set to null, so a later call on the same activity loads nothing from it. The
     * direct_url extra is consulted only when there is no data URI.
     */
    public final void handleArguments() {
        if (getArguments() != null) {
            pageUrl = getArguments().getString("URL_KEY");
            searchKeyword = getArguments().getString("SEARCH_KEY");
            loadSearchOrUrl(searchKeyword, pageUrl);
        } else {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    intent.setData(null);
                    loadSearchOrUrl("", data.toString());
                } else {
                    String url = intent.getStringExtra("direct_url");
                    if (!TextUtils.isEmpty(url)) {
                        loadSearchOrUrl("", url);
                    }
                }
                getActivity().setIntent(null);
            }
        }
    }

    /**
     * Uses one source only. A non-empty search is sent to the presenter as an edit action with the
     * current URL. Otherwise a non-empty url is shown and loaded, and with neither the bundled 404
     * page loads. For ("cats", some URL) only "cats" is used.
     */
    public final void loadSearchOrUrl(String search, String url) {
        if (!ResourceUtil.isEmpty(search)) {
            Message message = Message.obtain();
            message.what = R.id.msg_video_web_edit_action;
            message.obj = search;
            presenter.handleMessage(message, webView.getUrl());
        } else if (!ResourceUtil.isEmpty(url)) {
            searchEditText.setEditText(url);
            loadUrl("", url);
        } else {
            loadUrl("", "file:///android_asset/web/error/404.htm");
        }
    }

    public final void createPresenter() {
        presenter = new VideoWebPresenter(browserActivity, this);
    }

    public final void focusSearch() {
        hideKeyboard();
    }

    /**
     * Returns true only when it actually shows the rate dialog, which is why back handlers treat
     * true as a consumed press. It returns false when slot 400005 is unavailable or the
     * MAIN_UI_RATE_REQUEST_ALIVE preference is set.
     */
    public final boolean showRateDialogIfNeeded() {
        if (!AdManager.getSlot(400005).isAvailable()) {
            return false;
        }

        if (Preferences.getInstance().getBoolean("MAIN_UI_RATE_REQUEST_ALIVE", false)) {
            return false;
        }
        new RateDialog().show(getFragmentManager(), "RateFragment");
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built in code and swapped into layout placeholders by ViewUtils. Each one
        // is given the id of the placeholder it replaces.
        View view = inflater.inflate(R.layout.activity_video_web, container, false);
        bottomToolbar = new BottomToolbar(getActivity(), BottomToolbar.STYLE_BROWSER);
        ViewUtils.replaceView(view.findViewById(R.id.rl_bottom), bottomToolbar);

        searchEditText = new SearchEditText(getActivity());
        searchEditText.setId(R.id.et_search);
        searchEditText.setSingleLine(true);
        searchEditText.setTextColor(browserActivity.getResources().getColor(R.color.common_input_color));
        searchEditText.setHintTextColor(browserActivity.getResources().getColor(R.color.common_input_hint_color));
        searchEditText.setTextSize(12);
        searchEditText.setBackgroundResource(R.drawable.b1_selector_common_edittext_bg);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(browserActivity.getResources().getDrawable(R.drawable.b1_icon_search), null, null, null);
        searchEditText.setCompoundDrawablePadding(DisplayUtil.dp2px(browserActivity, 8));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setHint(ResourceUtil.getString(getContext(), R.string.search_hint));
        searchEditText.setPadding(DisplayUtil.dp2px(browserActivity, 15), DisplayUtil.dp2px(browserActivity, 8), DisplayUtil.dp2px(browserActivity, 10), DisplayUtil.dp2px(browserActivity, 8));
        ViewUtils.replaceView(view.findViewById(R.id.et_search), searchEditText);

        progressBar = view.findViewById(R.id.pb_load);

        webView = new CustomWebView(getActivity());
        webView.setId(R.id.web_page);
        webView.setupSettings();
        ViewUtils.replaceView(view.findViewById(R.id.web_page), webView);

        View backButton = view.findViewById(R.id.ib_back);
        downloadButton = view.findViewById(R.id.btn_check);

        bottomView = view.findViewById(R.id.fragment_bottom_view);
        floatingIndicator = view.findViewById(R.id.btn_floating_indicate);
        floatingIndicator.setRepeatCount(100);

        // The rate dialog takes priority. Otherwise the activity finishes when the navigation
        // stack is empty and the host is a LauncherActivity, and popOrFinish runs in every other
        // case; web history is not consulted here.
        backButton.setOnClickListener(v -> {
            if(showRateDialogIfNeeded()) {
                return;
            }
            NavigationStack stack = hostActivity.getNavigation();
            if ((stack.size() == 0) && (hostActivity instanceof LauncherActivity)){
                hostActivity.finish();
            } else {
                stack.popOrFinish();
            }
        });
        downloadButton.setOnClickListener(v -> {
            downloadGuide.show(getActivity());
            presenter.onDownloadClick(webView.getUrl());
        });
        // Reacts to IME GO or an Enter key release. Every path returns true, so the editor action
        // is always consumed; blank trimmed text only hides the keyboard.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_GO) || ((event != null) && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                KeyboardUtil.hide(browserActivity, searchEditText);
                String text = searchEditText.getTrimmedText();
                if (ResourceUtil.isEmpty(text)) {
                    return true;
                }
                Message message = Message.obtain();
                message.what = R.id.msg_video_web_edit_action;
                message.obj = text;
                presenter.handleMessage(message, webView.getUrl());
            }
            return true;
        });

        initViews();

        // The overlay is swapped into its placeholder like the other views; onViewCreated then
        // shows it and starts its loading animation.
        loadingLayout = new LoadingWebsiteLayout(getActivity());

        loadingLayout.setListener(v -> {
            if(loadingDismissed) {
                loadingDismissed = false;
            }
        });
        loadingLayout.setId(R.id.layout_loading);
        ViewUtils.replaceView(view.findViewById(R.id.layout_loading), loadingLayout);

        return view;
    }

    /**
     * The search box shows the search term when given, else the URL. Only a non-empty URL is
     * loaded, so a search with an empty URL just changes the text.
     */
    @Override
    public void loadUrl(String search, String url) {
        if (!ResourceUtil.isEmpty(search)) {
            searchEditText.setEditText(search);
        } else {
            searchEditText.setEditText(url);
        }
        if (!ResourceUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The popup is created once and reused, so later calls keep the first item and only replace
     * the video list. Status 11 is applied on every call, and showAt runs only if the popup is
     * hidden.
     */
    @Override
    public void showDownloadInfo(FavoriteItem item, ArrayList<VideoInfo> videoList) {
        Analytics.logEvent(browserActivity, "fun", "show", "web_%s_download_info");
        if (videoInfoPopup == null) {
            videoInfoPopup = new VideoInfoPopup(getActivity(), item);
        }
        videoInfoPopup.setVideoList(videoList);
        if (!videoInfoPopup.isShowing()) {
            videoInfoPopup.showAt(bottomView);
        }
        videoInfoPopup.setStatus(11);
    }

    /**
     * Shows the popup only after asking to hide the keyboard, delaying 300 ms when the keyboard
     * was open. If no InputMethodManager is available, nothing is shown.
     */
    @Override
    public void showPopup(FavoriteItem item) {
        if (videoInfoPopup == null) {
            videoInfoPopup = new VideoInfoPopup(getActivity(), item);
        }

        InputMethodManager manager = (InputMethodManager) browserActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            boolean hide = manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            // Give the keyboard time to close before showing the popup
            if (hide) {
                new Handler().postDelayed(() -> {
                    if (null != videoInfoPopup)
                        videoInfoPopup.showAt(bottomView);
                }, 300);
            } else
                videoInfoPopup.showAt(bottomView);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Reacts only to VideoSiteRequest results. Code 0 refreshes video sites, sets toolbar mode 0
     * and shows a success toast. Code 2 sets mode 1 with a failure toast, and any other code
     * changes nothing.
     */
    @Override
    public void onResult(ApiRequest res, RequestContext context, Object object) {
        if (res instanceof VideoSiteRequest)
            if (res.getCode() == 0) {
                browserActivity.sendMessage(R.id.msg_flush_video_site);
                bottomToolbar.setMode(0);
                ToastUtil.show(browserActivity, ResourceUtil.getString(browserActivity, R.string.common_success));
            } else if (res.getCode() == 2) {
                bottomToolbar.setMode(1);
                ToastUtil.show(browserActivity, ResourceUtil.getString(browserActivity, R.string.common_failed));
            }
    }

    @Override
    public void onUrlTimeout(int what) {
        if (what == R.id.msg_web_page_url_times_up) {
            // Re-arm the timer; reset the toolbar once the loaded page is a saved site
            sendMessageDelayed(what, 5000);
            // Each saved site is compared with the current URL. A match clears pageLoadPending and
            // sets mode 0.
            if (pageLoadPending) {
                List<FavoriteItem> siteList = browserActivity.getSiteRepository().getItems();
                for (FavoriteItem site : siteList) {
                    if (site.getUrl().equals(webView.getUrl())) {
                        pageLoadPending = false;
                        bottomToolbar.setMode(0);
                    }
                }
            }
        }
    }

    /**
     * Pending timeout and delayed-JavaScript messages are removed so neither runs after teardown.
     * The web view is detached, paused, emptied, cleared of history and cache, destroyed and
     * nulled, which the null checks in onProgressChanged and handleMessage rely on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeMessage(R.id.msg_web_page_url_times_up);
        removeMessage(R.id.msg_execute_javascript_delay);
        if (webView != null) {
            ViewAttacher.release(webView);
            webView.onPause();
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        if (presenter != null) {
            presenter.reset();
            presenter = null;
        }

        AdManager.AdSlot adSlot = AdManager.getDefaultSlot();
        adSlot.load(600021);

        if(adSlot.isLoaded()) {
            adSlot.release();
        }
    }

    /**
     * Same exit rule as the back button, except that web history is tried first and no rate dialog
     * is offered.
     */
    @Override
    public void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            NavigationStack stack = hostActivity.getNavigation();
            if ((stack.size() == 0) && (hostActivity instanceof LauncherActivity)){
                hostActivity.finish();
            } else {
                stack.popOrFinish();
            }
        }
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void showInfoPopup() {
        if (videoInfoPopup != null) {
            videoInfoPopup.setStatus(12);
        }
    }

    @Override
    public void dismissPopup() {
        if (videoInfoPopup != null) {
            videoInfoPopup.dismiss();
        }
    }

    @Override
    public void hideBottomToolbar() {
        if (bottomToolbar != null && bottomToolbar.getVisibility() == View.VISIBLE) {
            bottomToolbar.setMode(3);
        }
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * The button shows only when the activity allows downloads and enabled is true. Otherwise the
     * Lottie animation stops, the static download image returns and the button leaves the layout.
     * Enabling while the overlay shows sets loadingDismissed.
     */
    @Override
    public void setDownloadButtonState(boolean enabled) {
        if (browserActivity.isDownloadAllowed() && enabled) {
            downloadButton.setVisibility(View.VISIBLE);
            LottieUtil.playAnimation(floatingIndicator, "download", true);
            if(loadingLayout.isShowing()) {
                loadingDismissed = true;
            }
        } else {
            floatingIndicator.cancelAnimation();
            floatingIndicator.setImageResource(R.drawable.b1_btn_floating_download);
            downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * CycleInterpolator(3) runs the 0-to-16 translation through a sine with three full cycles. The
     * button therefore swings between -16 and +16 pixels horizontally, with each swing taking 200
     * ms of the 600 ms.
     */
    @Override
    public void shakeCheckButton() {
        if (downloadButton == null) return;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 16, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(3));
        translateAnimation.setDuration(600);

        downloadButton.startAnimation(translateAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bottomToolbar != null && bottomToolbar.getVisibility() == View.VISIBLE) {
            bottomToolbar.setMode(3);
        }
    }

    /**
     * The bar is reset to 10 on each call, matching the floor in onProgressChanged; the toolbar is
     * told loading has finished whenever loading is false.
     */
    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            progressBar.setProgress(10);
        }
        bottomToolbar.setLoadFinished(!loading);
    }

    /**
     * The script runs 3000 ms later through the msg_execute_javascript_delay branch of
     * handleMessage; onDestroy removes any still pending.
     */
    @Override
    public void sendJsDelayed(String js) {
        Message message = Message.obtain();
        message.what = R.id.msg_execute_javascript_delay;
        message.obj = js;
        sendMessageDelayed(message, 3000);
    }

    /**
     * Progress is floored at 10, so 3 shows as 10 and 55 as 55. Each tick also refreshes the
     * toolbar's back and forward buttons from the web view history.
     */
    @Override
    public void onProgressChanged(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(Math.max(newProgress, 10));
        }
        if (bottomToolbar != null && webView != null) {
            bottomToolbar.setForwardEnabled(webView.canGoForward());
            bottomToolbar.setBackEnabled(webView.canGoBack());
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.msg_tutorial_download) {
            if (!hasShownTutorial) {
                downloadGuide.showAt(getActivity(), downloadButton);
                hasShownTutorial = true;
            }
            return;
        }

        // Both page events mark a pending load. A start also sets toolbar mode 1 and puts the
        // string in message.obj into the search box.
        if (message.what == R.id.msg_web_page_on_started) {
            pageLoadPending = true;
            bottomToolbar.setMode(1);
            searchEditText.setEditText((String) message.obj);
        } else if (message.what == R.id.msg_web_page_on_finished) {
            pageLoadPending = true;
        }
        // The presenter is called only on the main looper with a non-null web view. Any throwable
        // is printed and swallowed so the branches below still run.
        try {
            if (webView != null && Looper.getMainLooper().equals(Looper.myLooper())) {
                String url = webView.getUrl();
                presenter.handleMessage(message, url);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // arg2 picks the slot: 600012 sets popup status 10, while 600021 belongs to the loading
        // overlay, which is notified on load and closed on click.
        if (message.what == R.id.msg_ad_controller_onLoaded) {
            if (videoInfoPopup != null && message.arg2 == 600012) {
                videoInfoPopup.setStatus(10);
            }

            if (message.arg2 == 600021) {
                loadingLayout.onAdLoaded();
            }

        } else if (message.what == R.id.msg_ad_controller_onClicked) {
            if (600021 == message.arg2) {
                loadingLayout.dismiss();
            }
        }

        if (message.what == R.id.msg_video_bottom_toolbar_collect) {
            addToFavorites();
        }

        // Both messages pass a string obj to loadSearchOrUrl with an empty search, so it is shown
        // and loaded, or the 404 page loads if it is empty.
        if (message.what == R.id.msg_web_page_should_override_url_loading || message.what == R.id.msg_show_web_page) {
            if (message.obj instanceof String) {
                loadSearchOrUrl("", (String) message.obj);
            }
        }

        if (message.what == R.id.msg_execute_javascript_delay) {
            if (webView != null && message.obj instanceof String) {
                webView.evaluateJavascript((String) message.obj, null);
            }
        }

        if (message.what == R.id.msg_video_info_download) {
            videoInfoPopup.downloadVideo((VideoInfo) message.obj);
        } else if (message.what == R.id.msg_video_info_play) {
            videoInfoPopup.playVideo((VideoInfo) message.obj);
        } else if (message.what == R.id.msg_video_info_size_changed) {
            videoInfoPopup.setStatus(15);
        }
        else if (message.what == R.id.msg_unlock_backpress) {
            backPressLocked = false;
            if (loadingLayout != null && loadingLayout.isShowing()) {
                loadingLayout.getCloseIcon().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The status bar color is set to 0, then to colorPrimary when translucency is supported on API
     * 21 or later. Ad slot 600021 is shown, the overlay started, and the back-press unlock
     * scheduled 5000 ms out; loadingLayout must already exist from onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setStatusBarColor(getActivity(), 0);
        StatusBarUtil.applyPadding(view);
        if (StatusBarUtil.isTranslucentSupported() && Build.VERSION.SDK_INT >= 21) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));
        }

        AdManager.getSlot(600021).show();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startLoading();

        sendMessageDelayed(R.id.msg_unlock_backpress, 5000);
    }
}
