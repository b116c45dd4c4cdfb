/*
 * Hosts the exchange mall screen as the view side of an MVP pair: initData hands control to the
 * MallPresenter built by createPresenter, which reaches the widgets through the MallView
 * accessors. The activity also builds its own purple top bar with a back button and title, passes
 * activity results on to the presenter, and reports a fixed result code when the user backs out.
 */
package com.yd.task.lucky.newyear.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.mall.presenter.MallPresenter;
import com.yd.task.lucky.newyear.module.mall.view.MallView;

public class MallActivity extends BaseMVPActivity<MallView, MallPresenter> implements MallView, ShowTabBarListener {
    /**
     * Set only in setTopBarViewContent; titleTextView() returns null until that has run.
     */
    private TextView titleTextView;

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected MallPresenter createPresenter() {
        return new MallPresenter();
    }

    @Override
    public int getTopBarColor() {
        // parseColor with a six-digit hex string yields a fully opaque colour.
        return Color.parseColor("#6236FF");
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_activity_exchange_mall;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, leftLayout);
        titleTextView = BaseTopBarView.contentTextView(this, "兑换商城", contentLayout);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public TextView coinsTextView() {
        // Each accessor looks the view up again on every call rather than caching it, and returns
        // null if the layout has no such id.
        return (TextView) findViewById(R.id.coins_tv);
    }

    @Override
    public TextView currencyTextView() {
        return (TextView) findViewById(R.id.currency_tv);
    }

    @Override
    public TextView recordTextView() {
        return (TextView) findViewById(R.id.record_tv);
    }

    @Override
    public TextView detailTextView() {
        return (TextView) findViewById(R.id.detail_tv);
    }

    @Override
    public RecyclerView listRecyclerView() {
        return (RecyclerView) findViewById(R.id.list_rv);
    }

    @Override
    public TextView tipsTextView() {
        return (TextView) findViewById(R.id.tips_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips forwarding if no presenter has been created yet, while initData
        // assumes one exists.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, so the caller
        // always receives 217 when the user leaves with Back.
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
