/*
 * Submits a refund request for an order handed in whole as the "order" extra. onCreate loads the
 * stored user, binds the views and shows the order id, paid amount and refund amount. The button
 * sends the typed reason with the user's phone and password, and on success sets result 1001 and
 * closes, which the detail page uses to reload.
 */
package com.zt.dbus.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.dbus.R;
import com.zt.dbus.model.OrderInfo;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

public class SpecialOrderRefundActivity extends BaseActivity {

	private Context mContext;
	private TextView orderIdText,payMoneyText,refundMoneyText;
	private User user;
	private EditText refundResaonEdit;
	private Button refundBtn;
	/**
	 * Supplied by the caller; initData reads it without a server call.
	 */
	private OrderInfo order;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_special_order_refund, true);
	    mContext = this;
	    setTitle("申请退款");
	    user = preference.getUser();
	    initView();
	    initData();
	}

	private void initView() {
		orderIdText = (TextView) findViewById(R.id.order_id);
		payMoneyText = (TextView) findViewById(R.id.pay_money);
		refundMoneyText = (TextView) findViewById(R.id.refund_price);
		refundResaonEdit = (EditText) findViewById(R.id.refund_resaon);
		refundBtn = (Button) findViewById(R.id.refund_btn);
		refundBtn.setOnClickListener(new OnClickEvent());
	}

	private void initData(){
		// The amounts shown are those from the caller's last detail query.
		order = (OrderInfo) getIntent().getSerializableExtra("order");
		orderIdText.setText(order.getId());
		payMoneyText.setText(order.getPayMoney()+"元");
		refundMoneyText.setText(order.getRefundMoney()+"元");
	}
	
	private class OnClickEvent implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.refund_btn){ // 申请退款
				submintRefund();
			}
		}
		
	}
	
	private void submintRefund(){
		String resaon = refundResaonEdit.getText().toString();
		// A reason that ValidateUtils.isNotEmpty rejects never reaches the server; only a toast is
		// shown.
		if(ValidateUtils.isNotEmpty(resaon)){
			String [][] valueParams = new String [][]{{"phone",user.getPhone()},{"password",user.getPassword()},
					{"requireId",order.getId()},{"backReason",resaon}};
			NetApi.saveRequireBack(this, valueParams , new NetResponseListener(SpecialOrderRefundActivity.this, false) {
				
				@Override
				protected void onSuccess(NetResponseResult result) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					// 1001 makes the detail page set isRefund and query the order again.
					setResult(1001);
					finish();
				}
				
				@Override
				protected void onFailure(Throwable error, String errorMsg) {
					super.onFailure(error, errorMsg);
					// On failure the page stays open with the reason still typed, so the user can
					// submit again.
					Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(this, "退款原因不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
