/*
 * Shows one mall item's detail page. It creates a MallDetailPresenter, starts it from initData,
 * and exposes the picture, integral, name, description and rule widgets plus the submit button
 * through MallDetailView. The top bar is white, so the back icon is swapped for the
 * yd_base_back_selector1 drawable and the title text is set to black. Pressing back sets result
 * code 217 before finishing, the same code MallActivity sends.
 */
package com.yd.task.lucky.module.mall.activity;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.R;
import com.yd.task.lucky.module.mall.presenter.MallDetailPresenter;
import com.yd.task.lucky.module.mall.view.MallDetailView;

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
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout contentLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, backLayout).setImageResource(R.drawable.yd_base_back_selector1);
        // Unlike the list screens, this class does not store the title view, so it keeps no handle
        // for changing the title later.
        BaseTopBarView.contentTextView(this, "商品详情", contentLayout).setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public ImageView picImageView() {
        // Views are looked up on every call, and findViewById returns null if the id is missing
        // from lucky_activity_exchange_mall_detail.
        return findViewById(R.id.pic_iv);
    }

    @Override
    public TextView integralTextView() {
        return findViewById(R.id.integral_tv);
    }

    @Override
    public TextView nativeIntegralTextView() {
       return findViewById(R.id.native_integral_tv);
    }

    @Override
    public TextView ruleTextView() {
        return findViewById(R.id.rule_tv);
    }

    @Override
    public TextView nameTextView() {
        return findViewById(R.id.name_tv);
    }

    @Override
    public TextView descTextView() {
        return findViewById(R.id.desc_tv);
    }

    @Override
    public ImageView descImageView() {
        return findViewById(R.id.desc_iv);
    }

    @Override
    public Button submitButton() {
        return findViewById(R.id.submit_btn);
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed, because finishing delivers whatever
        // result is set at that moment.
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
