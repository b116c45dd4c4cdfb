/*
 * Declares the widget accessors a main screen must supply, so code holding a MainView can fill and
 * wire the scroll area, notice flipper, lucky button, pager and reward lists without reaching into
 * the layout.
 */
package com.yd.task.lucky.newyear.module.main.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Each accessor returns a concrete Android widget type, so callers can set adapters, flip notices
 * or page the ViewPager without casting.
 */
public interface MainView {
    ScrollView scrollView();

    ImageView descImageView();

    ImageView descImageView1();

    RelativeLayout noticeRelativeLayout();

    FrameLayout noticeFrameLayout();

    AdapterViewFlipper noticeAdapterViewFlipper();

    RelativeLayout luckyBtnRelativeLayout();

    ImageView auraImageView();

    TextView luckyTipsTextView();

    TextView rewardDescTextView();

    RecyclerView gameConsoleRecyclerView();

    ImageView titleImageView();

    ViewPager viewpager();

    ImageView allLeftIvBtn();

    ImageView allRightIvBtn();

    TextView allNumberTextView();

    TextView tipsTextView();

    TextView recordTextView();

    TextView ruleTextView();

    RecyclerView rewardListRecyclerView();

    TextView rewardTitleTextView();

    RecyclerView rewardExhibitionRecyclerView();
}
