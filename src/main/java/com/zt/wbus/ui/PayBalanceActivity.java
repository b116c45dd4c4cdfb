/*
 * Shows the balance layout under a titled bar and does nothing more.
 */
package com.zt.wbus.ui;

import android.os.Bundle;

import com.zt.wbus.R;

public class PayBalanceActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pay_binance, false);
		setTitle(true, "余额");
	}
}
