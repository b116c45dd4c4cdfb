/*
 * Hosts the user's orders as three swipeable tabs, for awaiting payment, paid and refund records,
 * under a PagerSlidingTabStrip. MyPagerAdapter creates the three fragments once in its constructor
 * and returns them by position. The tab strip is styled first and then bound to the pager, which
 * takes its tab labels from getPageTitle.
 */
package com.zt.cbus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zt.cbus.R;
import com.zt.publicmodule.core.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends FragmentActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager mPager;
    private ImageView image;

    private int currIndex;
    private int bmpW;
    private int offset;

    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        backImage = (ImageView) findViewById(R.id.titleBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("我的订单");

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 3 keeps every tab's fragment alive while swiping instead of
        // rebuilding it.
        mPager.setOffscreenPageLimit(3);
        tabs.setShouldExpand(true);
        tabs.setUnderlineHeight(3);
        // The size is converted from 14 dp to pixels, and the cast truncates any fractional pixel.
        tabs.setTextSize((int) Tools.dp2Px(this, 14));
        tabs.setTabPaddingLeftRight(5);
        tabs.setIndicatorColor(getResources().getColor(R.color.color_orange));
        tabs.setViewPager(mPager);

    }
    @Override
    public void finish() {
        super.finish();
        // Every exit, including the title back image, uses the slide-and-fade animation pair.
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles, in this order, must line up with the fragments added to mlist. Position 0 to
         * 2 indexes both arrays.
         */
        private final String[] TITLES = { "待支付", "已支付", "退款记录" };
        List<Fragment> mlist = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            mlist.add(WaitPayOrderFragment.newInstance());
            mlist.add(PaidOrderFragment.newInstance());
            mlist.add(RefoundHistoryFragment.newInstance());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // The page count comes from TITLES, so adding a tab needs both a title and a matching
            // fragment in mlist.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The same fragment instance is returned for a position on every call.
            return mlist.get(position);
        }

    }

}
