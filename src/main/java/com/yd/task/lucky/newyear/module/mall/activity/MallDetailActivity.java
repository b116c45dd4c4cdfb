/*
 * Hosts the product detail screen of the exchange mall as the view side of an MVP pair: initData
 * passes control to a MallDetailPresenter, which reaches the picture, point prices, rule, name,
 * description and submit button through the MallDetailView accessors. The top bar is white with a
 * swapped back icon and a black title, and Back reports a fixed result code to the caller.
 */
package com.yd.task.lucky.newyear.module.mall.activity;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.mall.presenter.MallDetailPresenter;
import com.yd.task.lucky.newyear.module.mall.view.MallDetailView;

public class MallDetailActivity extends BaseMVPActivity<MallDetailView, MallDetailPresenter> implements MallDetailView, ShowTabBarListener {
    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected MallDetailPresenter createPresenter() {
        return new MallDetailPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_activity_exchange_mall_detail;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        ImageView imageView = BaseTopBarView.backImageView(this, leftLayout);
        // Replaces the icon that backImageView set with yd_base_back_selector1; the title below is
        // turned black to contrast with the white bar returned by getTopBarColor.
        imageView.setImageResource(R.drawable.yd_base_back_selector1);
        TextView textView = BaseTopBarView.contentTextView(this, "商品详情", contentLayout);
        textView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public ImageView picImageView() {
        // Like every accessor here, this does a fresh findViewById on each call; a missing id
        // gives null and a view of another type throws ClassCastException at the cast.
        return (ImageView) findViewById(R.id.pic_iv);
    }

    @Override
    public TextView integralTextView() {
        return (TextView) findViewById(R.id.integral_tv);
    }

    @Override
    public TextView nativeIntegralTextView() {
        return (TextView) findViewById(R.id.native_integral_tv);
    }

    @Override
    public TextView ruleTextView() {
        return (TextView) findViewById(R.id.rule_tv);
    }

    @Override
    public TextView nameTextView() {
        return (TextView) findViewById(R.id.name_tv);
    }

    @Override
    public TextView descTextView() {
        return (TextView) findViewById(R.id.desc_tv);
    }

    @Override
    public ImageView descImageView() {
        return (ImageView) findViewById(R.id.desc_iv);
    }

    @Override
    public Button submitButton() {
        return (Button) findViewById(R.id.submit_btn);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed closes the activity, so the caller receives 217 as the
        // result code, the same code the mall screen returns on Back.
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public int getTopBarColor() {
        return Color.WHITE;
    }
}
