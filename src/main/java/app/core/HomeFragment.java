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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vividapplab.smooth.flight.browser2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeFragment extends BaseFragment<VideoDownloadActivity>
        implements MsgPoster, View.OnClickListener {

    // UI related
    public SearchEditText b0;
    public RecyclerView c0;
    public VideoSiteController d0;

    public TitleBar e0;
    public VipAnimator f0;
    public SubscribeBar g0;
    public BottomSheetLayout h0;

    public UnlockVideoDialog i0;
    /**
     * j0 is set by msg_ad_unlock_video_show_reward and cleared in o0 after one compare message to
     * the privacy site browser. k0 marks a video-site refresh that came while not ready;
     * refreshVideoSites(0) clears it. m0 is set by openUrlOrSite, refreshVideoSites(0) and
     * msg_video_bottom_enter_download, and cleared by refreshBannerAd.
     */
    public boolean j0;
    public boolean k0 = false;
    public AdSceneManager l0;
    public boolean m0;

    /**
     * Static accessor so the anonymous drawer listener in onViewCreated can reach hostActivity.
     */
    public static BrowserActivity getHost(HomeFragment homeFragment){
        return homeFragment.hostActivity;
    }

    @Override
    public boolean handleBackPress(){
        DrawerLayout drawer = Y().findViewById(R.id.drawer_layout);
        // When the start-side check passes, the press is consumed and not passed to super.
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return super.handleBackPress();
    }

    public final void showAddFavorite(){
        new FavoriteDialog(context,"","",null,this).d();
    }

    public final void collapseBottomSheet(){
        if(h0 != null && h0.getVisibility() == View.VISIBLE){
            h0.g(3);
        }
    }

    public final void onBeforeSetup(){
    }

    public final void refreshBannerAd(){
        if(isReady()){
            if(m0){
                final AdManager.AdSlot mainContent = AdManager.a(600003);
                // i() runs only when the slot's c() value exceeds 2000. m0 is cleared either way,
                // so each setting of m0 allows one attempt.
                if(mainContent.c() > 2000L){
                    mainContent.i();
                }
                m0 = false;
            }
        }
    }

    public final void showVipPage(){
        // Stops early on a guarded repeat click or when hostActivity.R() is true.
        if(ClickGuard.b(R.id.count_down_vip)) return;
        if(hostActivity.R()) return;
        if(AdManager.a(400007).a()){
            FragmentRouter router = ((HostActivity) Objects.requireNonNull(F())).x();

            Fragment currentFragment = router.f();
            FragmentTx transaction = router.a();
            // The current fragment is added to the transaction only when the router returns one.
            if(currentFragment != null){
                transaction.a(currentFragment);
            }

            VipFragment vipFragment = new VipFragment();
            transaction.a(R.id.main_container, vipFragment, VipFragment.class.getSimpleName());
            transaction.d(vipFragment);
            transaction.a(VipFragment.class.getSimpleName());
            transaction.b();
            AdManager.a(400007).k();
        }
    }

    public final void startVipAnimation(){
        if(f0 == null){
            f0 = new VipAnimator();
        }
        BaseActivity activity = y();
        if(activity != null){
            f0.a(activity);
            hostActivity.b(false);
        }
    }

    public final void setupViews(View rootView){

        onBeforeSetup();

        setupRecyclerView(rootView);

        hostActivity.O();

        // When slot 600001's check fails, slot 600004 gets j() then i().
        final AdManager.AdSlot lockCoverPage = AdManager.e();
        lockCoverPage.a(600001);
        if(!lockCoverPage.f()){
            final AdManager.AdSlot firstOpenPage = AdManager.a(600004);
            firstOpenPage.j();
            firstOpenPage.i();
        }
    }

    @Override
    public void c(Bundle savedInstanceState){
        super.c(savedInstanceState);
        l0 = hostActivity.M();
    }

    /**
     * Each slot id gets its own handling. 600003 wraps its view in a new scene. 600018 reuses the
     * scene from l0.i(). 600016 loads only when d() is non-null. 600017 always loads. l0 is
     * assigned in c(Bundle), so this must not run before that. It returns early when y() is null.
     */
    public final void loadAdScene(final int betaSlot){
        if(y() == null){
            return;
        }
        final AdManager.AdSlot betaSlotSlot = AdManager.a(betaSlot);
        if(betaSlot == 600003){
            final View bannerWrap = betaSlotSlot.e();
            if(bannerWrap != null){
                AdScene scene = new AdScene(bannerWrap);
                scene.c(true);
                l0.f(scene);
            }
        }else if(betaSlot == 600018){
            final View bannerWrap = betaSlotSlot.e();
            if(bannerWrap != null){
                AdScene adScene = l0.i();
                adScene.a(bannerWrap);
                adScene.c(true);
            }
        }else if(betaSlot == 600016){
            if(AdManager.a(betaSlot).d() != null){
                loadAdView(l0.g(), betaSlot);
            }
        }else if(betaSlot == 600017){
            loadAdView(l0.f(), betaSlot);
        }
    }

    /**
     * Clears all four scenes and releases the same four slots that loadAdScene and the ad-scene
     * message handle. Keep these lists in step when adding a slot.
     */
    @Override
    public void j0(){
        super.j0();
        l0.f(null);
        l0.g(null);
        l0.d(null);
        l0.e(null);
        AdManager.a(600003).l();
        AdManager.a(600018).l();
        AdManager.a(600016).l();
        AdManager.a(600017).l();
        if(i0 != null) i0.cancel();
        hostActivity.b(R.id.msg_main_refresh_ad_banner);
    }

    @Override
    public void n0(){
        super.n0();
        BaseActivity activity = y();
        if(activity != null){
            KeyboardUtil.b(activity);
        }
        if(b0 != null){
            b0.clearFocus();
        }
    }

    @Override
    public void o0(){
        super.o0();
        hostActivity.a(R.id.msg_main_bring_to_front);
        // Every step shares one try. An exception in any step, including b0 being null, skips all
        // later steps, among them the video-site refresh and refreshBannerAd.
        try{
            b0.setFocusable(true);
            b0.setFocusableInTouchMode(true);
            if(h0 != null && h0.getVisibility() == View.VISIBLE){
                h0.g(3);
            }
            if(hostActivity.Q()){
                startVipAnimation();
            }
            if(g0 != null){
                g0.g(0);
            }
            if(j0 && Y() != null){
                j0 = false;
                final PrivacySiteBrowser siteBrowser = Y().findViewById(R.id.privacy_site_browser);
                if(siteBrowser != null){
                    siteBrowser.g(R.id.msg_browser_compare);
                }
            }
            showVipPage();
            // Runs a refresh that msg_refresh_video_sites could not run at the time.
            if(k0){
                refreshVideoSites(0);
            }
            d0.a(R.id.msg_browser_compare);

            refreshBannerAd();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v){
        if(v.getId() == R.id.nav_upgrade){
            Analytics.a(hostActivity, "fun", "click", "home_side_premium");
            Intent upgradeIntent = new Intent(hostActivity, IntentFactory.k());
            upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hostActivity.startActivity(upgradeIntent);
        }else if(v.getId() == R.id.nav_about){
            Intent aboutIntent = new Intent(hostActivity, IntentFactory.a());
            aboutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hostActivity.startActivity(aboutIntent);
        }else if(v.getId() == R.id.nav_debug){
            Intent debugIntent = new Intent(hostActivity, IntentFactory.c());
            debugIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hostActivity.startActivity(debugIntent);
        }else if(v.getId() == R.id.nav_feedback){
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, ResourceUtil.a(hostActivity, R.string.setting_feedback_title));
            // If starting the mail intent throws, SettingsUtil.a(true) is skipped, but the
            // analytics event below is still logged.
            try{
                a(intent);
                SettingsUtil.a(true);
            }catch(Exception e){
                e.printStackTrace();
            }
            Analytics.a(hostActivity, "fun", "click", "home_side_feedback");
        }else if(v.getId() == R.id.nav_rate){
            new RateDialog().a(E(), "tag_rate_fragment");
            Analytics.a(hostActivity, "fun", "click", "home_side_rate");
        }
        // Every click, including an unmatched id, ends by hiding the keyboard and closing the
        // start drawer.
        BaseActivity activity = y();
        if(activity != null){
            KeyboardUtil.b(activity);
        }
        DrawerLayout drawer = Y().findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.activity_home, container, false);

        e0 = new TitleBar(y());
        // Each view built in code takes the id of the placeholder it replaces. Later lookups by
        // that id, such as R.id.et_search, then reach the new view.
        e0.setId(com.mopub.mobileads.R.id.title);
        ViewReplacer.a(rootView.findViewById(com.mopub.mobileads.R.id.title), e0);

        g0 = new SubscribeBar(y());
        g0.setId(R.id.subscribe_layout);
        ViewReplacer.a(rootView.findViewById(R.id.subscribe_layout), g0);

        b0 = new SearchEditText(y());
        b0.setId(R.id.et_search);
        b0.setSingleLine(true);
        b0.setTextColor(hostActivity.getResources().getColor(R.color.common_input_color));
        b0.setHintTextColor(hostActivity.getResources().getColor(R.color.common_input_hint_color));
        b0.setTextSize(13);
        b0.setBackgroundResource(R.drawable.search_bg);
        b0.setCompoundDrawablesWithIntrinsicBounds(hostActivity.getResources().getDrawable(R.drawable.b1_icon_search), null, null, null);
        b0.setCompoundDrawablePadding(DensityUtil.a(hostActivity, 8));
        b0.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        b0.setHint(ResourceUtil.a(F(), R.string.search_hint));
        b0.setPadding(DensityUtil.a(hostActivity, 15),
                DensityUtil.a(hostActivity, 8), DensityUtil.a(hostActivity, 10), DensityUtil.a(hostActivity, 8));
        ViewReplacer.a(rootView.findViewById(R.id.et_search), b0);

        c0 = rootView.findViewById(R.id.vsb_main);

        // Runs last because setupRecyclerView needs c0 assigned above.
        setupViews(rootView);
        return rootView;
    }

    public final void setupRecyclerView(View rootView){
        ViewGroup.LayoutParams lpMm = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams lpWm = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpWm.width = ScreenUtil.b();
        lpWm.height = lpMm.width * 5 / 17;

        HeaderBinder headerBinder = new HeaderBinder();
        AdBinder adBinder = new AdBinder();
        TitleBinder titleBinder = new TitleBinder();
        DownloadingItemBinder downloadingBinder = new DownloadingItemBinder();
        SpaceBinder spaceBinder = new SpaceBinder();
        SiteBinder siteBinder = new SiteBinder();
        FooterBinder footerBinder = new FooterBinder();
        ItemListener itemListener = new ItemListener();

        // Keys are the adapter's view types. An item type with no entry here has no binder.
        Map<Integer, ItemBinder> binderPool = new HashMap<>();
        binderPool.put(3, headerBinder);
        binderPool.put(5, adBinder);
        binderPool.put(4, titleBinder);
        binderPool.put(2, downloadingBinder);
        binderPool.put(6, spaceBinder);
        binderPool.put(8, siteBinder);
        binderPool.put(10, footerBinder);

        DownloadAdapter adapter = new DownloadAdapter(binderPool, itemListener);

        // The span count 4 is given to both the manager and GridSpanLookup and must stay equal.
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 4);
        layoutManager.setSpanSizeLookup(new GridSpanLookup(4, adapter));

        c0.setLayoutManager(layoutManager);
        c0.setItemAnimator(new ListItemAnimator());
        c0.setHasFixedSize(true);
        c0.setAdapter(adapter);

        final SiteDataSource siteDataSource = new SiteDataSource(hostActivity);
        ListController listController = new ListController(siteDataSource, c0);
        d0 = new VideoSiteController(adapter, listController, itemListener);
        // h0 is first created in onViewCreated, which runs after this. On first creation this
        // branch is skipped, and onViewCreated applies the same visibility rule.
        if(h0 != null){
            h0.setVisibility(hostActivity.t() ? View.VISIBLE : View.GONE);
        }

        //点击事件监听
        View menu = rootView.findViewById(R.id.menu_item);
        menu.setOnClickListener((v) -> {
            DrawerHost host = (DrawerHost) y();
            if(host == null){
                return;
            }
            KeyboardUtil.b(host);
            if(b0 != null){
                b0.clearFocus();
            }
            //开启侧滑
            Message message = Message.obtain();
            message.what = R.id.msg_show_draw_layout;
            host.a(message);
        });
    }

    public final void showDeleteSiteDialog(final VideoSite site){
        final ConfirmDialog dlgPlus = new ConfirmDialog(BrowserActivity.r().f());
        dlgPlus.a(ResourceUtil.a(y(), R.string.delete_video_site_title));
        dlgPlus.a((CharSequence) ResourceUtil.a(y(), R.string.delete_video_site_tip));
        // Private sites are never deleted, only reported with a toast. The dialog closes in both
        // cases. The delete outcome comes back through onResultReceived as a DeleteSiteResult.
        dlgPlus.b(((v) -> {
            if(site.g() == VideoSite.PRIVATE_STATE){
                ToastUtil.b(v.getContext(),
                        ResourceUtil.a(v.getContext(), R.string.Not_Delete_Video_Site_Tip));
            }else{
                final VideoDownloadActivity downloadActivity = (VideoDownloadActivity) BrowserActivity.r();
                final DeleteSiteResult deleteResult = downloadActivity.m().c();
                downloadActivity.F().b(this, deleteResult, site);
            }
            dlgPlus.dismiss();
        }));
        dlgPlus.a(((v) -> dlgPlus.dismiss()));
        dlgPlus.show();
    }

    @Override
    public void refreshVideoSites(int type){
        if(type == 0){
            k0 = false;

            // Only type 0 does anything. It clears the pending flag and sets m0 so the next
            // refreshBannerAd may reload.
            e0.g(R.id.msg_refresh_video_sites);

            m0 = true;
            if(h0 != null){
                h0.setVisibility(hostActivity.t() ? View.VISIBLE : View.GONE);
                h0.g(3);
            }

            loadAdScene(600016);
            loadAdScene(600017);
        }
    }

    public final VideoSite findSiteByUrl(final String url){
        if(TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        List<VideoSite> esSites = hostActivity.N().c();
        for(VideoSite site : esSites){
            // Matches on authority only, so the path and query are ignored. Authority includes any
            // port and user info, so the same host with a different port does not match. The
            // comparison is case-sensitive. Sites whose URL has no authority are skipped, and the
            // first match wins.
            String siteUri = Uri.parse(site.h()).getAuthority();
            if(siteUri != null && siteUri.length() != 0 && siteUri.equals(uri.getAuthority())){
                return site;
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        View vSide = view.findViewById(R.id.navigation_layout);
        vSide.setOnClickListener(v -> {
            BaseActivity activity = y();
            if(activity != null){
                KeyboardUtil.b(activity);
            }
            View view1 = Y();
            if(view1 != null){
                DrawerLayout drawerLayout = view1.findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);//GravityCompat.START 左 GravityCompat.END 右
            }
        });

        DrawerLayout drawer = view.findViewById(R.id.drawer_layout);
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
        tvAbout.setText(ResourceUtil.a(hostActivity, R.string.setting_about_title));
        tvAbout.setOnClickListener(this);//关于

        TextView tvUpgrade = vSide.findViewById(R.id.nav_upgrade);
        tvUpgrade.setText(ResourceUtil.a(hostActivity, R.string.setting_upgrade_title));
        tvUpgrade.setOnClickListener(this);//升级

        TextView tvFeedback = vSide.findViewById(R.id.nav_feedback);
        tvFeedback.setText(ResourceUtil.a(hostActivity, R.string.setting_feedback_title));
        tvFeedback.setOnClickListener(this);//反馈

        TextView rate = vSide.findViewById(R.id.nav_rate);
        rate.setText(ResourceUtil.a(hostActivity, R.string.setting_rating_title));
        rate.setOnClickListener(this);//评分

        ImageView ivVIP = vSide.findViewById(R.id.vip_layout);
        ivVIP.setImageResource((hostActivity.S()) ? R.drawable.vip_golden : R.drawable.vip_gray);

        TextView nav_debug = vSide.findViewById(R.id.nav_debug);//调试
        if(hostActivity.l().c()){
            nav_debug.setOnClickListener(this);
            nav_debug.setVisibility(View.VISIBLE);
        }else{
            nav_debug.setVisibility(View.GONE);
        }

        Intent intent = y().getIntent();
        if(intent != null){
            Uri uri = intent.getData();
            if(uri != null){
                // Only https and keyword schemes are acted on; any other launch URI is ignored.
                if("https".equals(uri.getScheme())){
                    openUrlOrSite(null, uri.toString(), false);
                }else if("keyword".equals(uri.getScheme())){
                    openUrlOrSite(uri.getAuthority() + uri.getPath(), null, false);
                }
            }
        }

        h0 = new BottomSheetLayout(y(), 1);
        ViewReplacer.a(view.findViewById(R.id.rl_bottom), h0);
        if(!hostActivity.t()){
            h0.setVisibility(View.GONE);
        }

        StatusBarUtil.b(y(), 0);
        StatusBarUtil.a(view);

        // Status bar coloring exists only from API 21 (Lollipop) on.
        if(StatusBarUtil.c() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.a(y(), R().getColor(R.color.colorPrimary));
        }

        // Ad setup failures are caught, so d0.c() below still runs.
        try{

            final View bannerView = View.inflate(hostActivity, R.layout.view_description, null);
            AdScene scene = new AdScene(bannerView);
            l0.a(scene);
            final AdManager.AdSlot mainContent = AdManager.a(600003);
            if(mainContent.i()){
                l0.h().c(true);
            }

            loadAdScene(600016);
            loadAdScene(600017);

        }catch(Exception e){
            e.printStackTrace();
        }

        d0.c();
    }

    @Override
    public void onResultReceived(RequestResult result, RequestInfo reqInfo, Object extra){
        if(result instanceof AddSiteResult){
            Message msg = Message.obtain();
            // Result code 0 is success and 2 is failure; other codes are ignored. Only a
            // successful add also posts msg_add_site_success to the host.
            switch(result.b()){
                case 0:
                    d0.a(R.id.msg_browser_compare);
                    msg.what = R.id.msg_add_site_success;
                    hostActivity.b(msg);
                    EditTextUtil.a(hostActivity, b0);
                    ToastUtil.b(hostActivity, ResourceUtil.a(hostActivity, R.string.common_success));
                    break;
                case 2:
                    msg.what = R.id.msg_add_site_failed;
                    hostActivity.b(msg);
                    ToastUtil.b(hostActivity, ResourceUtil.a(hostActivity, R.string.common_failed));
                    break;
                default:
                    break;
            }
        }else if(result instanceof DeleteSiteResult){
            switch(result.b()){
                case 0:
                    d0.a(R.id.msg_browser_compare);
                    EditTextUtil.a(hostActivity, b0);
                    ToastUtil.b(hostActivity, ResourceUtil.a(hostActivity, R.string.common_success));
                    break;
                case 2:
                    ToastUtil.b(hostActivity, ResourceUtil.a(hostActivity, R.string.common_failed));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleMessage(final Message msg){
        super.handleMessage(msg);
        // super always sees the message, but nothing here runs while the fragment is not active.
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

            case R.id.msg_show_web_page:
                // A web page opens only when ready and with skipped true. An invalid address opens
                // without the readiness check and with skipped false.
                if(isReady()){
                    openUrlOrSite("", (String) msg.obj, true);
                }
                break;

            case R.id.msg_invalid_address:
                openUrlOrSite("", (String) msg.obj, false);
                break;

            case R.id.msg_show_vip_animation:
                startVipAnimation();
                break;

            case R.id.msg_show_svip_game_rules:
                RouletteRulesFragment fragment = new RouletteRulesFragment();
                fragment.a(E(), "RouletteRulesFragment");
                break;

            case R.id.msg_show_svip_ani_over:
                if(f0 != null){
                    f0.a();
                }
                final Intent intent = new Intent(hostActivity, IntentFactory.k());
                intent.putExtra("from", "subscribe_success");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
                break;

            case R.id.msg_show_draw_layout:
                if(Y() != null){
                    final DrawerLayout drawer = Y().findViewById(R.id.drawer_layout);
                    drawer.openDrawer(GravityCompat.START);
                }
                break;

            case R.id.msg_flush_video_site:
                d0.a(R.id.msg_browser_compare);
                break;
            case R.id.msg_add_site_success:
                RecyclerView.Adapter adapter = c0.getAdapter();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                EditTextUtil.a(hostActivity, b0);
                break;
            case R.id.msg_add_site_failed:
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
            case R.id.msg_video_download_status_fail:
                collapseBottomSheet();
                ToastUtil.a(hostActivity, msg.arg1);
                break;
            case R.id.msg_show_unlock_video_dialog:
                // Created once, then reused and refilled with each new msg.obj. It is shown only
                // if not already showing.
                if(i0 == null){
                    i0 = new UnlockVideoDialog(y(), R.style.custom_dialog_style);//解锁弹窗
                }
                i0.a(msg.obj);
                if(!i0.isShowing()){
                    i0.show();
                }
                break;
            case R.id.msg_ad_unlock_video_show_loaded:
                if(i0 != null){
                    if(i0.isShowing()){
                        i0.a(6);
                    }
                }
                break;
            case R.id.msg_ad_unlock_video_show_reward:
                if(i0 != null){
                    i0.a(7);
                }
                // Set even when the dialog was never created, so o0 still sends the compare
                // message.
                j0 = true;
                break;

            case R.id.msg_ad_wait_for_reward_video_load:
                if(i0 != null){
                    i0.a(8);
                }
                break;

            // Sets k0 before the readiness check. If the refresh cannot run now, o0 runs it on the
            // next resume. arg1 is written back into the message after handling, in both this case
            // and the ad-scene case.
            case R.id.msg_refresh_video_sites:
                k0 = true;
                if(isActive() && isReady()){
                    refreshVideoSites(0);
                    d0.a(R.id.msg_browser_compare);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_main_refresh_ad_banner:
                final AdManager.AdSlot mainContent = AdManager.a(600003);
                mainContent.i();
                break;
            case R.id.msg_need_load_advert:
                final AdManager.AdSlot load = AdManager.a(600018);
                load.i();
                break;
            case R.id.msg_period_ready:
                break;
            case R.id.poster_msg_ad_common_scene_loaded:
                // Only these four slot ids are handled. They are the same four that loadAdScene
                // knows and j0() releases. Any other slot id leaves arg1 untouched.
                if(msg.arg2 != 600017
                        && msg.arg2 != 600016
                        && msg.arg2 != 600003
                        && msg.arg2 != 600018){
                    break;
                }
                try{
                    // obj is cast to String. An empty or null string skips the scene load but
                    // still runs the bottom-sheet step. Any exception, including a failed cast, is
                    // swallowed, and arg1 is still set.
                    if(!TextUtils.isEmpty((String) msg.obj)){
                        loadAdScene(msg.arg2);
                        d0.a(R.id.msg_browser_compare);
                    }
                    if(h0 != null && h0.getVisibility() == View.VISIBLE){
                        h0.g(3);
                    }
                }catch(Exception ignore){
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_game_box_data_update:
                if(d0 != null){
                    // A scene is created only when l0.i() returns null.
                    if(l0.i() == null){
                        AdScene scene = new AdScene();
                        scene.a(true);
                        l0.g(scene);
                    }
                    d0.a(R.id.msg_browser_compare);
                }
                break;
            case R.id.msg_subscribtion_success:
                View rootView = Y();
                if(rootView != null){
                    ImageView ivVIP1 = rootView.findViewById(R.id.vip_layout);//切换钻石
                    ivVIP1.setImageResource(hostActivity.S() ? R.drawable.vip_golden : R.drawable.vip_gray);
                }
                break;
            case R.id.msg_video_bottom_enter_download:
                m0 = true;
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

    public final void loadAdView(final AdScene scene, final int adSlot){
        AdConfig config = hostActivity.v().g().a(adSlot);
        if(config == null){
            Logger.e("no exist %s in ad config.", adSlot);
            return;
        }
        final List<AdItem> adItems = config.b();
        if(adItems == null || adItems.isEmpty()){
            return;
        }
        // Only the first AdItem is used. A missing config is logged. An empty list or a null first
        // item returns silently, leaving the scene without a view.
        AdItem adItem = adItems.get(0);
        if(adItem == null){
            return;
        }
        final WebView webView = WebViewFactory.a(hostActivity, adItem.a(), adSlot, adItem.g());
        webView.loadUrl(adItem.f());
        scene.a(webView);
    }

    /**
     * Sets m0 before the empty-URL check, so even an empty target marks the banner for refresh.
     * Only a host that is a HostActivity goes further. A known site whose b() is "out" goes to
     * SiteOpener; any other URL pushes a VideoWebFragment. With skipped true, slot 600001 is
     * checked first, and 600004 is tried only when that check fails.
     */
    public final void openUrlOrSite(String site, final String targetUrl, boolean skipped){
        if(y() == null){
            return;
        }
        m0 = true;
        // A launch keyword comes as site with no target url; it opens as a search.
        if(TextUtils.isEmpty(targetUrl) && TextUtils.isEmpty(site)){
            return;
        }
        if(HostActivity.class.isAssignableFrom(y().getClass())){
            VideoSite videoSite = findSiteByUrl(targetUrl);
            if(videoSite != null && "out".equals(videoSite.b())){
                SiteOpener.a(targetUrl);
            }else{
                VideoWebFragment fragment = VideoWebFragment.newInstance(site, targetUrl);
                FragmentRouter router = ((HostActivity) Objects.requireNonNull(F())).x();
                Fragment homeFragment = router.f();

                FragmentTx transaction = router.a();
                transaction.a(homeFragment);

                transaction.a(R.id.main_container, fragment, VideoWebFragment.class.getSimpleName());
                transaction.d(fragment);
                transaction.a(VideoWebFragment.class.getSimpleName());
                transaction.b();
            }

            if(skipped){
                final AdManager.AdSlot fullAdPage = AdManager.e();
                fullAdPage.a(600001);
                if(fullAdPage.f()){
                    AdManager.a(600001).n();
                }else{
                    final AdManager.AdSlot rewardVideoPage = AdManager.a(600004);
                    if(rewardVideoPage.f()){
                        if(!rewardVideoPage.g()){
                            SettingsUtil.a(true);
                            rewardVideoPage.n();
                        }
                    }else{
                        rewardVideoPage.i();
                    }
                }
            }
        }
    }
}
