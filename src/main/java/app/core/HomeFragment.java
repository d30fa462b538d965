/*
 * Drives a screen made of a four-column list, a search field, a title bar, a subscribe bar, a side
 * drawer and a bottom sheet, and places ad slot views into scenes held by the host's
 * AdSceneManager. onCreate takes the AdSceneManager from the host. onCreateView swaps placeholder
 * views for custom ones and then calls setupViews, which builds the list and its
 * VideoSiteController. onViewCreated wires the drawer, opens any URL carried by the launch intent,
 * creates the bottom sheet and fills the ad scenes. Later work arrives through handleMessage and
 * onResultReceived, and three boolean flags hold work that onResume and refreshBannerAd replay.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Receives clicks from the side-drawer entries registered in onViewCreated, host messages in
 * handleMessage, and site add or delete results in onResultReceived.
 */
public class HomeFragment extends BaseFragment<VideoDownloadActivity>
        implements MsgPoster, View.OnClickListener {

    // UI related
    public SearchEditText searchEditText;
    /**
     * Assigned in onCreateView from R.id.vsb_main before setupViews runs, because
     * setupRecyclerView configures it straight away.
     */
    public RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView. Most handlers call update() on it with no null check, so it
     * must exist before messages or onResume reach them.
     */
    public VideoSiteController videoSiteController;

    /**
     * Replaces the title placeholder in onCreateView. refreshVideoSites(0) sends it
     * msg_refresh_video_sites, so that method must not run before onCreateView.
     */
    public TitleBar titleBar;
    /**
     * Created lazily by startVipAnimation and stopped when msg_show_svip_ani_over arrives.
     */
    public VipAnimator vipAnimator;
    public SubscribeBar subscribeBar;
    /**
     * Stays null until onViewCreated creates it, so every use here first checks it for null.
     */
    public BottomSheetLayout bottomSheet;

    /**
     * Created on the first msg_show_unlock_video_dialog and then reused, so later reward-state
     * messages reach the same dialog. onDestroyView cancels it.
     */
    public UnlockVideoDialog unlockVideoDialog;
    /**
     * rewardComparePending is set by msg_ad_unlock_video_show_reward and cleared in onResume after one compare message to
     * the privacy site browser. siteRefreshPending marks a video-site refresh that came while not ready;
     * refreshVideoSites(0) clears it. bannerRefreshPending is set by openUrlOrSite, refreshVideoSites(0) and
     * msg_video_bottom_enter_download, and cleared by refreshBannerAd.
     */
    public boolean rewardComparePending;
    public boolean siteRefreshPending = false;
    /**
     * Assigned in onCreate. onViewCreated, loadAdScene, onDestroyView and the game-box message
     * dereference it without a null check.
     */
    public AdSceneManager adSceneManager;
    public boolean bannerRefreshPending;

    /**
     * Exposes the protected hostActivity to the anonymous drawer listener in onViewCreated, which
     * casts the result to VideoDownloadActivity.
     */
    public static BrowserActivity getHost(HomeFragment homeFragment){
        return homeFragment.hostActivity;
    }

    /**
     * An open drawer takes the back press and closes itself, and true stops further handling.
     * Otherwise the base class decides. getView() must be non-null here.
     */
    @Override
    public boolean handleBackPress(){
        DrawerLayout drawer = getView().findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return super.handleBackPress();
    }

    /**
     * Reached through msg_add_favor_site. The dialog opens with two empty strings and this
     * fragment as its last argument.
     */
    public final void showAddFavorite(){
        new FavoriteDialog(context,"","",null,this).show();
    }

    /**
     * Download-status messages call this. The mode change applies only while the sheet is visible,
     * and a GONE sheet is left as it is.
     */
    public final void collapseBottomSheet(){
        if(bottomSheet != null && bottomSheet.getVisibility() == View.VISIBLE){
            bottomSheet.setMode(3);
        }
    }

    /**
     * Empty hook that setupViews calls before anything else.
     */
    public final void onBeforeSetup(){
    }

    /**
     * While the fragment is not ready, bannerRefreshPending stays set, so a later call, for
     * example from onResume, can still make the attempt.
     */
    public final void refreshBannerAd(){
        if(isReady()){
            if(bannerRefreshPending){
                final AdManager.AdSlot mainContent = AdManager.getSlot(600003);
                // load() runs only when the slot's sinceLastLoad() value exceeds 2000. bannerRefreshPending is cleared either way,
                // so each setting of bannerRefreshPending allows one attempt.
                if(mainContent.sinceLastLoad() > 2000L){
                    mainContent.load();
                }
                bannerRefreshPending = false;
            }
        }
    }

    /**
     * Called on every onResume, so the guards decide whether anything happens. A repeat under
     * ClickGuard's R.id.count_down_vip key, or hostActivity.R() returning true, ends it early.
     * Otherwise, when slot 400007 allows it, the fragment in main_container is hidden and a
     * VipFragment is added over it on the back stack. commitAllowingStateLoss lets the transaction
     * go through even after the activity has saved its state. The slot is then shown.
     */
    public final void showVipPage(){
        if(ClickGuard.isRepeat(R.id.count_down_vip)) return;
        if(hostActivity.R()) return;
        if(AdManager.getSlot(400007).canShowFeature()){
            FragmentManager fragmentManager = ((BrowserActivity) Objects.requireNonNull(getContext())).getSupportFragmentManager();

            Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_container);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(currentFragment != null){
                transaction.hide(currentFragment);
            }

            VipFragment vipFragment = new VipFragment();
            transaction.add(R.id.main_container, vipFragment, VipFragment.class.getSimpleName());
            transaction.setPrimaryNavigationFragment(vipFragment);
            transaction.addToBackStack(VipFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
            AdManager.getSlot(400007).show();
        }
    }

    /**
     * The host flag is cleared only when an activity is attached and the animation has actually
     * started. When detached, the flag stays set, so onResume tries again.
     */
    public final void startVipAnimation(){
        if(vipAnimator == null){
            vipAnimator = new VipAnimator();
        }
        FragmentActivity activity = getActivity();
        if(activity != null){
            vipAnimator.start(activity);
            hostActivity.setVipAnimationPending(false);
        }
    }

    /**
     * Runs at the end of onCreateView, after recyclerView is assigned. It builds the list, asks
     * the host to load sites, and warms up the default ad slot.
     */
    public final void setupViews(View rootView){

        onBeforeSetup();

        setupRecyclerView(rootView);

        hostActivity.loadSites();

        // When slot 600001's check fails, slot 600004 gets preload() then load().
        final AdManager.AdSlot lockCoverPage = AdManager.getDefaultSlot();
        lockCoverPage.load(600001);
        if(!lockCoverPage.isLoaded()){
            final AdManager.AdSlot firstOpenPage = AdManager.getSlot(600004);
            firstOpenPage.preload();
            firstOpenPage.load();
        }
    }

    /**
     * adSceneManager must be taken here, before onViewCreated, because onViewCreated dereferences
     * it at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The fragment keeps the host's manager rather than its own, so scenes set here can be
        // seen by the host.
        adSceneManager = hostActivity.getAdSceneManager();
    }

    /**
     * Each slot id gets its own handling. 600003 wraps its view in a new scene. 600018 reuses the
     * scene from adSceneManager.getGameBoxScene(). 600016 loads only when getAdView() is non-null. 600017 always loads. adSceneManager is
     * assigned in onCreate(Bundle), so this must not run before that. It returns early when getActivity() is null.
     */
    public final void loadAdScene(final int slotId){
        if(getActivity() == null){
            return;
        }
        final AdManager.AdSlot slot = AdManager.getSlot(slotId);
        if(slotId == 600003){
            final View bannerWrap = slot.getAdView();
            if(bannerWrap != null){
                AdScene scene = new AdScene(bannerWrap);
                scene.setVisible(true);
                adSceneManager.setBannerScene(scene);
            }
        }else if(slotId == 600018){
            final View bannerWrap = slot.getAdView();
            if(bannerWrap != null){
                AdScene adScene = adSceneManager.getGameBoxScene();
                adScene.setView(bannerWrap);
                adScene.setVisible(true);
            }
        }else if(slotId == 600016){
            if(slot.getAdView() != null){
                loadAdView(adSceneManager.getGameBoxScene(), slotId);
            }
        }else if(slotId == 600017){
            loadAdView(adSceneManager.getBannerScene(), slotId);
        }
    }

    /**
     * Clears all four scenes and releases the same four slots that loadAdScene fills, so the host
     * keeps none of this view's ad views. It then posts msg_main_refresh_ad_banner to the host.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        adSceneManager.setBannerScene(null);
        adSceneManager.setGameBoxScene(null);
        adSceneManager.setSceneD(null);
        adSceneManager.setSceneE(null);
        AdManager.getSlot(600003).release();
        AdManager.getSlot(600018).release();
        AdManager.getSlot(600016).release();
        AdManager.getSlot(600017).release();
        if(unlockVideoDialog != null) unlockVideoDialog.cancel();
        hostActivity.postMessage(R.id.msg_main_refresh_ad_banner);
    }

    /**
     * Hides the keyboard and drops focus from the search field. onResume makes the field focusable
     * again.
     */
    @Override
    public void onPause(){
        super.onPause();
        FragmentActivity activity = getActivity();
        if(activity != null){
            KeyboardUtil.hide(activity);
        }
        if(searchEditText != null){
            searchEditText.clearFocus();
        }
    }

    /**
     * msg_main_bring_to_front is sent outside the try, so it goes out even when a later step
     * throws.
     */
    @Override
    public void onResume(){
        super.onResume();
        hostActivity.sendMessage(R.id.msg_main_bring_to_front);
        // Every step shares one try. An exception in any step, including searchEditText being null, skips all
        // later steps, among them the video-site refresh and refreshBannerAd.
        try{
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            if(bottomSheet != null && bottomSheet.getVisibility() == View.VISIBLE){
                bottomSheet.setMode(3);
            }
            // The host holds the pending-animation flag, so an animation asked for while this
            // fragment was not resumed starts here.
            if(hostActivity.isVipAnimationPending()){
                startVipAnimation();
            }
            if(subscribeBar != null){
                subscribeBar.g(0);
            }
            if(rewardComparePending && getView() != null){
                rewardComparePending = false;
                final PrivacySiteBrowser siteBrowser = getView().findViewById(R.id.privacy_site_browser);
                if(siteBrowser != null){
                    siteBrowser.onMessage(R.id.msg_browser_compare);
                }
            }
            // Goes through the same repeat and availability guards as a tap, so most resumes
            // change nothing here.
            showVipPage();
            if(siteRefreshPending){
                refreshVideoSites(0);
            }
            // Runs on every resume, whether or not a site refresh was pending.
            videoSiteController.update(R.id.msg_browser_compare);

            refreshBannerAd();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v){
        if(v.getId() == R.id.nav_upgrade){
            Analytics.logEvent(hostActivity, "fun", "click", "home_side_premium");
            // FLAG_ACTIVITY_NEW_TASK is set on each intent started through hostActivity here.
            Intent upgradeIntent = new Intent(hostActivity, IntentFactory.premiumActivityClass());
            upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hostActivity.startActivity(upgradeIntent);
        }else if(v.getId() == R.id.nav_about){
            Intent aboutIntent = new Intent(hostActivity, IntentFactory.getAboutClass());
            aboutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hostActivity.startActivity(aboutIntent);
        }else if(v.getId() == R.id.nav_debug){
            Intent debugIntent = new Intent(hostActivity, IntentFactory.getDebugClass());
            debugIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hostActivity.startActivity(debugIntent);
        }else if(v.getId() == R.id.nav_feedback){
            // ACTION_SENDTO with a mailto URI is resolved only by mail apps. When none is
            // installed, startActivity throws ActivityNotFoundException, and the catch below
            // handles it.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, ResourceUtil.getString(hostActivity, R.string.setting_feedback_title));
            // If starting the mail intent throws, SettingsUtil.setLeavingOnPurpose(true) is skipped, but the
            // analytics event below is still logged.
            try{
                startActivity(intent);
                SettingsUtil.setLeavingOnPurpose(true);
            }catch(Exception e){
                e.printStackTrace();
            }
            Analytics.logEvent(hostActivity, "fun", "click", "home_side_feedback");
        }else if(v.getId() == R.id.nav_rate){
            new RateDialog().show(getFragmentManager(), "tag_rate_fragment");
            Analytics.logEvent(hostActivity, "fun", "click", "home_side_rate");
        }
        FragmentActivity activity = getActivity();
        if(activity != null){
            KeyboardUtil.hide(activity);
        }
        DrawerLayout drawer = getView().findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false, so the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_home, container, false);

        // Each custom view takes the id of the placeholder it replaces, so later findViewById
        // calls by that id find the replacement. The title id comes from another package's R
        // class.
        titleBar = new TitleBar(getActivity());
        titleBar.setId(com.mopub.mobileads.R.id.title);
        ViewUtils.replaceView(rootView.findViewById(com.mopub.mobileads.R.id.title), titleBar);

        subscribeBar = new SubscribeBar(getActivity());
        subscribeBar.setId(R.id.subscribe_layout);
        ViewUtils.replaceView(rootView.findViewById(R.id.subscribe_layout), subscribeBar);

        searchEditText = new SearchEditText(getActivity());
        searchEditText.setId(R.id.et_search);
        searchEditText.setSingleLine(true);
        searchEditText.setTextColor(hostActivity.getResources().getColor(R.color.common_input_color));
        searchEditText.setHintTextColor(hostActivity.getResources().getColor(R.color.common_input_hint_color));
        // setTextSize(float) reads the value in scaled pixels, so the hint and text follow the
        // user's font scale.
        searchEditText.setTextSize(13);
        searchEditText.setBackgroundResource(R.drawable.search_bg);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(hostActivity.getResources().getDrawable(R.drawable.b1_icon_search), null, null, null);
        searchEditText.setCompoundDrawablePadding(DisplayUtil.dp2px(hostActivity, 8));
        searchEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchEditText.setHint(ResourceUtil.getString(getContext(), R.string.search_hint));
        // Padding in dp, converted to pixels: 15 left, 8 top, 10 right and 8 bottom.
        searchEditText.setPadding(DisplayUtil.dp2px(hostActivity, 15),
                DisplayUtil.dp2px(hostActivity, 8), DisplayUtil.dp2px(hostActivity, 10), DisplayUtil.dp2px(hostActivity, 8));
        ViewUtils.replaceView(rootView.findViewById(R.id.et_search), searchEditText);

        recyclerView = rootView.findViewById(R.id.vsb_main);

        // Runs last because setupRecyclerView needs recyclerView assigned above.
        setupViews(rootView);
        return rootView;
    }

    /**
     * Builds the list and its controllers. Seven binders go into a pool keyed by the integers 2,
     * 3, 4, 5, 6, 8 and 10. The adapter and the VideoSiteController share one ItemListener. A
     * four-span GridLayoutManager asks GridSpanLookup for each item's span.
     */
    public final void setupRecyclerView(View rootView){
        ViewGroup.LayoutParams lpMm = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams lpWm = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpWm.width = ScreenUtil.getScreenWidth();
        lpWm.height = lpMm.width * 5 / 17;

        HeaderBinder headerBinder = new HeaderBinder();
        AdBinder adBinder = new AdBinder();
        TitleBinder titleBinder = new TitleBinder();
        DownloadingItemBinder downloadingBinder = new DownloadingItemBinder();
        SpaceBinder spaceBinder = new SpaceBinder();
        SiteBinder siteBinder = new SiteBinder();
        FooterBinder footerBinder = new FooterBinder();
        ItemListener itemListener = new ItemListener();

        Map<Integer, ItemBinder> binderPool = new HashMap<>();
        binderPool.put(3, headerBinder);
        binderPool.put(5, adBinder);
        binderPool.put(4, titleBinder);
        binderPool.put(2, downloadingBinder);
        binderPool.put(6, spaceBinder);
        binderPool.put(8, siteBinder);
        binderPool.put(10, footerBinder);

        // The same adapter instance goes to the RecyclerView below and to VideoSiteController, so
        // controller updates show in this list.
        DownloadAdapter adapter = new DownloadAdapter(binderPool, itemListener);

        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 4);
        // GridSpanLookup gets the same span count, 4, as the layout manager, and keeping the two
        // equal keeps span sizes consistent.
        layoutManager.setSpanSizeLookup(new GridSpanLookup(4, adapter));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        // Tells RecyclerView that adapter changes never change its own size, so item changes skip
        // a full relayout of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Chain of ownership: SiteDataSource feeds ListController, which drives recyclerView, and
        // VideoSiteController wraps both with the adapter. The last is the one other methods call.
        final SiteDataSource siteDataSource = new SiteDataSource(hostActivity);
        ListController listController = new ListController(siteDataSource, recyclerView);
        videoSiteController = new VideoSiteController(adapter, listController, itemListener);
        // bottomSheet is first created in onViewCreated, which runs after this. On first creation this
        // branch is skipped, and onViewCreated applies the same visibility rule.
        if(bottomSheet != null){
            bottomSheet.setVisibility(hostActivity.isVideoSitesEnabled() ? View.VISIBLE : View.GONE);
        }

        //点击事件监听
        View menu = rootView.findViewById(R.id.menu_item);
        // The host activity must implement DrawerHost, or the cast throws. The drawer is not
        // opened here. The message is sent to the host, and the msg_show_draw_layout case in
        // handleMessage is the code that opens it.
        menu.setOnClickListener((v) -> {
            DrawerHost host = (DrawerHost) getActivity();
            if(host == null){
                return;
            }
            KeyboardUtil.hide(host);
            if(searchEditText != null){
                searchEditText.clearFocus();
            }
            //开启侧滑
            Message message = Message.obtain();
            message.what = R.id.msg_show_draw_layout;
            host.sendMessage(message);
        });
    }

    /**
     * Reached from msg_delete_favorite_site. Confirming on a site in PRIVATE_STATE only shows a
     * toast. Any other site starts an async delete whose outcome returns through onResultReceived.
     * Both paths dismiss the dialog.
     */
    public final void showDeleteSiteDialog(final VideoSite site){
        final ConfirmDialog dialog = new ConfirmDialog(BrowserActivity.getInstance().getActivityContext());
        dialog.setTitle(ResourceUtil.getString(getActivity(), R.string.delete_video_site_title));
        dialog.setMessage(ResourceUtil.getString(getActivity(), R.string.delete_video_site_tip));
        dialog.setConfirmListener(((v) -> {
            if(site.getState() == VideoSite.PRIVATE_STATE){
                ToastUtil.show(v.getContext(),
                        ResourceUtil.getString(v.getContext(), R.string.Not_Delete_Video_Site_Tip));
            }else{
                final VideoDownloadActivity downloadActivity = (VideoDownloadActivity) BrowserActivity.getInstance();
                final DeleteSiteResult deleteResult = downloadActivity.getSiteRequests().deleteSite();
                // Inside the lambda, this still refers to the fragment, so the executor reports
                // back to onResultReceived here.
                downloadActivity.getRequestExecutor().execute(this, deleteResult, site);
            }
            dialog.dismiss();
        }));
        dialog.setCancelListener(((v) -> dialog.dismiss()));
        dialog.show();
    }

    /**
     * Callers are onResume, when siteRefreshPending is set, and the msg_refresh_video_sites case.
     * Any type other than 0 is ignored.
     */
    @Override
    public void refreshVideoSites(int type){
        if(type == 0){
            siteRefreshPending = false;

            // Only type 0 does anything. It clears the pending flag and sets bannerRefreshPending so the next
            // refreshBannerAd may reload.
            titleBar.onMessage(R.id.msg_refresh_video_sites);

            bannerRefreshPending = true;
            if(bottomSheet != null){
                bottomSheet.setVisibility(hostActivity.isVideoSitesEnabled() ? View.VISIBLE : View.GONE);
                bottomSheet.setMode(3);
            }

            // These two scenes are rebuilt after each type-0 refresh. The other two are rebuilt
            // only by their own messages.
            loadAdScene(600016);
            loadAdScene(600017);
        }
    }

    public final VideoSite findSiteByUrl(final String url){
        if(TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        List<VideoSite> sites = hostActivity.getSiteRepository().getSites();
        for(VideoSite site : sites){
            String siteUri = Uri.parse(site.getUrl()).getAuthority();
            if(siteUri != null && siteUri.length() != 0 && siteUri.equals(uri.getAuthority())){
                return site;
            }
        }
        return null;
    }

    /**
     * Runs after onCreateView, so setupRecyclerView has already built videoSiteController, while
     * bottomSheet is only created further down here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        View vSide = view.findViewById(R.id.navigation_layout);
        // A tap on the drawer panel's own background hides the keyboard and closes the drawer.
        // Taps on its entries go to onClick.
        vSide.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if(activity != null){
                KeyboardUtil.hide(activity);
            }
            View view1 = getView();
            if(view1 != null){
                DrawerLayout drawerLayout = view1.findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);//GravityCompat.START 左 GravityCompat.END 右
            }
        });

        DrawerLayout drawer = view.findViewById(R.id.drawer_layout);
        // The VIP icon is re-read from the host's S() each time the drawer opens, so a change made
        // while the drawer was closed shows up.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){//侧滑监听
            @Override
            public void onDrawerOpened(View drawerView){
                ImageView ivVIP = drawerView.findViewById(R.id.vip_layout);
                if(ivVIP != null){
                    if(((VideoDownloadActivity) HomeFragment.getHost(HomeFragment.this)).S()){
                        ivVIP.setImageResource(R.drawable.vip_golden);
                    }else{
                        ivVIP.setImageResource(R.drawable.vip_gray);
                    }
                }
            }
        });

        //加载侧滑 navigation_layout下定义着布局及控件
        //Side setting
        TextView tvAbout = vSide.findViewById(R.id.nav_about);
        tvAbout.setText(ResourceUtil.getString(hostActivity, R.string.setting_about_title));
        tvAbout.setOnClickListener(this);//关于

        TextView tvUpgrade = vSide.findViewById(R.id.nav_upgrade);
        tvUpgrade.setText(ResourceUtil.getString(hostActivity, R.string.setting_upgrade_title));
        tvUpgrade.setOnClickListener(this);//升级

        TextView tvFeedback = vSide.findViewById(R.id.nav_feedback);
        tvFeedback.setText(ResourceUtil.getString(hostActivity, R.string.setting_feedback_title));
        tvFeedback.setOnClickListener(this);//反馈

        TextView rate = vSide.findViewById(R.id.nav_rate);
        rate.setText(ResourceUtil.getString(hostActivity, R.string.setting_rating_title));
        rate.setOnClickListener(this);//评分

        ImageView ivVIP = vSide.findViewById(R.id.vip_layout);
        // Sets the initial icon. Later changes come from the drawer listener above and from
        // msg_subscribtion_success.
        ivVIP.setImageResource((hostActivity.S()) ? R.drawable.vip_golden : R.drawable.vip_gray);

        TextView nav_debug = vSide.findViewById(R.id.nav_debug);//调试
        // Outside debug mode the entry is hidden and gets no listener, so onClick never sees
        // nav_debug then.
        if(hostActivity.getMainSettings().isDebugMode()){
            nav_debug.setOnClickListener(this);
            nav_debug.setVisibility(View.VISIBLE);
        }else{
            nav_debug.setVisibility(View.GONE);
        }

        // getActivity() is assumed non-null here, since the view has just been created.
        Intent intent = getActivity().getIntent();
        if(intent != null){
            Uri uri = intent.getData();
            if(uri != null){
                if("https".equals(uri.getScheme())){
                    // skipped is false for both launch paths, so opening from the intent never
                    // tries the full-screen ad.
                    openUrlOrSite(null, uri.toString(), false);
                }else if("keyword".equals(uri.getScheme())){
                    openUrlOrSite(uri.getAuthority() + uri.getPath(), null, false);
                }
            }
        }

        // Created only now, after setupViews, which is why setupRecyclerView checked bottomSheet
        // for null.
        bottomSheet = new BottomSheetLayout(getActivity(), 1);
        ViewUtils.replaceView(view.findViewById(R.id.rl_bottom), bottomSheet);
        if(!hostActivity.isVideoSitesEnabled()){
            bottomSheet.setVisibility(View.GONE);
        }

        StatusBarUtil.setStatusBarColor(getActivity(), 0);
        StatusBarUtil.applyPadding(view);

        // The later call overrides the first colour on devices with translucent status bars at API
        // 21 or above.
        if(StatusBarUtil.isTranslucentSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));
        }

        // Ad setup failures are caught, so videoSiteController.refresh() below still runs.
        try{

            final View bannerView = View.inflate(hostActivity, R.layout.view_description, null);
            // The main scene wraps a freshly inflated layout, and it becomes visible only when
            // load() on slot 600003 returns true.
            AdScene scene = new AdScene(bannerView);
            adSceneManager.setMainScene(scene);
            final AdManager.AdSlot mainContent = AdManager.getSlot(600003);
            if(mainContent.load()){
                adSceneManager.getMainScene().setVisible(true);
            }

            loadAdScene(600016);
            loadAdScene(600017);

        }catch(Exception e){
            e.printStackTrace();
        }

        // Fills the list for the first time. It sits outside the try, so an ad failure does not
        // leave the list empty.
        videoSiteController.refresh();
    }

    @Override
    public void onResultReceived(RequestResult result, RequestInfo reqInfo, Object extra){
        if(result instanceof AddSiteResult){
            Message msg = Message.obtain();
            switch(result.getCode()){
                case 0:
                    videoSiteController.update(R.id.msg_browser_compare);
                    msg.what = R.id.msg_add_site_success;
                    // handleMessage has a msg_add_site_success case that notifies the adapter and
                    // clears the input again.
                    hostActivity.postMessage(msg);
                    EditTextUtil.clearInput(hostActivity, searchEditText);
                    ToastUtil.show(hostActivity, ResourceUtil.getString(hostActivity, R.string.common_success));
                    break;
                case 2:
                    msg.what = R.id.msg_add_site_failed;
                    hostActivity.postMessage(msg);
                    ToastUtil.show(hostActivity, ResourceUtil.getString(hostActivity, R.string.common_failed));
                    break;
                default:
                    break;
            }
        }else if(result instanceof DeleteSiteResult){
            switch(result.getCode()){
                case 0:
                    videoSiteController.update(R.id.msg_browser_compare);
                    EditTextUtil.clearInput(hostActivity, searchEditText);
                    ToastUtil.show(hostActivity, ResourceUtil.getString(hostActivity, R.string.common_success));
                    break;
                case 2:
                    ToastUtil.show(hostActivity, ResourceUtil.getString(hostActivity, R.string.common_failed));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleMessage(final Message msg){
        super.handleMessage(msg);
        if(!isActive()){
            return;
        }
        switch(msg.what){
            case R.id.msg_delete_favorite_site:
                showDeleteSiteDialog((VideoSite) msg.obj);
                break;

            case R.id.msg_add_favor_site:
                showAddFavorite();
                break;

            // Honoured only when ready, with skipped true, so openUrlOrSite may also show a
            // full-screen ad.
            case R.id.msg_show_web_page:
                if(isReady()){
                    openUrlOrSite("", (String) msg.obj, true);
                }
                break;

            case R.id.msg_invalid_address:
                // Unlike msg_show_web_page, this case skips the readiness check and never tries
                // the full-screen ad.
                openUrlOrSite("", (String) msg.obj, false);
                break;

            case R.id.msg_show_vip_animation:
                startVipAnimation();
                break;

            case R.id.msg_show_svip_game_rules:
                RouletteRulesFragment fragment = new RouletteRulesFragment();
                fragment.show(getFragmentManager(), "RouletteRulesFragment");
                break;

            case R.id.msg_show_svip_ani_over:
                if(vipAnimator != null){
                    vipAnimator.stop();
                }
                // The "from" extra tells the premium screen that it was opened after a
                // subscription succeeded.
                final Intent intent = new Intent(hostActivity, IntentFactory.premiumActivityClass());
                intent.putExtra("from", "subscribe_success");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
                break;

            case R.id.msg_show_draw_layout:
                if(getView() != null){
                    final DrawerLayout drawer = getView().findViewById(R.id.drawer_layout);
                    drawer.openDrawer(GravityCompat.START);
                }
                break;

            case R.id.msg_flush_video_site:
                videoSiteController.update(R.id.msg_browser_compare);
                break;
            case R.id.msg_add_site_success:
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                EditTextUtil.clearInput(hostActivity, searchEditText);
                break;
            case R.id.msg_add_site_failed:
                // No-op, because onResultReceived has already shown the failure toast.
                break;

            case R.id.msg_video_download_status_pause:
            case R.id.msg_video_download_status_later:
            case R.id.msg_video_download_status_need_sdcard:
            case R.id.msg_video_download_status_complete:
            case R.id.msg_video_download_status_cancel:
            case R.id.msg_video_download_status_retry:
            case R.id.msg_video_download_status_start:
                collapseBottomSheet();
                break;
            // Same collapse as the other statuses, plus a toast built from arg1.
            case R.id.msg_video_download_status_fail:
                collapseBottomSheet();
                ToastUtil.show(hostActivity, msg.arg1);
                break;
            case R.id.msg_show_unlock_video_dialog:
                // Reuses a single dialog. setContent replaces its content on each message, and
                // show() runs only when it is not already showing, so repeated messages never
                // stack dialogs.
                if(unlockVideoDialog == null){
                    unlockVideoDialog = new UnlockVideoDialog(getActivity(), R.style.custom_dialog_style);//解锁弹窗
                }
                unlockVideoDialog.setContent(msg.obj);
                if(!unlockVideoDialog.isShowing()){
                    unlockVideoDialog.show();
                }
                break;
            case R.id.msg_ad_unlock_video_show_loaded:
                // A loaded notice changes the dialog only while it is showing. Reward and wait
                // notices below change it whenever it exists.
                if(unlockVideoDialog != null){
                    if(unlockVideoDialog.isShowing()){
                        unlockVideoDialog.setState(6);
                    }
                }
                break;
            case R.id.msg_ad_unlock_video_show_reward:
                if(unlockVideoDialog != null){
                    unlockVideoDialog.setState(7);
                }
                // Set even when the dialog was never created, so onResume still sends the compare
                // message.
                rewardComparePending = true;
                break;

            case R.id.msg_ad_wait_for_reward_video_load:
                if(unlockVideoDialog != null){
                    unlockVideoDialog.setState(8);
                }
                break;

            // Sets siteRefreshPending before the readiness check. If the refresh cannot run now, onResume runs it on the
            // next resume. arg1 is written back into the message after handling, in both this case
            // and the ad-scene case.
            case R.id.msg_refresh_video_sites:
                siteRefreshPending = true;
                if(isActive() && isReady()){
                    refreshVideoSites(0);
                    videoSiteController.update(R.id.msg_browser_compare);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_main_refresh_ad_banner:
                // These two cases only trigger loads. Placing the result into a scene happens when
                // poster_msg_ad_common_scene_loaded arrives for that slot.
                AdManager.getSlot(600003).load();
                break;
            case R.id.msg_need_load_advert:
                AdManager.getSlot(600018).load();
                break;
            // Accepted and ignored.
            case R.id.msg_period_ready:
                break;
            case R.id.poster_msg_ad_common_scene_loaded:
                // Only these four slot ids are handled. They are the same four that loadAdScene
                // knows and onDestroyView() releases. Any other slot id leaves arg1 untouched.
                if(msg.arg2 != 600017
                        && msg.arg2 != 600016
                        && msg.arg2 != 600003
                        && msg.arg2 != 600018){
                    break;
                }
                try{
                    // A non-empty obj means the slot has content to place. An obj that is not a
                    // String throws ClassCastException, and the empty catch swallows it, which
                    // also skips the bottom-sheet step.
                    if(!TextUtils.isEmpty((String) msg.obj)){
                        loadAdScene(msg.arg2);
                        videoSiteController.update(R.id.msg_browser_compare);
                    }
                    if(bottomSheet != null && bottomSheet.getVisibility() == View.VISIBLE){
                        bottomSheet.setMode(3);
                    }
                }catch(Exception ignore){
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_game_box_data_update:
                // The scene created here has no view yet. It only marks that a refresh is needed,
                // and the controller update then redraws the list.
                if(videoSiteController != null){
                    // A scene is created only when adSceneManager.getGameBoxScene() returns null.
                    if(adSceneManager.getGameBoxScene() == null){
                        AdScene scene = new AdScene();
                        scene.setRefreshNeeded(true);
                        adSceneManager.setGameBoxScene(scene);
                    }
                    videoSiteController.update(R.id.msg_browser_compare);
                }
                break;
            case R.id.msg_subscribtion_success:
                View rootView = getView();
                if(rootView != null){
                    ImageView ivVIP1 = rootView.findViewById(R.id.vip_layout);//切换钻石
                    // Same icon rule as in onViewCreated, re-applied once a subscription succeeds.
                    ivVIP1.setImageResource(hostActivity.S() ? R.drawable.vip_golden : R.drawable.vip_gray);
                }
                break;
            case R.id.msg_video_bottom_enter_download:
                // Only marks the flag. The load waits for the next refreshBannerAd, such as the
                // one in onResume.
                bannerRefreshPending = true;
                break;

            case R.id.msg_action_video_download_file_attributes_error:
            case R.id.msg_action_video_download_service_over:
            case R.id.msg_action_video_download_delete:
                collapseBottomSheet();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the slot's config in the host's ad module and uses only its first item. That item's
     * id, slot and tag go to WebViewFactory, the item's URL is loaded, and the WebView becomes the
     * scene's view. A missing config is logged. An empty or null item list, or a null first item,
     * returns quietly and leaves the scene unchanged. scene must be non-null once a usable item
     * exists.
     */
    public final void loadAdView(final AdScene scene, final int adSlot){
        AdConfig config = hostActivity.getAdModule().getConfigs().getConfig(adSlot);
        if(config == null){
            Logger.e("no exist %s in ad config.", adSlot);
            return;
        }
        final List<AdItem> adItems = config.getItems();
        if(adItems == null || adItems.isEmpty()){
            return;
        }
        AdItem adItem = adItems.get(0);
        if(adItem == null){
            return;
        }
        final WebView webView = WebViewFactory.create(hostActivity, adItem.getId(), adSlot, adItem.getTag());
        webView.loadUrl(adItem.getUrl());
        scene.setView(webView);
    }

    /**
     * Sets bannerRefreshPending before the empty-URL check, so even an empty target marks the banner for refresh.
     * Only a host that is a BrowserActivity goes further. A known site whose getOpenMode() is "out" goes to
     * SiteOpener; any other URL pushes a VideoWebFragment. With skipped true, slot 600001 is
     * checked first, and 600004 is tried only when that check fails.
     */
    public final void openUrlOrSite(String site, final String targetUrl, boolean skipped){
        if(getActivity() == null){
            return;
        }
        bannerRefreshPending = true;
        // A launch keyword comes as site with no target url; it opens as a search.
        if(TextUtils.isEmpty(targetUrl) && TextUtils.isEmpty(site)){
            return;
        }
        if(BrowserActivity.class.isAssignableFrom(getActivity().getClass())){
            // An empty targetUrl gives no site match, so a keyword-only call always takes the
            // fragment route below.
            VideoSite videoSite = findSiteByUrl(targetUrl);
            if(videoSite != null && "out".equals(videoSite.getOpenMode())){
                SiteOpener.open(targetUrl);
            }else{
                VideoWebFragment fragment = VideoWebFragment.newInstance(site, targetUrl);
                FragmentManager fragmentManager = ((BrowserActivity) Objects.requireNonNull(getContext())).getSupportFragmentManager();
                // Whatever currently sits in main_container, normally this fragment, is hidden
                // rather than removed, so back navigation brings it back.
                Fragment homeFragment = fragmentManager.findFragmentById(R.id.main_container);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(homeFragment);

                transaction.add(R.id.main_container, fragment, VideoWebFragment.class.getSimpleName());
                transaction.setPrimaryNavigationFragment(fragment);
                transaction.addToBackStack(VideoWebFragment.class.getSimpleName());
                transaction.commitAllowingStateLoss();
            }

            if(skipped){
                final AdManager.AdSlot fullAdPage = AdManager.getDefaultSlot();
                fullAdPage.load(600001);
                // The default slot's load(600001) decides first. Only when it reports not loaded
                // is slot 600004 considered.
                if(fullAdPage.isLoaded()){
                    AdManager.getSlot(600001).show();
                }else{
                    final AdManager.AdSlot rewardVideoPage = AdManager.getSlot(600004);
                    if(rewardVideoPage.isLoaded()){
                        // wasShown() limits a loaded reward page to one showing.
                        // setLeavingOnPurpose(true) is set before show(), as the mail branch in
                        // onClick sets it after leaving.
                        if(!rewardVideoPage.wasShown()){
                            SettingsUtil.setLeavingOnPurpose(true);
                            rewardVideoPage.show();
                        }
                    }else{
                        // When 600004 is not loaded, no ad shows now. The load only prepares one
                        // for a later call.
                        rewardVideoPage.load();
                    }
                }
            }
        }
    }
}
