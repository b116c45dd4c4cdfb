/*
 * Confirms that a withdrawal request was submitted, shows the tip carried in the launch intent,
 * and closes when the submit button is tapped.
 */
package com.yd.activity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.activity.pojo.deal.PayResultPoJo;
import com.yd.base.base.ShowTabBarListener;

/**
 * 提现申请已提交：显示到账说明（PayResultPoJo 在 "dbw9+gvYU3uP@N" 下，可无）
 */
public class HDDrawPlanDealActivity extends HDBaseCustomActivity implements ShowTabBarListener {

    @Override
    protected int getRootCustomLayoutId() {
        return R.layout.hd_activity_draw_plan;
    }

    @Override
    protected void initData() {
        // The extra may be missing; in that case the layout's own tip text stays.
        PayResultPoJo payResult = (PayResultPoJo) getIntent().getSerializableExtra("dbw9+gvYU3uP@N");
        TextView tipTextView = findViewById(R.id.tip_tv);
        // An empty tip also keeps the layout text rather than blanking it.
        if (payResult != null && !TextUtils.isEmpty(payResult.tip)) {
            tipTextView.setText(payResult.tip);
        }
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing is submitted here.
                finish();
            }
        });
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        HDBaseTopBarView.backImageView(this, leftLayout);
        HDBaseTopBarView.contentTextView(this, "提现申请", centerLayout);
    }
}
