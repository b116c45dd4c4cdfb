/*
 * Lists exchange details by pairing MallDetailListPresenter with the shared lucky_activity_list
 * layout. It exposes the list, tips text, no_iv image and title through MallListView.
 * MallRecordsListActivity uses the same layout, view contract and white top bar, so the two differ
 * only in presenter class and title text. The top bar gets the dark back selector and a black
 * title.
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
import com.yd.task.lucky.module.mall.presenter.MallDetailListPresenter;
import com.yd.task.lucky.module.mall.view.MallListView;

public class MallDetailListActivity extends BaseMVPActivity<MallListView, MallDetailListPresenter> implements MallListView, ShowTabBarListener {
    /**
     * Assigned in setTopBarViewContent so titleTextView() can return it; it is null before the top
     * bar is built.
     */
    private TextView titleTextView;

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected MallDetailListPresenter createPresenter() {
        return new MallDetailListPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_activity_list;
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, backLayout).setImageResource(R.drawable.yd_base_back_selector1);
        titleTextView =BaseTopBarView.contentTextView(this, "兑换明细", contentLayout);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public RecyclerView listRecyclerView() {
        // The ids rv, tips_tv and no_iv come from lucky_activity_list and are looked up again on
        // each call.
        return findViewById(R.id.rv);
    }

    @Override
    public TextView tipsTextView() {
        return findViewById(R.id.tips_tv);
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
