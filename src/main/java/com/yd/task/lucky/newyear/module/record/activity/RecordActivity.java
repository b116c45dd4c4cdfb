/*
 * An MVP activity for the screen titled 中奖记录, with the work done by RecordPresenter. initData
 * hands control to the presenter's init. onResume and onActivityResult are forwarded to the
 * presenter. Each RecordView accessor looks its widget up by id in the layout. The top bar is
 * tinted #6236FF and shows a back button and the title. Pressing back sets result code 217 before
 * the activity closes.
 */
package com.yd.task.lucky.newyear.module.record.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.record.presenter.RecordPresenter;
import com.yd.task.lucky.newyear.module.record.view.RecordView;

public class RecordActivity extends BaseMVPActivity<RecordView, RecordPresenter> implements RecordView,
        ShowTabBarListener {

    @Override
    protected void initData() {
        // mPresenter is used here without a null check, unlike onResume and onActivityResult
        // below.
        mPresenter.init();
    }

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_new_year_activity_record_;
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#6236FF");
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, backLayout);
        // The back image goes into the left slot and the title into the middle; the right slot
        // stays empty.
        BaseTopBarView.contentTextView(this, "中奖记录", titleLayout);
    }

    @Override
    public RelativeLayout rewardRelativeLayout() {
        // Each accessor calls findViewById on every call rather than caching; the cast throws if
        // the view under that id has another type.
        return (RelativeLayout) findViewById(R.id.reward_rl);
    }

    @Override
    public CollapsingToolbarLayout collapsingToolbarLayout() {
        return (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
    }

    @Override
    public TextView rewardTextView() {
        return (TextView) findViewById(R.id.reward_tv);
    }

    @Override
    public Button rewardButton() {
        return (Button) findViewById(R.id.reward_btn);
    }

    @Override
    public RelativeLayout moneyRelativeLayout() {
        return (RelativeLayout) findViewById(R.id.money_rl);
    }

    @Override
    public TextView moneyTextView() {
        return (TextView) findViewById(R.id.money_tv);
    }

    @Override
    public TextView moneyUnitTextView() {
        return (TextView) findViewById(R.id.money_unit_tv);
    }

    @Override
    public Button moneyButton() {
        return (Button) findViewById(R.id.money_btn);
    }

    @Override
    public TextView rateTextView() {
        return (TextView) findViewById(R.id.rate_tv);
    }

    @Override
    public TextView xjhbTextView() {
        return (TextView) findViewById(R.id.xjhb_tv);
    }

    @Override
    public TextView fldTextView() {
        return (TextView) findViewById(R.id.fld_tv_);
    }

    @Override
    public TabLayout tabLayout() {
        return (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    public ViewPager viewPager() {
        return (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only when a presenter exists.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes.
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // Returns this activity, which implements ShowTabBarListener, so the base class takes the
        // top bar colour and content from the methods above.
        return this;
    }
}
