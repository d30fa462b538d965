/*
 * Player screen that takes a video URI from its intent, plays it in a PlayerView and layers ad
 * slots, picture-in-picture, playback speed and a download popup around it. onCreate builds the
 * views, which parses the start intent. It then checks slot 600007 and preloads slot 600014.
 * onStart plays unless an ad is showing, and onStop pauses. Ad events and popup actions come back
 * through onMessage, keyed by message type and slot id in arg2. Flags carry state between
 * callbacks: adShowing, inPip, resumeFromPip, downloadRequested, orientationPending and
 * vipClicked. A change to one flag path must keep the other callbacks' expectations.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.system.Os;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import b.b.ui.view.ShimmerLayout;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;

public class VideoPlayerActivity extends SecondaryActivity<VideoDownloadActivity> {
    /**
     * True while slot 600007 is shown. It blocks playback in onStart, playVideo and
     * onUserLeaveHint, and it blocks the bring-to-front message in onPageResume.
     */
    public boolean adShowing = false;
    /**
     * inPip is set on entering PiP and cleared in onPageResume. resumeFromPip is set on leaving
     * PiP and consumed there to restore the ad container and controls.
     */
    public boolean inPip = false, resumeFromPip = false;
    public PlayerView player;
    public Uri videoUri;
    public View speedView, vipView, bottomView;
    public ShimmerLayout vipShimmer;
    public RotateLayout rotateLayout;
    public LinearLayout rootLayout;
    public View speedTouchLayout;
    public AppCompatTextView speedText;
    public PictureInPictureParams.Builder pipParamsBuilder;
    public VideoInfoPopup videoInfoPopup;
    public String downloadDetailUrl;
    /**
     * Once slot 600014's view is in rotateLayout, later showVideoAd calls only make the container
     * visible again.
     */
    public boolean adViewAttached = false;
    /**
     * When true, onPageResume posts a message 500 ms later that makes onMessage call playVideo,
     * then clears the flag.
     */
    public boolean pendingAdDetail = false;
    /**
     * Set by openPremium so that the next onUserLeaveHint, caused by launching the premium screen,
     * does not enter PiP.
     */
    public boolean vipClicked = false;
    /**
     * Set by a download tap. It defers the video list until portrait arrives and makes one
     * onUserLeaveHint skip PiP.
     */
    public boolean downloadRequested = false;
    /**
     * True from forcing portrait for the download list until restoreOrientation releases the lock.
     */
    public boolean orientationPending = false;
    public boolean pendingPip;
    /**
     * Wall-clock milliseconds at PiP entry, used only to measure how long PiP lasted.
     */
    public long pipEnterTime;

    /**
     * Only parses the intent. Playback is started later by onStart with the stored videoUri.
     */
    @Override
    public void handleStartIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        if (!parseIntent(intent)) return;
    }

    /**
     * Resumes the player first. Returning from PiP brings back the ad container and controls. The
     * bring-to-front message goes out only when no ad is showing.
     */
    @Override
    public void onPageResume() {
        player.onHostResume();
        if (resumeFromPip) {
            inPip = false;
            resumeFromPip = false;
            showAdContainer();
            player.showControls();
        }

        if (pendingAdDetail) {
            Message msg = Message.obtain();
            msg.what = R.id.ad_detail_content_layout;
            postMessageDelayed(msg, 500);
            pendingAdDetail = false;
        }

        if (adShowing) return;

        app.sendMessage(R.id.msg_main_bring_to_front);

    }

    /**
     * Skipped in PiP, where the ad container is hidden and rotating it has no effect.
     */
    public final void refreshRotation() {
        if (inPip) return;
        updateRotation();
    }

    /**
     * Needs API 26 and the picture-in-picture app-op allowed for this uid. On API 24–25 it returns
     * false even though enterPip could work, so the back paths fall to settings or a normal back.
     */
    public boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= 26 &&
                ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Os.getuid(), getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public final void updateRotation() {
        // Does nothing while the container is hidden. showAdContainer makes it visible before calling
        // this.
        if (rotateLayout.getVisibility() != View.VISIBLE) return;
        // Landscape rotates the ad container 90 degrees and lays the root out horizontally.
        // Portrait uses 0 degrees and a vertical layout.
        rotateLayout.setAngle(ScreenUtil.isLandscape() ? 90 : 0);
        rootLayout.setOrientation(!ScreenUtil.isLandscape() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        rootLayout.requestLayout();
    }

    /**
     * The 100 ms delay lets the popup finish closing before the forced portrait is released back
     * to sensor rotation.
     */
    public final void restoreOrientation() {
        player.postDelayed(() -> {
            orientationPending = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }, 100);
    }

    /**
     * Starts loading slot 600012 before anything else; its onLoaded message later sets the popup
     * to status 10. In landscape the list is deferred: portrait is forced and
     * onConfigurationChanged shows the list once the rotation lands.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onDownloadClicked() {
        AdManager.getSlot(600012).load();
        Analytics.logEventRes(app, "fun", "click", R.string.l_video_player_download);
        if (ScreenUtil.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationPending = true;
            downloadRequested = true;
            return;
        }

        downloadRequested = true;
        showVideoInfoList();
    }

    /**
     * Requires API 24 and the PiP system feature. It hides the ad container and controls before
     * entering. On API 26+ it passes the 16:9 params built in initViews. pendingPip is cleared
     * whether or not PiP was entered.
     */
    public void enterPip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            rotateLayout.setVisibility(View.GONE);
            player.hideControls();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) enterPictureInPictureMode(pipParamsBuilder.build());
            else enterPictureInPictureMode();
        }
        if (pendingPip) pendingPip = false;
    }

    public final void openPipSettings() {
        Intent pipSettingIntent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:" + getPackageName()));
        ActivityLauncher.start(this, pipSettingIntent);
    }

    /**
     * The premium screen is started from the application context, which Android requires
     * FLAG_ACTIVITY_NEW_TASK for.
     */
    public final void openPremium() {
        vipClicked = true;
        Analytics.logEventRes(app, "fun", "click", R.string.l_video_player_premium);
        Intent premiumIntent = new Intent(app, IntentFactory.premiumActivityClass());
        premiumIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        premiumIntent.putExtra("from", 3);
        ActivityLauncher.start(app, premiumIntent);
    }

    /**
     * Three outcomes: loaded but expired is destroyed (not showing), loaded and fresh is shown
     * (showing), not loaded starts a load (not showing). adShowing is cleared again by the
     * onClosed message for 600007.
     */
    public final void refreshAdState() {
        AdManager.AdSlot slot = AdManager.getSlot(600007);
        if (slot.isLoaded()) {
            if (slot.isExpired()) {
                slot.destroy();
                adShowing = false;
            } else {
                slot.show();
                adShowing = true;
            }
        } else {
            slot.load();
            adShowing = false;
        }
    }

    public final void hideSpeedMenu() {
        speedTouchLayout.setVisibility(View.GONE);
    }

    /**
     * The builder exists only on API 26+, matching the branch in enterPip that reads it.
     */
    public final void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipParamsBuilder = new PictureInPictureParams.Builder();
            Rational rational = new Rational(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(9));
            pipParamsBuilder.setAspectRatio(rational);
        }

        rotateLayout = findViewById(R.id.advert_container);
        rootLayout = findViewById(R.id.root_layout);

        bottomView = findViewById(R.id.fragment_bottom_view);
        // The player is created and initialized before its child views are looked up, because the
        // close, download, back, VIP and speed controls live inside it.
        player = new PlayerView(this);
        player.initialize();
        player.setBackgroundColor(getResources().getColor(R.color.common_black));
        View closeButton = player.findViewById(R.id.video_player_close);
        closeButton.setOnClickListener(view -> finish());
        View downloadButton = player.findViewById(R.id.video_player_download);
        downloadButton.setOnClickListener(view -> onDownloadClicked());

        View backButton = player.findViewById(R.id.video_player_back);
        // If PiP is allowed, back enters it. Otherwise the screen closes, the PiP settings open,
        // and the guide is marked as opened.
        backButton.setOnClickListener(view -> {
            if (isPipSupported()) enterPip();
            else {
                finish();
                openPipSettings();
                PipGuide.setOpened(true);
            }
        });

        vipView = player.findViewById(R.id.video_player_vip);
        vipView.setOnClickListener(view -> openPremium());
        vipShimmer = vipView.findViewById(R.id.shimmer_layout);

        speedTouchLayout = findViewById(R.id.video_player_speed_touch_layout);
        speedTouchLayout.setOnClickListener(view -> hideSpeedMenu());
        // Every speed option shares onSpeedSelected, which reads the speed from the option's label
        // text.
        speedTouchLayout.findViewById(R.id.speed_0_25).setOnClickListener(this::onSpeedSelected);
        speedTouchLayout.findViewById(R.id.speed_0_5).setOnClickListener(this::onSpeedSelected);
        speedTouchLayout.findViewById(R.id.speed_0_75).setOnClickListener(this::onSpeedSelected);
        speedTouchLayout.findViewById(R.id.speed_1_0).setOnClickListener(this::onSpeedSelected);
        speedTouchLayout.findViewById(R.id.speed_1_25).setOnClickListener(this::onSpeedSelected);
        speedTouchLayout.findViewById(R.id.speed_1_50).setOnClickListener(this::onSpeedSelected);
        speedTouchLayout.findViewById(R.id.speed_1_75).setOnClickListener(this::onSpeedSelected);
        speedTouchLayout.findViewById(R.id.speed_2_00).setOnClickListener(this::onSpeedSelected);


        speedView = player.findViewById(R.id.video_player_speed);
        speedText = player.findViewById(R.id.video_player_speed_content);
        speedView.setOnClickListener(view -> showSpeedMenu());

        View playerContainer = findViewById(R.id.player_view);
        PlayerContainer.attach(playerContainer, player);

        // VIP and speed controls start hidden in portrait. onConfigurationChanged shows or hides
        // them on each rotation.
        if (ScreenUtil.isPortrait()) {
            vipView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
        }

        AppCompatTextView vipDesc = player.findViewById(R.id.video_player_vip_desc);
        vipDesc.setText(ResourceUtil.getString(app, R.string.player_vip_desc));

        // Runs last so the title view and the download button already exist when the intent is
        // applied.
        handleStartIntent();

    }

    /**
     * True when there is no player or it is neither preparing nor playing. Back then closes
     * normally, and a leave hint does not start PiP.
     */
    public final boolean isPlayerMissing() {
        return player == null || !player.isPlaybackPrepareOrPlaying();
    }

    /**
     * False for a null or empty URL. Otherwise true when the store holds at least one VideoInfo
     * for that URL's query.
     */
    public final boolean hasDownloadable() {
        if (TextUtils.isEmpty(downloadDetailUrl)) return false;
        DownloadQuery query = app.getRequestManager().getDownloadQuery(downloadDetailUrl);
        return app.getVideoInfoStore().find(query).size() > 0;
    }

    /**
     * The first successful call replaces rotateLayout's children with slot 600014's view. With no
     * view the container is hidden and adViewAttached stays false, so a later call tries again.
     * Any Throwable is logged so an ad failure does not stop the player.
     */
    public final void showVideoAd() {
        try {
            if (adViewAttached) {
                showAdContainer();
                return;
            }
            View adView = AdManager.getSlot(600014).getAdView();
            if (adView != null) {
                rotateLayout.removeAllViews();
                rotateLayout.addView(adView);
            } else {
                rotateLayout.setVisibility(View.GONE);
                return;
            }
            showAdContainer();
            adViewAttached = true;
        } catch (Throwable e) {
            Analytics.logEvent(app, "fun", "", "video player error:" + e.getMessage());
        }

    }

    /**
     * Visibility must be set first, because updateRotation returns early while the container is
     * hidden.
     */
    public final void showAdContainer() {
        rotateLayout.setVisibility(View.VISIBLE);
        updateRotation();
    }

    /**
     * A label such as "1.25 x" becomes 1.25 after " x" is removed. Speeds above 1.0 open the
     * premium screen for non-VIP users and leave the speed unchanged.
     */
    public final void onSpeedSelected(View view) {
        if (!(view instanceof TextView)) return;
        String text = ((TextView) view).getText().toString();
        if (TextUtils.isEmpty(text)) return;
        float speed = Float.parseFloat(text.replace(" x", ""));
        // speeds above normal are for VIP users only
        if (speed > 1.0 && !app.isVip()) {
            openPremium();
            return;
        }
        player.setSpeed(speed);
        speedText.setText(String.valueOf(speed));
        hideSpeedMenu();
    }

    /**
     * The close of slot 600007 starts the video and writes msg_mob_message_end into arg1 of the
     * same message. A load of 600014 shows the ad only outside PiP: on API 24+ the system's PiP
     * state decides, below that the inPip flag. Popup actions are dropped when no popup exists.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg.what == R.id.msg_ad_controller_onClosed) {
            if (msg.arg2 == 600007) {
                adShowing = false;
                player.play(videoUri);
                msg.arg1 = R.id.msg_mob_message_end;
            }

        } else if (msg.what == R.id.msg_ad_controller_onLoaded) {
            if (msg.arg2 == 600012) {
                if (videoInfoPopup != null) videoInfoPopup.setStatus(10);
            } else if (msg.arg2 == 600014) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!isInPictureInPictureMode()) showVideoAd();
                } else {
                    if (!inPip) showVideoAd();
                }
            }
        } else if (msg.what == R.id.ad_detail_content_layout) {
            playVideo(videoUri);
        } else if (msg.what == R.id.msg_video_info_download) {
            if (videoInfoPopup != null) videoInfoPopup.downloadVideo((VideoInfo) msg.obj);
        } else if (msg.what == R.id.msg_video_info_play) {
            if (videoInfoPopup != null) videoInfoPopup.playVideo((VideoInfo) msg.obj);
        } else if (msg.what == R.id.msg_video_info_size_changed) {
            if (videoInfoPopup != null) videoInfoPopup.setStatus(15);
        }
    }

    /**
     * Shows nothing when the store has no entries for the download URL.
     */
    public final void showVideoInfoList() {
        DownloadQuery query = app.getRequestManager().getDownloadQuery(downloadDetailUrl);
        ArrayList<VideoInfo> list = app.getVideoInfoStore().find(query);
        if (list.size() > 0) showVideoInfoPopup(list);
    }

    /**
     * The popup is created once and reused. Its close listener releases the forced orientation.
     * Status 16 is set before 11 on every show.
     */
    public final void showVideoInfoPopup(ArrayList<VideoInfo> list) {
        if (videoInfoPopup == null) videoInfoPopup = new VideoInfoPopup(this, null);
        videoInfoPopup.setOnCloseListener(this::restoreOrientation);
        videoInfoPopup.setVideoList(list);
        videoInfoPopup.showAt(bottomView);
        videoInfoPopup.setStatus(16);
        videoInfoPopup.setStatus(11);
    }

    public final void startPlayback(Uri videoUri) {
        Analytics.logEvent(app, "fun", "", "play_video");
        player.play(videoUri);
    }

    public final void showSpeedMenu() {
        Analytics.logEventRes(app, "fun", "click", R.string.l_video_player_speed);
        speedTouchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false, leaving state unchanged, when the type is missing or lacks "video", when
     * there is no data URI, or when the URI equals the current one. Re-delivering the same video
     * therefore does not restart it. On success the download button is visible only if stored
     * video infos exist for the new URL.
     */
    public final boolean parseIntent(Intent intent) {
        if (intent.getType() == null) return false;
        Uri uri = null;
        if (intent.getType().contains("video")) uri = intent.getData();
        if (uri == null) return false;
        if (ObjectUtil.equals(this.videoUri, uri)) return false;
        videoUri = uri;

        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            TextView videoPlayerTitle = findViewById(R.id.video_player_title);
            videoPlayerTitle.setText(title);
        }

        downloadDetailUrl = intent.getStringExtra("download_detail_url");
        boolean hasDownload = hasDownloadable();
        findViewById(R.id.video_player_download).setVisibility(hasDownload ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * Order matters. An open popup is only dismissed. Without active playback the back is normal.
     * Otherwise PiP is entered if allowed, or, once the PiP countdown has elapsed, the settings
     * open and the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (videoInfoPopup != null && videoInfoPopup.isShowing()) {
            videoInfoPopup.dismiss();
            return;
        }
        if (isPlayerMissing()) {
            super.onBackPressed();
            return;
        }
        if (isPipSupported()) {
            enterPip();
        } else {
            if (CountDownTimers.isElapsed(R.id.count_down_pip)) {
                openPipSettings();
                PipGuide.setOpened(true);
                finish();
            } else {
                super.onBackPressed();
            }

        }
    }

    /**
     * A download deferred by onDownloadClicked completes here when portrait arrives with both
     * flags set. orientationPending stays true until restoreOrientation runs. Landscape also
     * dismisses an open popup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshRotation();
        if (orientationPending && ScreenUtil.isPortrait() && downloadRequested) {
            downloadRequested = false;
            showVideoInfoList();
        }
        if (ScreenUtil.isPortrait()) {
            speedTouchLayout.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
            vipShimmer.stopShimmer();
        } else if (ScreenUtil.isLandscape()) {
            vipShimmer.startShimmer();
            vipView.setVisibility(View.VISIBLE);
            speedView.setVisibility(View.VISIBLE);
            if (videoInfoPopup != null && videoInfoPopup.isShowing()) videoInfoPopup.dismiss();
        }
    }

    /**
     * Exceptions from initViews are printed and swallowed. refreshAdState runs before onStart, so
     * a shown slot 600007 sets adShowing and onStart then skips playback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshAdState();
        AdManager.AdSlot slot = AdManager.getSlot(600014);
        if (!slot.isLoaded()) slot.load();
    }

    /**
     * Destroys both ad slots and detaches the ad view so it is not left attached to this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getSlot(600014).destroy();
        AdManager.getSlot(600007).destroy();
        rotateLayout.removeAllViews();
    }

    /**
     * Ignored until the player exists. A new, different video URI starts playing at once, and any
     * exception is swallowed.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (player == null) return;
            if (!parseIntent(intent)) return;
            startPlayback(videoUri);
        } catch (Exception ignored) {
        }
    }

    /**
     * inPip stays true after leaving PiP until onPageResume clears it using resumeFromPip.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            player.hideControls();
            rotateLayout.setVisibility(View.GONE);
            // pipEnterTime records when PiP was entered. On leaving, a stay over 30000 ms (30 s)
            // logs PIP_OVER_30.
            pipEnterTime = System.currentTimeMillis();
            inPip = true;
        } else {
            long stay = System.currentTimeMillis() - pipEnterTime;
            if (stay > 30000) Analytics.logEvent(app, "fun", "stay", "PIP_OVER_30");
            resumeFromPip = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adShowing) return;
        startPlayback(videoUri);
    }

    /**
     * Always pauses. An ad from slot 600007 that was showing is destroyed and the flag is reset,
     * so the next onStart plays the video.
     */
    @Override
    public void onStop() {
        super.onStop();
        player.pause();
        if (!adShowing) return;
        AdManager.getSlot(600007).destroy();
        adShowing = false;
    }

    /**
     * Runs when the user leaves, for example by pressing home. The vipClicked and
     * downloadRequested flags each absorb one leave hint without entering PiP. Otherwise PiP
     * starts only if allowed and playback is active.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (adShowing) return;
        if (isPlayerMissing()) return;

        if (vipClicked) {
            vipClicked = false;
        } else if (downloadRequested) {
            downloadRequested = false;
        } else {
            if (isPipSupported()) enterPip();
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the ad container rotation whenever the window regains focus.
        if (hasFocus) refreshRotation();
    }

    /**
     * Rechecks slot 600007 first. If it is now shown, the player pauses; otherwise playback
     * starts.
     */
    public final void playVideo(Uri videoUri) {
        refreshAdState();
        if (adShowing) {
            player.pause();
        } else {
            startPlayback(videoUri);
        }
    }
}
