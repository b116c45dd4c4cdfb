/*
 * Shows the exchange detail list: initData starts the MallDetailListPresenter created here, which
 * works through the MallListView accessors for the list, tips text, image and title. The screen
 * shares its layout and view contract with the records list screen and differs only in presenter
 * and title.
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
import com.yd.task.lucky.newyear.module.mall.presenter.MallDetailListPresenter;
import com.yd.task.lucky.newyear.module.mall.view.MallListView;

/**
 * 兑换明细
 */
public class MallDetailListActivity extends BaseMVPActivity<MallListView, MallDetailListPresenter> implements MallListView, ShowTabBarListener {
    /**
     * Assigned in setTopBarViewContent; titleTextView() yields null before that.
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
        // The same layout as the records list screen, which is why both look up the list under
        // R.id.rv.
        return R.layout.lucky_activity_list;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        ImageView imageView = BaseTopBarView.backImageView(this, leftLayout);
        // The back icon is swapped and the title turned black to suit the white bar returned by
        // getTopBarColor.
        imageView.setImageResource(R.drawable.yd_base_back_selector1);
        titleTextView = BaseTopBarView.contentTextView(this, "兑换明细", contentLayout);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public RecyclerView listRecyclerView() {
        // Looked up afresh on every call, so null comes back if the layout lacks the id.
        return (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public TextView tipsTextView() {
        return (TextView) findViewById(R.id.tips_tv);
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
