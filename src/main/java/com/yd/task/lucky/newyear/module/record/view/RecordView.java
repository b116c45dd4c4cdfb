/*
 * Widgets of the prize record screen that RecordPresenter reads. The implementing view returns
 * them, and the presenter sets their text and visibility, click listeners, the toolbar title and
 * the pager adapter that the tabs follow.
 */
package com.yd.task.lucky.newyear.module.record.view;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 中奖记录页的控件
 */
public interface RecordView {

    RelativeLayout rewardRelativeLayout();

    CollapsingToolbarLayout collapsingToolbarLayout();

    TextView rewardTextView();

    Button rewardButton();

    RelativeLayout moneyRelativeLayout();

    TextView moneyTextView();

    TextView moneyUnitTextView();

    Button moneyButton();

    TextView rateTextView();

    TextView xjhbTextView();

    TextView fldTextView();

    TabLayout tabLayout();

    ViewPager viewPager();
}
