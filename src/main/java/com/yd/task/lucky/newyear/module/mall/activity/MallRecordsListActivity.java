/*
 * Shows the exchange records list, pairing with MallRecordsListPresenter through the same
 * MallListView contract and the same layout as the detail list screen; only the presenter and the
 * title differ. initData starts the presenter, and the view accessors let it reach the list, tips
 * text, image and title.
 */
package com.yd.task.lucky.newyear.module.mall.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.mall.presenter.MallRecordsListPresenter;
import com.yd.task.lucky.newyear.module.mall.view.MallListView;

/**
 * 兑换记录
 */
public class MallRecordsListActivity extends BaseMVPActivity<MallListView, MallRecordsListPresenter> implements MallListView, ShowTabBarListener {
    /**
     * Filled by setTopBarViewContent; null until then.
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
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        ImageView imageView = BaseTopBarView.backImageView(this, leftLayout);
        // Replaces the back icon and, below, blackens the title so both suit the white bar from
        // getTopBarColor.
        imageView.setImageResource(R.drawable.yd_base_back_selector1);

        titleTextView = BaseTopBarView.contentTextView(this, "兑换记录", contentLayout);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public RecyclerView listRecyclerView() {
        // Each accessor repeats findViewById per call; in lucky_activity_list the list sits under
        // R.id.rv, not the list_rv the mall screen uses.
        return (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public TextView tipsTextView() {
        return (TextView) findViewById(R.id.tips_tv);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public ImageView noImageView() {
        return (ImageView) findViewById(R.id.no_iv);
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
