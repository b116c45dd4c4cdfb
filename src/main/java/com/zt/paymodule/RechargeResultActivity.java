/*
 * Shows the amount from the "rechargeValue" extra followed by "元", and the title bar's right
 * button closes the screen.
 */
package com.zt.paymodule;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zt.publicmodule.core.Constant.Constant;

/**
 * 充值结果界面
 * <p>
 */

public class RechargeResultActivity extends BasePayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant.releseOutBar(this);
        setContentView(R.layout.recharge_result_activity);
        setTitle(false, "", "完成", R.color.orange);
        TextView value = (TextView) findViewById(R.id.recharge_value);
        // If the extra is missing, str is null and string concatenation shows "null元".
        String str = getIntent().getStringExtra("rechargeValue");
        value.setText(str + "元");
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // Closes this screen, then runs the base class handling.
        finish();
        super.handleTitleBarRightButtonEvent();
    }

}
