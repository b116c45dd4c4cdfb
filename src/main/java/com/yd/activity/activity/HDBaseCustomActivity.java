/*
 * Base class for screens that take their layout from getRootCustomLayoutId and do their setup in
 * initData; the final hooks of HDBaseActivity route to both. Every screen reports pause and resume
 * to the analytics service. initHead makes the header transparent and connects either supported
 * scrolling widget to onScrollView, which sets the header background alpha and the title alpha
 * from the scroll offset on each scroll event. The activity also owns an HDADManager that is
 * created when first requested and destroyed with the activity.
 */
package com.yd.activity.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yd.activity.base.HDBaseActivity;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.third.HDADManager;
import com.yd.base.third.HDThirdManager;
import com.yd.activity.widget.SlideRecyclerView;
import com.yd.activity.widget.SlideScrollView;

public abstract class HDBaseCustomActivity extends HDBaseActivity {

    /**
     * Created on the first getAdManager call and released in onDestroy. Null means no manager
     * exists yet or it has already been destroyed.
     */
    private HDADManager hdadManager;

    protected abstract int getRootCustomLayoutId();

    @Override
    protected final int getRootLayoutId() {
        return getRootCustomLayoutId();
    }

    @Override
    protected final void init() {
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HDThirdManager.getInstance().baiDuAnalysePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HDThirdManager.getInstance().baiDuAnalyseResume(this);
    }

    protected abstract void initData();

    /**
     * Returns at once if either view is null. Only SlideScrollView and SlideRecyclerView get a
     * listener; any other view still has its header made transparent but gets no fading.
     */
    public void initHead(View slideScrollView, TextView topicNameTextView) {

        if (slideScrollView == null || topicNameTextView == null) {
            return;
        }

        // Scroll distance over which the header and title go from invisible to opaque.
        int slidNumber = 100;

        getTopicRootLinearLayout().setBackgroundColor(Color.parseColor("#00000000"));

        String master = HDDataStorage.getInstance().getMasterColor();
        // Parsed once and captured by the listener. Color.parseColor throws
        // IllegalArgumentException if the stored master colour is not a valid colour string.
        final int color = Color.parseColor(master);

        if (slideScrollView instanceof SlideScrollView) {
            ((SlideScrollView) slideScrollView).setOnScrollListener(new SlideScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    onScrollView(scrollY, color, slidNumber, topicNameTextView);
                }
            });
        } else if (slideScrollView instanceof SlideRecyclerView) {
            ((SlideRecyclerView) slideScrollView).setOnScrollListener(new SlideRecyclerView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    onScrollView(scrollY, color, slidNumber, topicNameTextView);
                }
            });
        }
    }

    private void onScrollView(int scrollY, int masterColor, int slideNumber, final TextView topicNameTextView) {

        float r = 255f;
        // Splits the packed colour into its red, green and blue channels and drops its own alpha,
        // so the fade alpha below alone controls opacity.
        int red = (masterColor & 0xff0000) >> 16;
        int green = (masterColor & 0xff00) >> 8;
        int blue = (masterColor & 0xff);

        // There are three bands. At or above the top, both the header and the title are invisible.
        // Within slideNumber, alpha grows linearly. Beyond it, both are opaque. For example,
        // scrollY 50 with slideNumber 100 gives scale 0.5 and alpha 127, because the cast
        // truncates 127.5.
        if (scrollY <= 0) {
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(0, red, green, blue));
            topicNameTextView.setTextColor(Color.argb(0, (int) r, (int) r, (int) r));
        } else if (scrollY <= slideNumber) {
            float scale = (float) scrollY / slideNumber;
            int alpha = (int) (r * scale);
            topicNameTextView.setTextColor(Color.argb(alpha, (int) r, (int) r, (int) r));
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(alpha, red, green, blue));
        } else {
            topicNameTextView.setTextColor(Color.argb(255, (int) r, (int) r, (int) r));
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(255, red, green, blue));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check means destroy runs at most once. Setting the field to null lets a later
        // getAdManager call build a fresh manager.
        if (hdadManager != null) {
            hdadManager.destroy();
            hdadManager = null;
        }
    }

    public HDADManager getAdManager() {

        if (hdadManager == null) {
            hdadManager = new HDADManager();
        }

        return hdadManager;
    }
}
