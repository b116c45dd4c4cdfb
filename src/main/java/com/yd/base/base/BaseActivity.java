/*
 * Base screen that wraps every subclass layout in a shared root container. onCreate inflates the
 * root and, only when the subclass supplies a ShowTabBarListener, inflates and colors a top bar.
 * It then puts the layout from getRootLayoutId into the content frame and sets the content view.
 * Only after that does it call init, so subclasses can find their views there. The class also owns
 * one lazily created loading dialog, shown and hidden by the progress methods and dismissed in
 * onDestroy.
 */
package com.yd.base.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yd.base.R;
import com.yd.base.dialog.LoadDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;

/**
 * 页面基类：根布局 + 可选顶部栏（主题色或 getTopBarColor 的颜色），子类布局放入 fl_root 后调用 init()
 */
public abstract class BaseActivity extends CustomActivity {

    protected Context mContext;
    private LoadDialogFragment loadDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        View rootView = View.inflate(this, R.layout.yd_base_root_container, null);
        ShowTabBarListener listener = getShowTabBarListener();
        if (listener != null) {
            // The top bar is inflated only when a listener is given; otherwise the bar ids looked
            // up below are absent.
            ViewStub viewStub = rootView.findViewById(R.id.vs_base_topic_bar);
            viewStub.inflate();
            LinearLayout topBar = rootView.findViewById(R.id.ll_root);
            int color = getTopBarColor();
            // A non-zero getTopBarColor wins and 0 falls back to the stored master color string,
            // so fully transparent black cannot be chosen.
            topBar.setBackgroundColor(color != 0 ? color : Color.parseColor(HDBaseDataStorage.getInstance().getMasterColor()));
            listener.setTopBarViewContent((LinearLayout) rootView.findViewById(R.id.ll_left),
                    (LinearLayout) rootView.findViewById(R.id.ll_center), (LinearLayout) rootView.findViewById(R.id.ll_right));
        }
        FrameLayout content = rootView.findViewById(R.id.fl_root);
        content.addView(View.inflate(this, getRootLayoutId(), null));
        setContentView(rootView);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog while the activity window still exists.
        hideProgressBar();
        super.onDestroy();
    }

    protected ShowTabBarListener getShowTabBarListener() {
        return null;
    }

    /**
     * 顶部栏颜色值，0 表示使用主题色
     */
    public int getTopBarColor() {
        return 0;
    }

    public boolean isProgressBarShowing() {
        return loadDialogFragment != null && loadDialogFragment.isShowing();
    }

    public void showProgressBar(boolean... cancelable) {
        if (loadDialogFragment == null) {
            loadDialogFragment = new LoadDialogFragment(this);
        }
        // Cancelable only when the first varargs value is true; calling with no argument means not
        // cancelable.
        loadDialogFragment.setCancelable(cancelable.length != 0 && cancelable[0]);
        // Skips showing when it is already visible or the activity is finishing.
        if (!isProgressBarShowing() && !isFinishing()) {
            loadDialogFragment.show();
        }
    }

    public void hideProgressBar() {
        if (isProgressBarShowing()) {
            loadDialogFragment.dismiss();
        }
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform status_bar_height dimension by name and returns 0 when the
        // resource is not found.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId == 0 ? 0 : resources.getDimensionPixelSize(resId);
    }

    protected abstract int getRootLayoutId();

    public abstract void init();
}
