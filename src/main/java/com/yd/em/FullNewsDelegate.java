/*
 * Shows a tabbed news feed inside a container the caller supplies, builds its tabs from categories
 * the server returns, and can run a reading-task countdown that reports the task when it ends.
 * Each public entry point ends in doInit: initCustom and initTask first write task settings into
 * static EmConfig fields, and then one of the init overloads stores the host activity or fragment.
 * doInit inflates the news and empty layouts, then starts the category request and the ad-config
 * request. When categories arrive, requestData fills catList and pageIndex, initViewPager builds
 * one page per category, and startBulletincd starts the countdown. The host must forward pause,
 * resume and destroy so the countdown stops, restarts from its saved progress, and is released
 * together with the interstitial.
 */
package com.yd.em;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.config.exception.YdError;
import com.yd.em.full.EmEasyNewsFragment;
import com.yd.em.h5.OnRewardListener;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.CatPojo;
import com.yd.em.pojo.TaskAdPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestAdListener;
import com.yd.em.rest.OnRequestCatListener;
import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;
import com.yd.em.widget.EmCountDownView;
import com.yd.em.widget.EmFloatLayout;
import com.yd.em.widget.EmNativeDialogFragment;
import com.yd.ydsdk.YdInterstitial;
import com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullNewsDelegate extends BaseDelegate {
    private EmH5BarStyle emH5BarStyle;
    private EmTabStyle emTabStyle;
    private EmTextStyle emTextStyle;

    private EmCountDownView emCountDownView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EmFloatLayout emFloatLayout;
    private ImageView rewardImageView;
    private View newsView;
    private View emptyView;

    private FragmentActivity fragmentActivity;
    private String locationId;
    /**
     * Host fragment; when it is set, it is preferred over fragmentActivity for fragment managers
     * and for the interstitial's context.
     */
    private Fragment fragment;
    private List<Fragment> fragments;
    private List<CatPojo> catList;
    private FragmentPagerAdapter adapter;
    private YdInterstitial ydInterstitial;
    /**
     * Reset to false by doInit and set to true only by setViewPagerAdapter. While it is true,
     * later category refreshes replace catList but initViewPager returns early, so pages and tabs
     * are not rebuilt.
     */
    private boolean isInitViewPager;
    /**
     * Server-supplied index of the page to select once the pager is built, for example 2 selects
     * the third category.
     */
    private int pageIndex;

    public FullNewsDelegate() {
    }

    public void init(FragmentActivity fragmentActivity, ViewGroup container, String userId, String locationId) {
        this.init(fragmentActivity, container, userId, locationId, "", null);
    }

    public void init(FragmentActivity fragmentActivity, ViewGroup container, String userId, String locationId, EmImageLoader emImageLoader) {
        this.init(fragmentActivity, container, userId, locationId, "", emImageLoader);
    }

    public void init(FragmentActivity fragmentActivity, ViewGroup container, String userId, String locationId, String channelId,
                     EmImageLoader emImageLoader) {
        this.fragmentActivity = fragmentActivity;
        // Portrait orientation is requested before any views are built.
        this.fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        doInit(container, userId, locationId, channelId);
    }

    public void initCustom(FragmentActivity fragmentActivity, ViewGroup container, String userId, String locationId, String channelId, int totalNumber,
                           int costTime, OnEmCustomListener emCustomListener, EmImageLoader emImageLoader) {
        // Stores the per-location total and listener, then starts as a task with newsType 1,
        // isComplete true and a null taskId. With isComplete true, startBulletincd hides the float
        // layout and stops the countdown, so no reading countdown runs on this path.
        EmConfig.putTotalNumber(locationId, totalNumber);
        EmConfig.putEmCustomListener(locationId, emCustomListener);
        EmConfig.sdkType = 342789;
        initTask(fragmentActivity, 1, true, null, costTime, container, userId, locationId, channelId, emImageLoader);
    }

    public void initCustom(Fragment fragment, ViewGroup container, String userId, String locationId, String channelId, int totalNumber, int costTime,
                           OnEmCustomListener emCustomListener, EmImageLoader emImageLoader) {
        EmConfig.putTotalNumber(locationId, totalNumber);
        EmConfig.sdkType = 342789;
        EmConfig.putEmCustomListener(locationId, emCustomListener);
        initTask(fragment, 1, true, null, costTime, container, userId, locationId, channelId, emImageLoader);
    }

    public void initTask(FragmentActivity fragmentActivity, int newsType, boolean isComplete, String taskId, int costTime, ViewGroup container, String userId, String locationId, String channelId,
                         EmImageLoader emImageLoader) {
        // These are static EmConfig fields shared by every instance; startBulletincd reads them
        // later. Resetting progress to 0 makes a new task's countdown start from the beginning
        // instead of from a previous task's saved progress.
        EmConfig.isComplete = isComplete;
        EmConfig.newsType = newsType;
        EmConfig.progress = 0;
        EmConfig.taskId = taskId;
        EmConfig.costTime = costTime;
        init(fragmentActivity, container, userId, locationId, channelId, emImageLoader);
    }

    public void initTask(Fragment fragment, int newsType, boolean isComplete, String taskId, int costTime, ViewGroup container, String userId, String locationId, String channelId,
                         EmImageLoader emImageLoader) {
        EmConfig.isComplete = isComplete;
        EmConfig.newsType = newsType;
        EmConfig.progress = 0;
        EmConfig.taskId = taskId;
        EmConfig.costTime = costTime;
        init(fragment, container, userId, locationId, channelId, emImageLoader);
    }

    public void init(Fragment fragment, ViewGroup container, String userId, String locationId) {
        this.init(fragment, container, userId, locationId, "", null);
    }

    public void init(Fragment fragment, ViewGroup container, String userId, String locationId, EmImageLoader emImageLoader) {
        this.init(fragment, container, userId, locationId, "", emImageLoader);
    }

    public void init(Fragment fragment, ViewGroup container, String userId, String locationId, String channelId,
                     EmImageLoader emImageLoader) {
        this.fragment = fragment;
        // getActivity is null while the fragment is not attached, so orientation is only requested
        // when an activity exists; doInit still runs either way.
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        doInit(container, userId, locationId, channelId);
    }

    /**
     * Shared setup for every init path; it relies on fragment or fragmentActivity having already
     * been stored by the caller.
     */
    private void doInit(ViewGroup container, String userId,
                        String locationId, String channelId) {
        this.setOnFragmentListener();
        initConfig(container.getContext());
        EmConfig.setUserId(userId);
        // 数据存储
        EmSPUtil.getInstance().init(container.getContext());
        EmDensityUtils.setAppContext(container.getContext());
        EmConfig.channelId = channelId;
        this.locationId = locationId;
        // Cleared so that calling init again on the same instance rebuilds the pager from the next
        // category response.
        this.isInitViewPager = false;
        this.newsView = View.inflate(container.getContext(), R.layout.em_view_full_flow_ad, null);
        this.emptyView = View.inflate(container.getContext(), R.layout.em_view_no_data, null);
        this.viewPager = newsView.findViewById(R.id.viewPager);
        this.tabLayout = newsView.findViewById(R.id.tabLayout);
        this.emFloatLayout = newsView.findViewById(R.id.em_activity_h5_floatlayout);
        this.rewardImageView = newsView.findViewById(R.id.iv_reward);
        this.emCountDownView = newsView.findViewById(R.id.countDownView);

        // Clearing first keeps repeated init calls from stacking layouts. Both views stay in the
        // container, and hideEmptyView/showEmptyView switch between them.
        container.removeAllViews();
        container.addView(newsView);
        container.addView(emptyView);

        hideEmptyView();

        // initView starts the category request, and requestGetConfig fetches the ad config in
        // parallel; their callbacks can arrive in either order.
        initView();
        requestGetConfig();
        // The server's page index is applied later, in initViewPager, once categories have been
        // loaded.
        this.viewPager.setCurrentItem(0);
    }

    private void requestGetConfig(){
        // A native template media key takes priority over an interstitial key. If both are empty,
        // or the request fails, no ad is shown.
        EmApiHelper.getInstance().getConfig(EmConfig.getUserId(),  EmConfig.channelId, this.locationId, new OnRequestAdListener() {
            @Override
            public void success(TaskAdPojo taskAdPojo) {
                if(taskAdPojo == null){
                    return ;
                }
                if(!TextUtils.isEmpty(taskAdPojo.nativeTemplateMedia)){
                    WeakReference<EmNativeDialogFragment> dialogFragmentWeakReference = new WeakReference<>(new EmNativeDialogFragment());
                    // The fragment's child manager is used when a host fragment exists; otherwise
                    // the activity's support manager is used.
                    if(fragment != null){
                        dialogFragmentWeakReference.get().showDialog(fragment.getChildFragmentManager(), taskAdPojo.nativeTemplateMedia);
                    }else if(fragmentActivity != null){
                        dialogFragmentWeakReference.get().showDialog(fragmentActivity.getSupportFragmentManager(), taskAdPojo.nativeTemplateMedia);
                    }
                }else if(!TextUtils.isEmpty(taskAdPojo.insertMedia)){
                    requestInsertAd(taskAdPojo.insertMedia);
                }
            }

            @Override
            public void failed() {

            }
        });
    }

    /**
     * The interstitial is built only on the first call and then reused, so later calls request
     * again with the first media key. The ad is square with side screenWidth / 1.3; for example,
     * 1080 px gives 830 px after int truncation.
     */
    private void requestInsertAd(String media){
        if(ydInterstitial == null){
            Context context;
            if(fragment != null){
                context = fragment.getContext();
            }else{
                // With no host fragment and no activity there is no context, so no ad is
                // requested.
                if(fragmentActivity == null){
                    return ;
                }
                context = fragmentActivity;
            }
            ydInterstitial = new YdInterstitial.Builder(context)
                    .setKey(media).setWidth((int)(EmDensityUtils.mScreenWidth/1.3))
                    .setHeight((int)(EmDensityUtils.mScreenWidth/1.3))
                    .setInterstitialListener(new AdViewInterstitialListener() {
                        @Override
                        public void onAdReady() {
                            // The ad is shown as soon as it is ready, with no user action.
                            ydInterstitial.show();
                        }

                        @Override
                        public void onAdClick(String s) {

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdDisplay() {

                        }

                        @Override
                        public void onAdFailed(YdError ydError) {

                        }
                    }).build();
        }
        ydInterstitial.requestInterstitial();
    }

    /**
     * sdk 样式设置
     */
    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    public void setEmTabStyle(EmTabStyle emTabStyle) {
        this.emTabStyle = emTabStyle;
    }

    public void setEmTextStyle(EmTextStyle emTextStyle) {
        this.emTextStyle = emTextStyle;
    }

    public void setTabLayoutVisibility(int visibility) {
        if (this.tabLayout != null) {
            this.tabLayout.setVisibility(visibility);
        }
    }

    /**
     * Reports the task as complete unless the countdown view is visible. The view is hidden when
     * the countdown finishes, and by startBulletincd when costTime is 0 or less.
     */
    public boolean isComplete() {
        if (this.emCountDownView == null) {
            return true;
        }

        // 未完成
        if (this.emCountDownView.getVisibility() == View.VISIBLE) {
            return false;
        }

        return true;
    }

    /**
     * 获取ViewPager
     */
    public ViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * 获取TabLayout
     */
    public TabLayout getTabLayout() {
        return this.tabLayout;
    }

    /**
     * 强制关闭激励浮层和tipview
     */
    public void setForceHiddenDlg(boolean isForceHiddenDlg) {
        this.isForceHiddenDlg = isForceHiddenDlg;
    }

    private void showEmptyView() {
        // Both views live in the container, so only one is shown at a time.
        this.emptyView.setVisibility(View.VISIBLE);
        this.newsView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
        this.newsView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // Tapping the empty view retries the category request after a failure.
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        requestData();
    }

    /**
     * Only the stored user id changes before the categories are re-requested; an already built
     * pager is kept, but startBulletincd runs again on success.
     */
    public void refreshData(String userId) {
        EmConfig.setUserId(userId);
        requestData();
    }

    private void requestData() {
        showLoadingDialog();
        EmApiHelper.getInstance().getCat(this.locationId, new OnRequestCatListener() {
            @Override
            public void success(CatManagerPojo catManagerPojo) {
                // The empty view is hidden on any success, even when the payload holds no
                // categories.
                dismissLoadingDialog();
                hideEmptyView();
                if (catManagerPojo == null || catManagerPojo.catPojos == null) {
                    return;
                }
                // The same list instance is reused because the adapter's getPageTitle reads
                // catList directly.
                if (catList == null) {
                    catList = new ArrayList<>();
                } else {
                    catList.clear();
                }
                catList.addAll(catManagerPojo.catPojos);
                pageIndex = catManagerPojo.index;
                initViewPager();
                startBulletincd();
            }

            @Override
            public void failed() {
                dismissLoadingDialog();
                showEmptyView();
            }
        });
    }

    /**
     * 倒计时
     */
    private void startBulletincd() {
        // A countdown runs only for an unfinished task that has a taskId and a nonzero newsType.
        // For example, initTask(…, 2, false, "t1", 30, …) passes this check, shows the views, and
        // sets a 30000 ms duration.
        if (EmConfig.isComplete || TextUtils.isEmpty(EmConfig.taskId) || EmConfig.newsType == 0) {
            emFloatLayout.setVisibility(View.GONE);
            emCountDownView.stopCountdown();
            return;
        }
        if (this.emCountDownView == null) {
            return;
        }

        this.emCountDownView.setVisibility(View.VISIBLE);

        if (this.rewardImageView != null) {
            this.rewardImageView.setVisibility(View.VISIBLE);
        }

        if (this.emFloatLayout != null) {
            this.emFloatLayout.setVisibility(View.VISIBLE);
        }

        // Starts the countdown and registers the finish and progress callbacks before the duration
        // and saved progress are applied below.
        startCountDown();
        this.rewardImageView.setImageResource(R.mipmap.em_icon_gold);

        if (EmConfig.costTime > 0) {
            // costTime is in seconds and the view takes milliseconds.
            this.emCountDownView.setDuration(EmConfig.costTime * 1000);
            // 倒计时
            this.emCountDownView.setRoundProgress(EmConfig.progress);
        } else {
            // With costTime 0 or less, the countdown and gold icon are hidden while the float
            // layout stays visible.
            if (this.emCountDownView != null) {
                this.emCountDownView.setVisibility(View.GONE);
            }

            if (this.rewardImageView != null) {
                this.rewardImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call starts the countdown again and installs a fresh listener; resume reaches here
     * through startBulletincd.
     */
    public void startCountDown() {
        if (this.emCountDownView == null) {
            return;
        }
        this.emCountDownView.startCountdown();
        this.emCountDownView.setOnCountDownListener(new EmCountDownView.OnCountDownListener() {
            @Override
            public void start() {
            }

            @Override
            public void finish() {
                // On finish the countdown and icon are hidden, which makes isComplete return true.
                if (emCountDownView != null) {
                    emCountDownView.setVisibility(View.GONE);
                }

                if (rewardImageView != null) {
                    rewardImageView.setVisibility(View.GONE);
                }

                // Completion is reported only when a taskId exists. Success notifies EmTaskManager
                // and shows a toast; failure only notifies EmTaskManager of the error.
                if (!TextUtils.isEmpty(EmConfig.taskId)) {
                    EmApiHelper.getInstance().requestReportTaskComplete(EmConfig.taskId, new OnRewardListener() {
                        @Override
                        public void success(String msg) {
                            EmTaskManager.getInstance().onSendSuccess();
                            showRewardDlg("完成阅读");
                        }

                        @Override
                        public void failed() {
                            EmTaskManager.getInstance().onSendError();
                        }
                    });
                }
            }

            @Override
            public void progress(int progress, int progressStopped) {
                // The progress is saved to static EmConfig so that startBulletincd can restore it
                // after pause and resume.
                EmConfig.progress = progress;
            }
        });
    }

    private void showRewardDlg(String text) {
        // The float layout's context is used for the toast because this delegate holds no context
        // of its own.
        Toast.makeText(this.emFloatLayout.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the page fragments, styles and fills the tabs, installs the tab-selection statistic
     * and the adapter, then selects pageIndex.
     */
    private void initViewPager() {
        if (this.isInitViewPager) {
            return;
        }

        if (this.catList == null) {
            return;
        }

        // A single category needs no tab strip, so it is hidden; more than one shows it.
        if (this.catList.size() == 1) {
            this.tabLayout.setVisibility(View.GONE);
        } else {
            this.tabLayout.setVisibility(View.VISIBLE);
        }

        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        } else {
            this.fragments.clear();
        }

        for (int i = 0; i < this.catList.size(); i++) {
            CatPojo catPojo = this.catList.get(i);
            Fragment fragment;
            // Choice of page by channel: an empty channel or any unmatched channel gives an
            // EmEasyNewsFragment for the catId; "yilanhaotu" gives KSLittleVideoFragment; "v380"
            // gives the fragment registered under the catName in getOtherFragments. A blank
            // Fragment stands in whenever the chosen one cannot be produced.
            if (TextUtils.isEmpty(catPojo.channel)) {
                fragment = EmEasyNewsFragment.newInstance(this.locationId, catPojo.catId, this.emH5BarStyle, this.emTextStyle);
            } else if (catPojo.channel.equals("yilanhaotu")) {
                try {
                    // Checks that the little-video class is present; without it a
                    // ClassNotFoundException leads to a blank page instead of a crash.
                    Class.forName("com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment");
                    fragment = KSLittleVideoFragment.newInstance();
                } catch (ClassNotFoundException ex) {
                    fragment = new Fragment();

                }

            } else if (catPojo.channel.equals("v380")) {
                fragment = this.getOtherFragments().get(catPojo.catName);
                if (fragment == null) {
                    fragment = new Fragment();
                }
            } else {
                fragment = EmEasyNewsFragment.newInstance(this.locationId, catPojo.catId, this.emH5BarStyle, this.emTextStyle);
            }

            this.fragments.add(fragment);
        }

        // 设置tabLayout样式
        if (this.emTabStyle != null) {
            // Custom text colors are used only when both the normal and selected colors are set;
            // otherwise both fall back to the built-in defaults.
            if (!TextUtils.isEmpty(this.emTabStyle.normalTextColor)
                    && !TextUtils.isEmpty(this.emTabStyle.selectedTextColor)) {
                this.tabLayout.setTabTextColors(Color.parseColor(this.emTabStyle.normalTextColor),
                        Color.parseColor(this.emTabStyle.selectedTextColor));
            } else {
                this.tabLayout.setTabTextColors(Color.parseColor("#828A94"),
                        Color.parseColor("#3877D0"));
            }

            if (!TextUtils.isEmpty(this.emTabStyle.indicatorColor)) {
                this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(this.emTabStyle.indicatorColor));
            } else {
                this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            }

            // The indicator height comes straight from the style; without a style the height is 0.
            this.tabLayout.setSelectedTabIndicatorHeight(this.emTabStyle.indicatorHeight);

            if (!TextUtils.isEmpty(this.emTabStyle.backgroundColor)) {
                this.tabLayout.setBackgroundColor(Color.parseColor(this.emTabStyle.backgroundColor));
            } else {
                this.tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            this.tabLayout.setTabTextColors(Color.parseColor("#828A94"),
                    Color.parseColor("#3877D0"));

            this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));

            this.tabLayout.setSelectedTabIndicatorHeight(0);

            this.tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Maps each tab's name to its catId for the reading statistic. Duplicate names keep the
        // last catId, and a missing name or id is stored as the empty string.
        Map<String, String> stringStringMap = new HashMap<>();
        for (int i = 0; i < this.catList.size(); i++) {
            CatPojo catPojo = this.catList.get(i);
            String catId = catPojo.catId;
            String catName = catPojo.catName;
            if (TextUtils.isEmpty(catId)) {
                catId = "";
            }
            if (TextUtils.isEmpty(catName)) {
                catName = "";
            }
            stringStringMap.put(catName, catId);
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setTag(catId);
            tab.setText(catName);
            this.tabLayout.addTab(tab);
        }

        // 统计阅读
        try {
            // The listener is attached only if this support-library nested class can be loaded.
            // Otherwise the exception is swallowed, and tab selections are not reported.
            Class<?> aClass = Class.forName("android.support.design.widget.TabLayout$BaseOnTabSelectedListener");
            if (aClass != null) {
                this.tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The tab's text is turned back into a catId through the map, and one read
                        // is reported. Nothing is sent when the name or the mapped id is empty.
                        String tabName = (String) tab.getText();
                        if (TextUtils.isEmpty(tabName)) {
                            return;
                        }
                        String tag = stringStringMap.get(tabName);
                        if (!TextUtils.isEmpty(tag)) {
                            EmApiHelper.getInstance().reportStatistic(locationId, tag, 1);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        String tabName = (String) tab.getText();
                        if (TextUtils.isEmpty(tabName)) {
                            return;
                        }
                        String tag = stringStringMap.get(tabName);
                        if (!TextUtils.isEmpty(tag)) {
                            EmApiHelper.getInstance().reportStatistic(locationId, tag, 1);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        } catch (ClassNotFoundException e) {
        }

        // A host fragment's child manager is used only while it is attached. Otherwise no adapter
        // is created and isInitViewPager stays false, so the next successful category request
        // tries again.
        if (this.fragment != null) {
            if (this.fragment.getActivity() != null &&
                    this.fragment.isAdded()) {
                this.adapter = new FragmentPagerAdapter(this.fragment.getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Pages are the prebuilt instances in fragments, indexed the same way as
                        // catList.
                        return fragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Titles come from catList. The bounds check returns an empty title for a
                        // position without a category.
                        if (position < catList.size()) {
                            return catList.get(position).catName;
                        }

                        return "";
                    }
                };

                setViewPagerAdapter();
            }
        } else {
            if (this.fragmentActivity != null) {
                this.adapter = new FragmentPagerAdapter(this.fragmentActivity.getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        if (position < catList.size()) {
                            return catList.get(position).catName;
                        }

                        return "";
                    }
                };

                setViewPagerAdapter();
            }
        }

        // Applied even when no adapter was set, in which case the selection has no pages to show.
        this.viewPager.setCurrentItem(this.pageIndex);
    }

    /**
     * The first call installs the adapter and links the tabs, which rebuilds them from the
     * adapter's page titles; later calls only notify the existing adapter. Either way the pager
     * counts as initialised afterwards.
     */
    private void setViewPagerAdapter() {
        if (this.viewPager.getAdapter() == null) {
            this.viewPager.setAdapter(this.adapter);
            // 手动调用通知刷新
            this.adapter.notifyDataSetChanged();
            // 让TabLyout与ViewPager关联起来
            this.tabLayout.setupWithViewPager(this.viewPager);
            // 设置TabLayout在PagerAdapter设置适配器
            this.tabLayout.setTabsFromPagerAdapter(this.adapter);
        } else {
            this.viewPager.getAdapter().notifyDataSetChanged();
        }
        this.isInitViewPager = true;
    }

    /**
     * Stops the countdown without clearing EmConfig.progress, so resume continues where it
     * stopped.
     */
    public void pause() {
        if (null != emCountDownView) {
            emCountDownView.stopCountdown();
        }
    }

    /**
     * Re-runs the full countdown check, so a task completed or cleared in the meantime is not
     * restarted.
     */
    public void resume() {
        startBulletincd();
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The countdown is stopped before the view is destroyed, and the interstitial, if one was
        // built, is released.
        if (null != emCountDownView) {
            emCountDownView.stopCountdown();
            emCountDownView.destroy();
        }
        if(ydInterstitial != null){
            ydInterstitial.destroy();
        }
    }
}
