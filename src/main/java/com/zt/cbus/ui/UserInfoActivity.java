/*
 * Shows the stored user's name and phone, with three rows that open the payment, all-orders and
 * refund screens. initView loads the user from SettingPreference and binds the views and
 * listeners. It has to run before displayUserInfo, which reads that user.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.wbus.ui.BaseActivity;

public class UserInfoActivity extends BaseActivity {
    private TextView userName;
    private TextView userPhone;
    private User user;
    private SettingPreference settingsPreference;
    private RelativeLayout payTextLayout;
    private RelativeLayout allPaylistLayout;
    private RelativeLayout reimburseLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_layout, true);
        setTitle(true, "我的订单");
        initView();
        displayUserInfo();
    }

    public void initView() {
        settingsPreference = new SettingPreference(databaseHelper);
        // The user is read once, when the screen is created; onResume does not reload it, so later
        // changes appear only after the screen is recreated.
        user = settingsPreference.getUser();
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        payTextLayout = (RelativeLayout) findViewById(R.id.go_pay_relative);
        payTextLayout.setOnClickListener(new PayOnClickLisenter());
        allPaylistLayout = (RelativeLayout) findViewById(R.id.all_orderlist_relative);
        allPaylistLayout.setOnClickListener(new PayOnClickLisenter());
        reimburseLayout = (RelativeLayout) findViewById(R.id.reimburse_orderlist_relative);
        reimburseLayout.setOnClickListener(new PayOnClickLisenter());
    }


    private void displayUserInfo() {
        userPhone.setText(user.getPhone());
        userName.setText(user.getUserName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
    }

    /**
     * 重写onKeyDown方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as not handled and super.onKeyDown is not called, so the default back
        // handling there is skipped; unlike the travel screen, no finish call is made here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One listener class serves all three rows and picks the target screen from the clicked view's
     * id; an id outside these three does nothing.
     */
    public class PayOnClickLisenter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.go_pay_relative) {
                Intent paymentIntent = new Intent(UserInfoActivity.this, PaymentActivity.class);
                startActivity(paymentIntent);
            } else if (id == R.id.all_orderlist_relative) {
                Intent orderlistIntent = new Intent(UserInfoActivity.this, AllOrderActivity.class);
                startActivity(orderlistIntent);
            } else if (id == R.id.reimburse_orderlist_relative) {
                Intent reimburseIntent = new Intent(UserInfoActivity.this, AllRefundActivity.class);
                startActivity(reimburseIntent);
            }
        }
    }
}
