/*
 * Hosts the exchange mall screen as the view half of an MVP pair. It builds a MallPresenter,
 * starts it from initData, and answers the MallView contract by handing out its widgets. Activity
 * results are passed on to the presenter. Pressing back sets result code 217 before finishing, so
 * the launching screen receives it. The top bar gets a back button, a purple background and a
 * title view that is kept for later lookup.
 */
package com.yd.task.lucky.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.R;
import com.yd.task.lucky.module.mall.presenter.MallPresenter;
import com.yd.task.lucky.module.mall.view.MallView;

public class MallActivity extends BaseMVPActivity<MallView, MallPresenter> implements MallView, ShowTabBarListener {
    /**
     * Filled in setTopBarViewContent; titleTextView() returns null if it is called before the top
     * bar is built.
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
        return Color.parseColor("#6236FF");
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_activity_exchange_mall;
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, backLayout);
        titleTextView = BaseTopBarView.contentTextView(this, "兑换商城", contentLayout);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public TextView coinsTextView() {
        // Each getter does a fresh findViewById lookup in the inflated layout rather than caching
        // the view.
        return findViewById(R.id.coins_tv);
    }

    @Override
    public TextView currencyTextView() {
        return findViewById(R.id.currency_tv);
    }

    @Override
    public TextView recordTextView() {
        return findViewById(R.id.record_tv);
    }

    @Override
    public TextView detailTextView() {
        return findViewById(R.id.detail_tv);
    }

    @Override
    public RecyclerView listRecyclerView() {
        return findViewById(R.id.list_rv);
    }

    @Override
    public TextView tipsTextView() {
        return findViewById(R.id.tips_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no presenter exists, forwarding is skipped and the result only gets the base
        // handling.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
