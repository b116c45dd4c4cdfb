/*
 * Shows the payment-method screen. It only sets the layout and the title, with no data loading or
 * click handling.
 */
package com.zt.wbus.ui.park;

import android.os.Bundle;

import com.zt.wbus.R;
import com.zt.wbus.ui.BaseActivity;

public class ParkingPayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay, false);
        setTitle(true, "支付方式");
    }
}
