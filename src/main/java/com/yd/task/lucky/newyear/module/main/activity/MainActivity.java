/*
 * Activity side of the wheel's home page in an MVP split. It creates MainPresenter, hands control
 * to it in initData, and exposes each layout control through MainView getters that the presenter
 * calls. It also supplies the top bar content by acting as its own ShowTabBarListener. Activity
 * results are forwarded to the presenter, so returning from the record or mall page can refresh
 * the data.
 */
package com.yd.task.lucky.newyear.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.main.presenter.MainPresenter;
import com.yd.task.lucky.newyear.module.main.view.MainView;

/**
 * 大转盘首页：只提供控件，数据与交互在 MainPresenter
 */
public class MainActivity extends BaseMVPActivity<MainView, MainPresenter> implements MainView, ShowTabBarListener {

    @Override
    protected void initData() {
        // The presenter sets up all adapters, listeners and the first requests here; the activity
        // keeps no state of its own.
        mPresenter.init();
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_new_year_activity_main;
    }

    @Override
    public int getTopBarColor() {
        // The bar color is fixed and does not change with the loaded data.
        return Color.parseColor("#6236FF");
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // Returns this activity, whose setTopBarViewContent fills the bar's left (back button) and
        // center (title) sections and leaves the right one empty.
        return this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, leftLayout);
        BaseTopBarView.contentTextView(this, "幸运大转盘", centerLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results that arrive when there is no presenter. The presenter
        // reloads home data only for request code 217.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ScrollView scrollView() {
        // Each getter looks the view up on every call instead of caching it. An id missing from
        // the layout gives null here.
        return findViewById(R.id.scroll_view);
    }

    @Override
    public ImageView descImageView() {
        return findViewById(R.id.desc_iv);
    }

    @Override
    public ImageView descImageView1() {
        // The id with the trailing underscore is the second description image, which the presenter
        // fills from descUrl1.
        return findViewById(R.id.desc_iv_);
    }

    @Override
    public RelativeLayout noticeRelativeLayout() {
        return findViewById(R.id.notice_rl);
    }

    @Override
    public FrameLayout noticeFrameLayout() {
        return findViewById(R.id.notice_fl);
    }

    @Override
    public AdapterViewFlipper noticeAdapterViewFlipper() {
        // The presenter sets the notice adapter on this flipper and starts flipping only when
        // there are at least two notices.
        return findViewById(R.id.notice_avf);
    }

    @Override
    public RelativeLayout luckyBtnRelativeLayout() {
        // Tapping this layout starts a spin; the presenter also disables it while a spin request
        // is pending.
        return findViewById(R.id.lucky_btn_rl);
    }

    @Override
    public ImageView auraImageView() {
        return findViewById(R.id.aura_iv);
    }

    @Override
    public TextView luckyTipsTextView() {
        return findViewById(R.id.lucky_tips_tv);
    }

    @Override
    public TextView rewardDescTextView() {
        return findViewById(R.id.reward_desc_tv);
    }

    @Override
    public RecyclerView gameConsoleRecyclerView() {
        return findViewById(R.id.game_console_rv);
    }

    @Override
    public ImageView titleImageView() {
        return findViewById(R.id.title_iv);
    }

    @Override
    public ViewPager viewpager() {
        // Pager that shows the prize images; the left and right arrow getters below move it one
        // page at a time.
        return findViewById(R.id.viewPager);
    }

    @Override
    public ImageView allLeftIvBtn() {
        return findViewById(R.id.all_left_iv);
    }

    @Override
    public ImageView allRightIvBtn() {
        return findViewById(R.id.all_right_iv);
    }

    @Override
    public TextView allNumberTextView() {
        // Shows the number of prizes in the pager, taken from the size of its list.
        return findViewById(R.id.all_number_tv);
    }

    @Override
    public TextView tipsTextView() {
        return findViewById(R.id.tips_tv);
    }

    @Override
    public TextView recordTextView() {
        return findViewById(R.id.record_tv);
    }

    @Override
    public TextView ruleTextView() {
        return findViewById(R.id.rule_tv);
    }

    @Override
    public RecyclerView rewardListRecyclerView() {
        return findViewById(R.id.reward_list_rv);
    }

    @Override
    public TextView rewardTitleTextView() {
        return findViewById(R.id.reward_title_tv);
    }

    @Override
    public RecyclerView rewardExhibitionRecyclerView() {
        return findViewById(R.id.reward_exhibition_rv);
    }
}
