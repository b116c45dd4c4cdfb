/*
 * Lets the user request a refund for the order passed in by the detail screen. initData reads the
 * serialized order extra and shows its id, paid amount and refund amount. The submit button calls
 * submintRefund, which sends the order id and the typed reason. On success the screen returns
 * result code 1001, and the detail screen answers it by reloading the order.
 */
package com.zt.jhcz.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.model.CruiseOrderInfo;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

public class CruiseOrderRefundActivity extends BaseActivity {
	private CruiseOrderInfo order;
	private TextView orderIdText;
	private TextView payMoneyText;
	private TextView refundMoneyText;
	private EditText refundResaonEdit;
	private Button refundBtn;
	private Context mContext;
	private User user;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_cruise_order_refund, true);
		mContext = this;
		setTitle("申请退款");
		user = preference.getUser();
		initView();
		initData();
	}

	private void initView() {
		orderIdText = (TextView) this.findViewById(R.id.order_id);
		payMoneyText = (TextView) this.findViewById(R.id.pay_money);
		refundMoneyText = (TextView) this.findViewById(R.id.refund_price);
		refundResaonEdit = (EditText) this.findViewById(R.id.refund_resaon);
		refundBtn = (Button) this.findViewById(R.id.refund_btn);
		refundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 申请退款
				submintRefund();
			}
		});
	}

	private void initData() {
		// The order extra is required: without it getSerializableExtra yields null and the next
		// line throws.
		order = (CruiseOrderInfo) getIntent().getSerializableExtra("order");
		orderIdText.setText(order.getOrderID());
		payMoneyText.setText(order.getTotalPrice() + "元");
		refundMoneyText.setText(order.getRefundPrice() + "元");
	}

	/**
	 * An empty reason stops here with a message and sends no request.
	 */
	private void submintRefund() {
		String refundResaon = refundResaonEdit.getText().toString();
		if (ValidateUtils.isNotEmpty(refundResaon)) {
			String[][] params = { { "phone", user.getPhone() },
					{ "password", user.getPassword() },
					{ "orderId", order.getOrderID() }, { "des", refundResaon } };
			NetApi.requireCruiseRefund(this, params, new NetResponseListener(
					this, false) {

				@Override
				protected void onSuccess(NetResponseResult response) {
					Toast.makeText(getApplicationContext(), "提交成功",
							Toast.LENGTH_SHORT).show();
					// 1001 tells the detail screen's onActivityResult to query the order again so
					// that its new refund state shows.
					setResult(1001);
					finish();
				}

				@Override
				protected void onFailure(Throwable paramThrowable,
						String paramString) {
					super.onFailure(paramThrowable, paramString);
					Toast.makeText(getApplicationContext(), paramString,
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(this, "退款原因不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
