package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebView;

import com.mobile.launcher.ServiceSub401;
import com.vividapplab.smooth.flight.browser2.R;

import java.util.ArrayList;
import java.util.Locale;

public class VideoDownloadActivity extends BaseActivity<ComponentHolder, WallState, PlayerState, ViewBinder, Settings, Config>
        implements ModuleEventListener, SignalListener, LauncherActivity {

    public String videoDir;
    public String downloadDir;
    public ComponentHolder component;
    public long lastAdTime;
    public boolean subscribed;
    public boolean adShown;

    public FlightAdModule getFlightModule() {
        return (FlightAdModule)getModule("flightalsko44");
    }

  
public CoreConfig getCoreConfig(){

        return component.getCoreConfig();

    }
public DownloadRepo getDownloadRepo(){

        return component.getDownloadRepo();
    }

    public  WallManager getWallManager(){
        return component.getWallManager();
    }

public  UrlResolver getUrlResolver(){
        return component.getUrlResolver();

                }
    public ViewBinder getViewBinder(){
        return component.getViewBinder();
    }

  public VideoDownloadPresenter getVideoDownloadPresenter(){
        return  component.getDownloadPresenter();
    }

    public  PathResolver getPathResolver(){
        return component.getPathResolver();
    }

    public SettingsStore getSettingsStore(){

        return component.getSettingsStore();
    }

    public String getDownloadDir(){
        return  downloadDir;
    }

public PlayerManager getPlayerManager(){
        return component.getPlayerManager();
    }

    public  PlayerState getCurrentPlayerState(){
        return component.getPlayerState();
    }

public RewardController getRewardController(){
        return component.getRewardController();
    }

    public NavState getNavState(){
        return component.getNavState();

    }


    public void bindCallbacks() {
        Settings settings = getSettings();
        ViewBinder viewBinder = getViewBinder();
        viewBinder.bindPrimary(null, settings.getPrimary());
        viewBinder.bindSecondary(null, settings.getSecondary());
        viewBinder.bindTertiary(this, settings.getTertiary());
    }

    public final void initDirs() {
        videoDir = getFilesDirPath() + "/video";
        downloadDir = videoDir + "/download";
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public void onSignal(SignalData data) {

    }

    @Override
    public void onEvent(EventData data) {

    }

    public boolean isFlightAdLoaded() {
        FlightAdModule  flightModule = getFlightModule();
        if(flightModule == null) {
            return  false;
        }
        return flightModule.isLoaded();
    }

    public boolean isRewardLoaded() {
        FlightAdModule  flightModule = getFlightModule();
        if(flightModule == null) {
            return  false;
        }
        return flightModule.isActive();
    }

    public final void trackPackageName() {
        PackageChecker.getInstance().check("packageName").then(result -> {});
    }

    public final void openVideoDetail() {
        if(getForegroundActivity() != null) {
            return;
        }
        VideoItem lastPlayedItem = RecentVideos.getLastPlayed(this);
        if (lastPlayedItem != null) {
            Intent intent = new Intent(this, IntentFactory.getVideoDetailClass());
            intent.putExtra("video_id", lastPlayedItem.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public final void refreshGameBox() {
        AdView videoAd = getRewardController().getVideoAd();
        if (videoAd != null) {
            videoAd.setRefreshNeeded(true);
        }
        sendMessage(R.id.msg_game_box_data_update);
    }

    public final void refreshGameBoxView() {
        AdView gameBoxAd = getRewardController().getGameBoxAd();
        if (gameBoxAd != null) {
            gameBoxAd.setRefreshNeeded(true);
            View view = gameBoxAd.getView();
            if (view instanceof WebView) {
                view.measure(0, 0);
            }
        }
        sendMessage(R.id.msg_game_box_data_update);
    }

    @Override
    public boolean onCloseRequested(boolean isBackKeyPressed) {
        return super.onCloseRequested(isBackKeyPressed);
    }

    public void pauseDownload(VideoDownloadItem item) {
        Intent intent = new Intent("com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE");
        intent.putExtra("download_item_id", item.getId());
        intent.setPackage(getPackageName());
        startService(intent);
    }

  
public void checkSubscriptionSuccess() {
        if(isRewardLoaded()) {
            sendMessage(R.id.msg_subscribtion_success);
        }
    }

    public void onRewardResult(boolean fromTouch, int tagId) {
        long free = getFlightModule().getWallet().getBalance();
        getFlightModule().applyReward(tagId);
        refreshGameBox();
        if (isRewardLoaded()) {
            long plus = getFlightModule().getWallet().getBalance();
            if(free != plus) {
                subscribed = true;
                if (!fromTouch) {
                    sendMessage(R.id.msg_show_vip_animation);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (dispatchRecordMessage(msg)) {
            return;
        }
        switch (msg.what) {
            case R.id.msg_check_wallpaper_gift_notify: {
                openVideoDetail();
                break;
            }
            case R.id.msg_action_video_download_service_over:
            case R.id.msg_action_video_download_delete:
            case R.id.msg_action_video_download_file_attributes_error:
            case R.id.msg_m3u8_download_status_download_complete:
            case R.id.msg_m3u8_download_status_download_start:
            case R.id.msg_video_download_status_cancel:
            case R.id.msg_video_download_status_complete:
            case R.id.msg_video_download_status_fail:
            case R.id.msg_video_download_status_later:
            case R.id.msg_video_download_status_need_sdcard:
            case R.id.msg_video_download_status_pause:
            case R.id.msg_video_download_status_retry:
            case R.id.msg_video_download_status_start: {
                component.getDownloadHandler().handleMessage(msg);
                break;
            }
            case R.id.msg_ad_controller_onClosed: {
                adShown = false;
                break;
            }
            case R.id.msg_ad_controller_onShowd: {
                adShown = true;
                break;
            }
            case R.id.msg_ad_unlock_video_show_close: {
                AdSlot.getSlot(600011).show();
                break;
            }
            case R.id.msg_ad_game_play: {
                // Throttle game ads to at most one per 36 seconds
                if (System.currentTimeMillis() - lastAdTime <= 36000L) {
                    return;
                }
                lastAdTime = System.currentTimeMillis();
                if (!isFlightAdLoaded()) {
                    Intent intent = new Intent(this, IntentFactory.getGamePlayClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if (isBusy()) {
                        return;
                    }
                    getFlightModule().start();
                    refreshGameBox();
                }
                checkSubscriptionSuccess();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            }
            case R.id.msg_ad_game_reward: {
                AdSlot.Placement rewardSlot = AdSlot.getSlot(600015);
                boolean done = false;
                if (rewardSlot.isLoaded()) {
                    rewardSlot.showRewarded();
                    done = true;
                } else {
                    if (rewardSlot.isRewardReady()) {
                        Intent intent = new Intent(this, IntentFactory.getRewardClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        done = true;
                    }
                }
                onRewardResult(done, msg.arg2);
                break;
            }
            case R.id.msg_ad_game_spinning: {
                AdSlot.getSlot(600015).load();
                break;
            }
            case R.id.msg_ad_web_load_progress: {
                int type = msg.arg2;
                if (600016 == type) {
                    if (msg.arg1 >= 80) {
                        refreshGameBox();
                    }
                } else {
                    if (600017 == type) {
                        if (msg.arg1 >= 80) {
                            refreshGameBoxView();
                        }
                    }
                }
                break;
            }
            case R.id.msg_main_bring_to_front: {
                adShown = false;
                postMessage(R.id.msg_base_check_app_background);
                break;
            }
            case R.id.msg_base_check_app_background: {
                if (AppState.getForegroundCount() == 0 && !adShown) {
                    AdSlot.Placement slot = AdSlot.getSlot(600001);
                    if (slot.isLoaded() && slot.isFallbackReady()) {
                        slot.show();
                    }
                    PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && powerManager.isInteractive()) {
                        AppState.setBackgroundState(true);
                    }
                } else {
                    AppState.setBackgroundState(false);
                }
                break;
            }
            case R.id.msg_base_show_single_splash: {
                try {
                    if (AdSlot.getSlot(600001).canShow()) {
                        Intent splashIntent = new Intent(this, IntentFactory.getSplashClass());
                        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(splashIntent);
                    }
                } catch (Exception e) {
                }
                break;
            }
            case R.id.msg_restart_launcher: {
                Intent launcherIntent = new Intent(this, IntentFactory.getLauncherClass());
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launcherIntent);
                break;
            }
            case R.id.msg_billing_open_privacy: {
                Intent privacyIntent = new Intent();
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                privacyIntent.putExtra("clause_html_name", "https://policy.example/privacy/");
                privacyIntent.setClass(this, IntentFactory.getPrivacyClass());
                startActivity(privacyIntent);
                break;
            }
            case R.id.msg_restart_player: {
                Intent restartPlayerIntent = new Intent(this, IntentFactory.getPlayerClass());
                restartPlayerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                restartPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProcessRestarter.restart(this, restartPlayerIntent);
                break;
            }
            case R.id.msg_splash_ad_block: {
                postMessage(R.id.msg_base_check_app_background);
                break;
            }
            case R.id.msg_base_share_app: {
                AdSlot.Placement slot = AdSlot.getSlot(400010);
                slot.preload();
                String channel = (String)msg.obj;
                if (channel != null) {
                    Analytics.logEvent(this, "fun", "share", channel);
                    AppState.setShared(true);
                }
                break;
            }
            case R.id.msg_app_measure_channel: {
                sendMessage(R.id.msg_refresh_video_sites);
                break;
            }
            default: {
                break;
            }
        }
    }

    // Handles analytics record messages; returns true when the message was consumed
    public final boolean dispatchRecordMessage(Message msg) {
        if (msg.what != R.id.msg_ad_ga_record && msg.what != R.id.poster_msg_func_record) {
            return false;
        }
        if (!(msg.obj instanceof RecordMessage)) {
            return false;
        }
        msg.arg1 = R.id.msg_mob_message_end;
        StatsRecorder recorder = getStatsRecorder();
        if (recorder == null) {
            return true;
        }
        RecordMessage message = (RecordMessage)msg.obj;
        if (msg.what == R.id.poster_msg_func_record) {
            recorder.record(message.getCategory(), message.getAction(), message.getLabel());
        } else if (msg.what == R.id.msg_ad_ga_record) {
            recorder.record(message.getCategory(), message.getAction(), message.getLabel(),
                    Long.valueOf(message.getDuration()));
        }
        return true;
    }

    @Override
    public ArrayList<MenuItem> buildMenuItems() {
        ArrayList<MenuItem> sceneItems = new ArrayList<>();
        MenuItem sceneItem = new MenuItem("M-OkScene", new SceneMenu(this, "M-OkScene"));
        sceneItem.setEnabled(false);
        sceneItems.add(sceneItem);
        MenuItem flightItem = new MenuItem("flightalsko44", new FlightAdModule(this, "flightalsko44"));
        flightItem.setEnabled(false);
        sceneItems.add(flightItem);
        CnelmModule cnelmModule = new CnelmModule(this, "cnelm");
        CnelmListener listener = new CnelmListener(this, cnelmModule);
        cnelmModule.setListener(listener);
        MenuItem cnelmItem = new MenuItem("cnelm", cnelmModule);
        cnelmItem.setEnabled(false);
        sceneItems.add(cnelmItem);
        return sceneItems;
    }

    @Override
    public ArrayList<DownloadSource> buildDownloadSources() {
        ArrayList<DownloadSource> downloaderList = new ArrayList<DownloadSource>();
        DownloadSource videoSource =
                new DownloadSource("video_download", new VideoDownloadManager(this));
        downloaderList.add(videoSource);
        DownloadSource m3u8Source =
                new DownloadSource("m3u8_download", new M3u8DownloadManager(this));
        downloaderList.add(m3u8Source);
        return downloaderList;
    }

    @Override
    public void initPackageState() throws PackageManager.NameNotFoundException {
        super.initPackageState();
        trackPackageName();
        adShown = false;
    }

       public final StatsRecorder getStatsRecorder() { return component.getStatsRecorder(); }

    public void cancelDownload(VideoDownloadItem item) {
        Intent intent = new Intent("com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL");
        intent.putExtra("download_item_id", item.getId());
        intent.setPackage(getPackageName());
        startService(intent);
    }

    public void retryDownload(VideoDownloadItem item) {
        Counter counter = item.getCounter();
        if(counter != null) {
            counter.setCount(0);
        }
        Intent intent = new Intent("com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_RETRY");
        intent.putExtra("download_item_id", item.getId());
        intent.setPackage(getPackageName());
        startService(intent);
    }

    @Override
    public void onStateChanged(DownloadState state, StateInfo stateInfo, Object extra) {

    }

    public void deleteDownload(VideoDownloadItem item) {
        Intent intent = new Intent("com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE");
        intent.putExtra("download_item_id", item.getId());
        intent.setPackage(getPackageName());
        startService(intent);
    }

    @Override
    public void onMessage(Message msg) {

    }

public final void requestDownload(long id, Counter bussId) {
        Intent intent = new Intent("com.flight.down.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST");
        intent.setPackage(getPackageName());
        intent.putExtra("download_item_id", id);
        intent.putExtra("download_item_buss_id", bussId);
        startService(intent);
    }

    public final void requestDownload(VideoInfo info, Counter bussId) {
        requestDownload(info.getId(), bussId);
    }

@Override
    public void onCreate() {
        ResourceUtil.init(-20201031);
        if(FeatureFlag.isEnabled()) {
            super.onCreate();
        }
        try {
            ServiceStarter.start(ServiceSub401.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        initDirs();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void configureAnalytics() {
        Config config = getConfig();
        config.setDebugMode(false);
        config.setTrackingEnabled(true);
        config.setRootName("root");

        Locale locale = getResources().getConfiguration().locale;
        config.setAppId("YOUR_APP_ID");
        config.setAppKey("YOUR_APP_KEY");
        config.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
        config.setInitialized(true);
        try{
        BillingHelper.with(this).setListener(new PurchaseListener());
            AnalyticsSetup.init();
            ConsentManager.setConsent(false);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public SceneMenu getSceneMenu() {
        return super.getSceneMenu();
    }

    @Override
    public ComponentHolder createComponent() {
        component = new ComponentHolder(this);
        return component;
    }

    @Override
    public PlayerState getPlayerState() {
        return component.getPlayerState();
    }

@Override
public Config getConfig() {
        return component.getConfig();
    }

    @Override
    public Settings getSettings() {
        return component.getSettings();
    }

    @Override
    public WallState getWallState() {
        return component.getWallState();
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
