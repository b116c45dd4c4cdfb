/*
 * Screen for claiming a physical prize. It provides the layout, a fixed top bar color, and a back
 * button and title in the top bar. It implements OrderView by looking up each widget by its id.
 * OrderPresenter, started from initData, does all the loading, prefilling, validation and
 * submission.
 */
package com.yd.task.lucky.newyear.module.order.activity;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.order.presenter.OrderPresenter;
import com.yd.task.lucky.newyear.module.order.view.OrderView;

/**
 * 领取实物奖品：填写收货人、电话、地区和详细地址
 */
public class OrderActivity extends BaseMVPActivity<OrderView, OrderPresenter> implements OrderView, ShowTabBarListener {

    @Override
    protected void initData() {
        // All setup happens in the presenter's init, including closing the screen when the intent
        // carries no product.
        mPresenter.init();
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_new_year_activity_order;
    }

    @Override
    public int getTopBarColor() {
        // A fixed color, parsed from its hex string each time the top bar asks for it.
        return Color.parseColor("#6236FF");
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // The activity returns itself as the listener, which makes setTopBarViewContent below the
        // provider of the top bar content.
        return this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, leftLayout);
        BaseTopBarView.contentTextView(this, "领取奖品", centerLayout);
    }

    @Override
    public ImageView picImageView() {
        // Each accessor calls findViewById anew and caches nothing, so a widget the presenter
        // requests twice is looked up twice.
        return findViewById(R.id.pic_iv);
    }

    @Override
    public TextView titleTextView() {
        return findViewById(R.id.title_tv);
    }

    @Override
    public TextView descTextView() {
        return findViewById(R.id.desc_tv);
    }

    /**
     * The four input fields are both prefilled and read by OrderPresenter. The region field is
     * made non-focusable there.
     */
    @Override
    public EditText nameFixedEditText() {
        return findViewById(R.id.name_et);
    }

    @Override
    public EditText phoneFixedEditText() {
        return findViewById(R.id.phone_et);
    }

    @Override
    public EditText cityFixedEditText() {
        return findViewById(R.id.city_et);
    }

    @Override
    public EditText addressFixedEditText() {
        return findViewById(R.id.address_et);
    }

    @Override
    public Button submitButton() {
        return findViewById(R.id.submit_btn);
    }
}
