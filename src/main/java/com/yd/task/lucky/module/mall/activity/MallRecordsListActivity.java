/*
 * Lists exchange records using the same lucky_activity_list layout and MallListView contract as
 * MallDetailListActivity. It differs only in its presenter, MallRecordsListPresenter, and its
 * title text. initData just calls init on mPresenter, which the base class holds. The white top
 * bar gets the dark back selector and a black title.
 */
package com.yd.task.lucky.module.mall.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.R;
import com.yd.task.lucky.module.mall.presenter.MallRecordsListPresenter;
import com.yd.task.lucky.module.mall.view.MallListView;

public class MallRecordsListActivity extends BaseMVPActivity<MallListView, MallRecordsListPresenter> implements MallListView, ShowTabBarListener {
    /**
     * Assigned in setTopBarViewContent and returned by titleTextView(); it is null until then.
     */
    private TextView titleTextView;


    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected MallRecordsListPresenter createPresenter() {
        return new MallRecordsListPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_activity_list;
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, backLayout).setImageResource(R.drawable.yd_base_back_selector1);
        titleTextView = BaseTopBarView.contentTextView(this, "兑换记录", contentLayout);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public RecyclerView listRecyclerView() {
        // Not cached: each call searches the view tree again, so repeated calls repeat the lookup.
        return findViewById(R.id.rv);
    }

    @Override
    public TextView tipsTextView() {
        return findViewById(R.id.tips_tv);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public ImageView noImageView() {
        return findViewById(R.id.no_iv);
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
