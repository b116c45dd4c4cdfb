/*
 * Binds a header row with a banner ViewPager and a row of indicator dots, one dot per banner item.
 * startLoop builds the dots, sets the carousel interval and hands the items to a shared
 * BannerPageAdapter. After that, the page listener and the dots stay in step. When a page is
 * selected, setRoundIndex enables only its dot. When the pager's OnResult asks for the next page,
 * nextPage reads the enabled dot to find the current page and advances one step.
 */
package com.yd.activity.adapter.task.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.BannerPageAdapter;
import com.yd.activity.pojo.HomeBannerPoJo;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.base.util.DensityUtils;
import com.yd.base.widget.TouchBannerVewPager;

import java.util.List;

public class HeadViewHolder extends BaseViewHolder {

    /**
     * Created on first use by instanceBanner, so startLoop can run again without replacing the
     * adapter.
     */
    private BannerPageAdapter bannerAdapter;

    public TouchBannerVewPager bannerViewPager;
    public RelativeLayout headRelativeLayout;
    /**
     * Holds the indicator dots; the single enabled child is the only record of the current page
     * that nextPage consults.
     */
    private LinearLayout roundLinearLayout;
    public LinearLayout busLinearLayout;
    public ImageView backGroundImageView;
    public ImageView titleImageView;
    public ImageView descImageView;
    public LinearLayout outerLinearLayout;
    public ImageView outerTitleImageView;
    public ImageView outerDescImageView;

    public HeadViewHolder(View itemView) {
        super(itemView);
        bannerViewPager = ((TouchBannerVewPager) itemView.findViewById(R.id.banner));
        headRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.head_rl);
        roundLinearLayout = (LinearLayout) itemView.findViewById(R.id.round_ll);
        busLinearLayout = (LinearLayout) itemView.findViewById(R.id.bus_ll);
        backGroundImageView = (ImageView)itemView.findViewById(R.id.background_iv);
        titleImageView = (ImageView)itemView.findViewById(R.id.title_iv_);
        descImageView = (ImageView)itemView.findViewById(R.id.desc_iv);
        outerLinearLayout = (LinearLayout)itemView.findViewById(R.id.outer_ll);
        outerTitleImageView = (ImageView)itemView.findViewById(R.id.outer_title_iv);
        outerDescImageView = (ImageView)itemView.findViewById(R.id.outer_desc_iv);

        // Keeps the dots in step whether the page changes by swipe or through nextPage.
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setRoundIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Lazily creates the adapter; startLoop calls it twice and both calls must return the same
     * instance.
     */
    public BannerPageAdapter instanceBanner() {
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPageAdapter();
        }
        return bannerAdapter;
    }

    /**
     * An empty or null item list returns at once, leaving the pager and dots untouched.
     */
    public void startLoop(HomeBannerPoJo homeBannerPoJo) {
        List<TaskPoJo> taskPoJos = homeBannerPoJo.taskPoJos;
        if (taskPoJos == null || taskPoJos.size() == 0) {
            return;
        }

        // Dots and timed looping are only set up for two or more items; a single item is still
        // shown, but this call neither loops it nor builds dots.
        if (taskPoJos.size() > 1) {
            // Clears the dots from any earlier call so the count matches the new list.
            roundLinearLayout.removeAllViews();
            // 6dp serves as both the dot's width and height and the gap after each dot.
            int size = DensityUtils.dip2px(6);
            for (int i = 0; i < taskPoJos.size(); i++) {
                TextView roundTextView = new TextView(itemView.getContext());
                roundTextView.setBackgroundResource(R.drawable.hd_banner_round_selector);
                // Dots start disabled; the selector drawable shows the enabled one as current.
                roundTextView.setEnabled(false);

                FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(size, size);
                // Every dot except the last gets a right gap, so with 3 dots the row is 6+6+6+6+6
                // = 30dp wide.
                if (i == 0) {
                    frameLayout.setMargins(0, 0, size, 0);
                } else if (i == taskPoJos.size() - 1) {
                    frameLayout.setMargins(0, 0, 0, 0);
                } else {
                    frameLayout.setMargins(0, 0, size, 0);
                }
                roundTextView.setLayoutParams(frameLayout);

                roundLinearLayout.addView(roundTextView);

            }
            // Marks the first page as current to match the pager's starting item.
            setRoundIndex(0);

            // carouselTime is in seconds; a value of 0 or less falls back to 3, so init receives
            // 3000 ms, while 5 gives 5000 ms.
            int interval = homeBannerPoJo.carouselTime;
            if (interval <= 0) {
                interval = 3;
            }
            bannerViewPager.init(interval * 1000);
        }
        bannerViewPager.setAdapter(instanceBanner());
        bannerViewPager.setVisibility(View.VISIBLE);
        // Keeps every page alive offscreen, so looping back to the first page does not rebuild it.
        bannerViewPager.setOffscreenPageLimit(taskPoJos.size());
        instanceBanner().upBanner(taskPoJos);

        // Each timer tick from the pager advances one page through nextPage.
        bannerViewPager.setOnResult(new TouchBannerVewPager.OnResult() {
            @Override
            public void next() {
                nextPage();
            }
        });

    }

    /**
     * A position past the last dot is ignored; with 3 dots, position 3 gives 3 + 1 > 3 and
     * returns.
     */
    public void setRoundIndex(int position) {
        int childCount = roundLinearLayout.getChildCount();
        if (position + 1 > childCount) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            roundLinearLayout.getChildAt(i).setEnabled(position == i);
        }

    }

    /**
     * Returns without moving when there are no dots, as after a single-item startLoop.
     */
    public void nextPage() {
        int length = roundLinearLayout.getChildCount();
        if (length < 1) {
            return;
        }
        int position = 0;
        // Finds the index of the enabled dot; if none is enabled, position stays 0 and the pager
        // moves to page 1.
        for (int i = 0; i < length; i++) {
            if (roundLinearLayout.getChildAt(i).isEnabled()) {
                position = i;
            }
        }

        position = position + 1;
        // Wraps around: with 3 dots and dot 2 enabled, position becomes 3 and then resets to 0.
        if (position >= length) {
            position = 0;
        }
        bannerViewPager.setCurrentItem(position);
    }
}
