/*
 * Template base for activities. The final onCreate sets the fullscreen flag if asked and stores
 * the context fields. It then builds a root container, adds a top bar when getShowTabBarListener
 * returns a listener, and places the subclass layout inside fl_root. init runs last. Subclasses
 * supply getRootLayoutId and init and may override the hooks for fullscreen, overlap, bar color
 * and translucency. A single loading dialog is created lazily, shown and dismissed through the
 * progress-bar methods.
 */
package com.yd.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yd.activity.R;
import com.yd.base.base.ShowTabBarListener;
import com.yd.activity.dialog.HdLoadDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.log.LogUtil;

public abstract class HDBaseActivity extends HDCustomActivity {

    /**
     * These three fields are set in onCreate and cleared in onDestroy, so they are null outside
     * that span.
     */
    protected Context mApplication;
    protected Context mContext;
    protected Activity mActivity;
    private LinearLayout topicRootLinearLayout;
    private HdLoadDialogFragment hdLoadDialog;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must be set before getRootView, because the inflation there uses mContext.
        mContext = this;
        mActivity = this;
        mApplication = getApplicationContext();

        setContentView(getRootView());
        // Runs after setContentView, so subclasses can already look up their views.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is showing; otherwise hideProgressBar logs an error line.
        hideProgressBar();
        mContext = null;
        mActivity = null;
        mApplication = null;
    }

    /**
     * - 把目标view  设置成  root view
     */
    private void setContentViewToRootView(View view) {
        // The container layout must have a FrameLayout with id fl_root, or the cast or addView
        // fails.
        FrameLayout rootLayout = (FrameLayout) view.findViewById(R.id.fl_root);
        int layoutId = 0;
        layoutId = getRootLayoutId();
        // 0 means no layout was given, so the hd_error layout is shown instead.
        if (getRootLayoutId() == 0) {
            layoutId = R.layout.hd_error;
        }
        rootLayout.addView(View.inflate(mContext, layoutId, null));
    }

    private View getRootView() {
        // root view
        View rootView = View.inflate(mContext, R.layout.hd_root_container, null);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        // 获取顶部交互view
        ShowTabBarListener showTabBarListener = getShowTabBarListener();

        // The top bar is built only when a subclass returns a listener. inflateTopBar must run
        // before initTopBar, because the ll_* views exist only after the stub is inflated.
        if (null != showTabBarListener) {
            // 加载布局
            inflateTopBar(rootView);

            // 设置内容
            initTopBar(showTabBarListener, rootView);
            // The padding pushes content below the bar unless overlap is requested. For example, a
            // 144px bar with a 72px status bar gives 216px of top padding.
            int topbarHeight = (int) getResources().getDimension(R.dimen.hd_base_topic_content_height);
            if (!isOverlapTopic())
                coordinatorLayout.setPadding(0, topbarHeight + getStatusBarHeight(), 0, 0);
        }
        // 把其他界面设置 root view
        setContentViewToRootView(rootView);


        return rootView;
    }


    /**
     * 初始化topbar
     */
    private void initTopBar(ShowTabBarListener listener, View rootView) {
        // These ids come from the layout inflated by the ViewStub in inflateTopBar.
        LinearLayout leftLayout = (LinearLayout) rootView.findViewById(R.id.ll_left);
        LinearLayout centerLayout = (LinearLayout) rootView.findViewById(R.id.ll_center);
        LinearLayout rightLayout = (LinearLayout) rootView.findViewById(R.id.ll_right);
        topicRootLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        try {
            // 设置topic高度
            topicRootLinearLayout.setPadding(0, getStatusBarHeight(), 0, 0);

            //设置topic颜色

            int color = Color.parseColor(HDBaseDataStorage.getInstance().getMasterColor());
            // A nonzero value is taken as a color resource id and overrides the master color.
            if (0 != getTopBarColor()) {
                color = getResources().getColor(getTopBarColor());
            }
            topicRootLinearLayout.setBackgroundColor(color);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }

        // 使用hdBaseTopicView 设置左右中右内容
        listener.setTopBarViewContent(leftLayout, centerLayout, rightLayout);
    }


    /**
     * - 在布局设置界面的时候 加载中间内容父view
     */
    protected void inflateTopBar(View rootView) {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.vs_base_topic_bar);

        // The stub must sit in a RelativeLayout. The inflated bar takes these params, so changing
        // the height here sets the bar's height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewStub.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.hd_base_topic_content_height);
        if (isTopBarTranslucent()) {
            viewStub.setPadding(0, getStatusBarHeight(), 0, 0);
            // When translucent, the bar grows by the status bar height so its content still sits
            // below the status bar.
            layoutParams.height += getStatusBarHeight();
        }

        viewStub.inflate();
    }

    public boolean isProgressBarShowing() {
        return null != hdLoadDialog && hdLoadDialog.isShowing();
    }

    public void hideProgressBar() {
        if (isProgressBarShowing()) {
            hdLoadDialog.dismiss();
        } else {
            LogUtil.printE("loading dialog close failed");
        }
    }

    /**
     * With no argument the dialog is not cancelable; otherwise only the first value is used.
     */
    public void showProgressBar(boolean... cancelable) {
        if (null == hdLoadDialog) {
            hdLoadDialog = new HdLoadDialogFragment(mContext);
        }

        hdLoadDialog.setCancelable(cancelable.length == 0 ? false : cancelable[0]);

        if (null == hdLoadDialog) {
            return;
        }

        // The dialog is not shown once the activity is finishing, and it is not shown twice.
        if (!isProgressBarShowing() && !isFinishing()) {
            hdLoadDialog.show();
        }
    }

    /**
     * 获取顶部的view对象
     *
     * @return 默认为null 当不为null的时候 viewStub将会加载， 并且设置背景和标题（在hdTopView中操作设置）
     */
    protected ShowTabBarListener getShowTabBarListener() {
        // Returning a listener turns on the top bar.
        return null;
    }

    @Override
    public boolean isTopBarTranslucent() {
        // Returns true here, so HDCustomActivity applies its translucent status bar unless a
        // subclass overrides this.
        return true;
    }

    public int getTopBarColor() {
        return 0;
    }

    protected abstract void init();

    protected abstract int getRootLayoutId();

    /**
     * 是否全屏
     *
     * <p>
     * 默认 false
     * </p>
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 是否要覆盖顶部view
     */
    public boolean isOverlapTopic() {
        return false;
    }

    /**
     * Each call applies a default Configuration to the resources, so values such as the system
     * font scale do not change sizes read through this activity. This runs on every lookup,
     * including the dimension reads above.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        // The platform status_bar_height dimension is looked up by name. If it is not found, the
        // id is 0 and getDimensionPixelSize throws.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resId);
    }

    /**
     * Null unless the top bar was built.
     */
    public LinearLayout getTopicRootLinearLayout() {
        return topicRootLinearLayout;
    }
}
