/*
 * Shows a swipeable onboarding pager of two or three image pages, then replaces itself with
 * HomeFragment or StartFragment. onCreateView builds the pager and indicator, swaps them into the
 * layout and calls setupViews, which wraps PageAdapter in ListPagerAdapter. Page changes and the
 * video-sites refresh message go through updateDoneVisibility. Reaching the last page schedules a
 * message that clicks done, and a manual tap on done cancels that message. Both the done button
 * and the back key lead to showNextScreen.
 */
package app.core;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.vividapplab.smooth.flight.browser2.R;

@SuppressWarnings("ConstantConditions")
public class NewbieFragment extends BaseFragment<VideoDownloadActivity> {

    /**
     * When true, the slot-loaded branch of handleMessage skips showing the slot; it starts false.
     */
    public boolean newbieShown = false;

    public View rootView;

    public PagerView pager;
    public PageIndicatorView pageIndicator;
    public TextView doneButton;
    public PageAdapter pageAdapterModel;
    public ListPagerAdapter pagerAdapter;

    /**
     * Back is always consumed and handled as finishing onboarding.
     */
    @Override
    public boolean onBackPressed() {
        showNextScreen();
        return true;
    }

    /**
     * Supplies the page views. ListPagerAdapter wraps it for the pager, so the wrapper must be
     * notified whenever count changes.
     */
    public class PageAdapter extends BaseAdapter {

        public int count;

        public PageAdapter() {
            refreshCount();
        }

        /**
         * Three pages when video sites are enabled, otherwise two, so page index 2 only appears in
         * the first case.
         */
        public void refreshCount() {
            count = activity.isVideoSitesEnabled() ? 3 : 2;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is never reused.
            View v = View.inflate(activity, R.layout.item_newbie_page, null);

            int resId_image;
            int resId_color;
            int resId_desc;
            int resId_title;
            switch (position) {
                case 0: {
                    resId_image = R.drawable.b1_newbie_1;
                    resId_color = R.color.newbie_1;
                    resId_desc = R.string.newbie_test_1;
                    resId_title = R.string.newbie_title_1;
                    break;
                }
                case 1: {
                    resId_image = R.drawable.b1_newbie_2;
                    resId_color = R.color.newbie_2;
                    resId_desc = R.string.newbie_test_2;
                    resId_title = R.string.newbie_title_2;
                    break;
                }
                case 2: {
                    resId_image = R.drawable.b1_newbie_3;
                    resId_color = R.color.newbie_3;
                    resId_desc = R.string.newbie_test_3;
                    resId_title = R.string.newbie_title_3;
                    break;
                }
                // Positions past 2 fall back to the first page's image and colour.
                default: {
                    resId_image = R.drawable.b1_newbie_1;
                    resId_color = R.color.newbie_1;
                    resId_desc = R.string.newbie_test_1;
                    resId_title = R.string.newbie_test_1;
                }
            }

            ImageView imageView = v.findViewById(com.mopub.mobileads.R.id.image);
            TextView descTv = v.findViewById(R.id.desc);
            TextView titleTv = v.findViewById(com.mopub.mobileads.R.id.title);

            imageView.setImageResource(resId_image);
            v.setBackgroundResource(resId_color);
            descTv.setText(ResourceUtil.getString(activity, resId_desc));
            titleTv.setText(ResourceUtil.getString(activity, resId_title));

            // Title and description are filled in but hidden, so only the image and background
            // colour show.
            titleTv.setVisibility(View.GONE);
            descTv.setVisibility(View.GONE);

            return v;
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_ad_controller_onLoaded: {
                // Acts only when arg2 equals the same number passed to AdManager.getSlot. The slot
                // is shown unless newbieShown is set, and arg1 is changed to msg_mob_message_end
                // in both cases.
                if (msg.arg2 == 600001) {
                    if (!newbieShown)
                        AdManager.getSlot(600001).show();
                    msg.arg1 = R.id.msg_mob_message_end;
                }
                break;
            }
            // The page count may switch between 3 and 2, so the wrapper is notified and the done
            // button is checked again against the new last index.
            case R.id.msg_refresh_video_sites: {
                pageAdapterModel.refreshCount();
                pagerAdapter.notifyChanged();
                updateDoneVisibility();
                break;
            }
            // Posted by updateDoneVisibility once the last page is reached; the click takes the
            // same path as a user tap.
            case R.id.msg_auto_close_newbie_fragment: {
                doneButton.performClick();
                break;
            }
        }
    }

    public final void updateDoneVisibility() {
        int itemIndex = pager.getCurrentItem();
        // The last page is getPageCount() - 1, e.g. index 2 of 3 pages. Each arrival there posts
        // another auto-close message delayed by 2000 ms.
        if (itemIndex == pagerAdapter.getPageCount() - 1) {
            postMessageDelayed(R.id.msg_auto_close_newbie_fragment, 1000 * 2);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            doneButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_newbie, container, false);

        PagerView viewPager = new PagerView(activity);
        viewPager.setId(R.id.view_pager);

        PageIndicatorView indicator = new PageIndicatorView(activity);
        indicator.setId(R.id.page_indicator);
        indicator.setSelectedColour(getResources().getColor(R.color.colorPrimary));
        // 0xFFCCCCCC is an opaque light grey ARGB colour for the unselected dots.
        indicator.setUnselectedColour(0xFFCCCCCC);

        // swap the layout placeholders for the pager and the indicator built above
        ViewUtils.replaceView(rootView.findViewById(R.id.view_pager), viewPager);
        ViewUtils.replaceView(rootView.findViewById(R.id.page_indicator), indicator);

        // These lookups depend on the ids set on the new views above.
        pager = rootView.findViewById(R.id.view_pager);
        pageIndicator = rootView.findViewById(R.id.page_indicator);
        doneButton = rootView.findViewById(R.id.done);
        doneButton.setText(ResourceUtil.getString(activity, R.string.newbie_done));

        // setupViews needs rootView, pager, pageIndicator and doneButton to be assigned first.
        setupViews();

        return rootView;
    }

    /**
     * Wires the adapters, the indicator and the done button. Page changes are heard through the
     * indicator, which is bound to the pager.
     */
    public final void setupViews() {
        pageAdapterModel = new PageAdapter();
        pagerAdapter = new ListPagerAdapter(pageAdapterModel);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected is the only callback with work; it re-checks the done button for the new page.
                updateDoneVisibility();
            }
        });

        TextView doneTv = rootView.findViewById(R.id.done);
        // Sets the same text on the done view as onCreateView, this time with getContext().
        doneTv.setText(ResourceUtil.getString(getContext(), R.string.newbie_done));

        doneButton.setOnClickListener(v -> {
            // Removing the pending auto-close first keeps the delayed message from clicking again
            // after this tap. WallState is then disabled before the screen changes.
            removeMessage(R.id.msg_auto_close_newbie_fragment);
            activity.getWallState().setEnabled(false);
            showNextScreen();
        });
    }

    /**
     * Returns without doing anything when detached or when the activity is finishing. Otherwise it
     * puts HomeFragment in main_container if video sites are enabled, else StartFragment, and
     * makes it the primary navigation fragment.
     */
    public final void showNextScreen() {
        if (getActivity() == null)
            return;
        if (getActivity().isFinishing())
            return;

        BaseFragment fragment;
        if (activity.isVideoSitesEnabled()) {
            fragment = new HomeFragment();
        } else {
            fragment = new StartFragment();
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_container, fragment);
        fragmentTransaction.setPrimaryNavigationFragment(fragment);
        // commitAllowingStateLoss lets the switch go through even after state has been saved, as
        // can happen when the delayed auto-close fires.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null)
            StatusBarUtil.setStatusBarColor(getActivity(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pager is assigned in onCreateView, so this assumes onCreateView ran.
        pager.release();
    }

}
