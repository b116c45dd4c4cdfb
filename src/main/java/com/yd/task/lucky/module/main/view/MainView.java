/*
 * Declares the view contract for the main lucky screen. Each method hands out one widget: title
 * and aura images, reward and console lists, a notice flipper, tips, record and rule texts, notice
 * containers and the scroll container. Code that holds only this interface can reach and fill each
 * part of the screen.
 */
package com.yd.task.lucky.module.main.view;

import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public interface MainView {
    //标题图片
    ImageView titleImageView();

    //光环
    ImageView auraImageView();

    TextView rewardTitleTextView();

    RecyclerView gameConsoleRecyclerView();

    ImageView descImageView();

    RecyclerView rewardListRecyclerView();

    TextView rewardDescTextView();

    RecyclerView rewardExhibitionRecyclerView();

    AdapterViewFlipper noticeAdapterViewFlipper();

    TextView tipsTextView();

    TextView recordTextView();

    TextView ruleTextView();

    RelativeLayout noticeRelativeLayout();

    FrameLayout noticeFrameLayout();

    ScrollView scrollView();
}
