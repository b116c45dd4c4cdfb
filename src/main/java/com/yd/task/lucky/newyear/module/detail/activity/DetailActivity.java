/*
 * Full-screen activity that shows one product's large detail image. BaseMVPActivity pairs it with
 * a DetailPresenter, initData asks that presenter to load, and the presenter fills the ImageView
 * this activity exposes through DetailView. The activity also draws its own top bar through
 * ShowTabBarListener.
 */
package com.yd.task.lucky.newyear.module.detail.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.detail.presenter.DetailPresenter;
import com.yd.task.lucky.newyear.module.detail.view.DetailView;

public class DetailActivity extends BaseMVPActivity<DetailView, DetailPresenter> implements DetailView, ShowTabBarListener {

    @Override
    protected void initData() {
        // The presenter reads the intent and may close this activity at once if the data is
        // missing.
        mPresenter.init();
    }

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_new_year_activity_detail;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout containerLayout, LinearLayout rightLayout) {

        // The back button shows a white close icon, and the title "商品详情" (product details) is
        // drawn in white.
        BaseTopBarView.backImageView(this, leftLayout).setImageResource(R.drawable.yd_base_close_white);

        BaseTopBarView.contentTextView(this, "商品详情", containerLayout)
                .setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // Hands this activity to the base class as its top-bar provider.
        return this;
    }

    @Override
    public ImageView picImageView() {
        // The view is looked up on each call rather than cached.
        return findViewById(R.id.pic_iv);
    }
}
