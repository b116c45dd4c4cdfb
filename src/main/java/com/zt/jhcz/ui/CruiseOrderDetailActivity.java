/*
 * Shows one cruise order fetched by id and lets the user pay for it, ask for a refund or cancel
 * it, depending on its state. onCreate reads the orderId extra and the logged-in user, binds the
 * views, then initData queries the order. loadData parses the reply into the shared order field,
 * fills the text views and hands off to orderState, which picks the status label and which of the
 * pay button, refund button, refund block and cancel title action appear. The refund and payment
 * screens are started for a result, and onActivityResult reloads through loadData. Every exit goes
 * through toOrderListActivity, which recreates the list screen because the list finishes itself
 * when it opens this one.
 */
package com.zt.jhcz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.model.CruiseOrderInfo;
import com.zt.jhcz.model.ParseJSON;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.wbus.ui.BaseActivity;

public class CruiseOrderDetailActivity extends BaseActivity {
	private Context mContext;
	private User user;
	/**
	 * Last parsed order; null until the first query succeeds, and read by the pay and refund click
	 * handlers.
	 */
	private CruiseOrderInfo order;
	/**
	 * Order id from the list screen's intent extra; sent with every query, cancel and payment
	 * request.
	 */
	private String orderId;
	private TextView OrderIdText;
	private TextView cruiseLineNameText;
	private TextView goShipDateText;
	private TextView priceText;
	private TextView buyNumText;
	private TextView payMoneyText;
	private TextView orderStateText;
	private TextView fetchNameText;
	private TextView fetchPhoneText;
	private TextView refundMoneyText;
	private TextView refundTimeText;
	private Button refundBtn;
	private Button payBtn;
	private LinearLayout refundLinear;

	/**
	 * initView must run before initData because the reply handler writes into the views that
	 * initView binds.
	 */
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_cruise_order_detail, true);
		mContext = this;
		user = preference.getUser();
		orderId = getIntent().getStringExtra("orderId");
		setTitle("订单详情");
		initView();
		initData();
	}

	private void initView() {
		OrderIdText = (TextView) this.findViewById(R.id.order_id);
		cruiseLineNameText = (TextView) this
				.findViewById(R.id.cruise_line_name);
		goShipDateText = (TextView) this.findViewById(R.id.go_ship_date);
		priceText = (TextView) this.findViewById(R.id.price);
		buyNumText = (TextView) this.findViewById(R.id.buy_num);
		payMoneyText = (TextView) this.findViewById(R.id.pay_money);
		orderStateText = (TextView) this.findViewById(R.id.order_state);
		fetchNameText = (TextView) this.findViewById(R.id.fetch_name);
		fetchPhoneText = (TextView) this.findViewById(R.id.fetch_phone);
		refundMoneyText = (TextView) this.findViewById(R.id.refund_money);
		refundTimeText = (TextView) this.findViewById(R.id.refund_time);
		refundLinear = (LinearLayout) this.findViewById(R.id.refund_linear);
		refundBtn = (Button) this.findViewById(R.id.refund_btn);
		refundBtn.setOnClickListener(new OnClickEvent());
		payBtn = (Button) this.findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(new OnClickEvent());
	}

	private void initData() {
		// Requests are built as key/value pairs: the user's phone and password plus the order id.
		String[][] params = { { "phone", user.getPhone() },
				{ "password", user.getPassword() }, { "orderId", orderId } };
		NetApi.queryCruiseOrderInfo(this, params, new NetResponseListener(this,
				false) {

			@Override
			protected void onSuccess(NetResponseResult response) {
				// Success fills the screen; on failure only a non-empty message is toasted and the
				// views keep whatever they showed before.
				loadData(response);
			}

			@Override
			protected void onFailure(Throwable paramThrowable, String paramString) {
				super.onFailure(paramThrowable, paramString);
				if (ValidateUtils.isNotEmpty(paramString))
					Toast.makeText(getApplicationContext(), paramString,
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Also handles the check reply in onActivityResult, so both replies must carry the same order
	 * JSON. Any exception, including a non-numeric state reaching Integer.parseInt in orderState,
	 * is caught and printed, leaving on screen whatever was already set.
	 */
	private void loadData(NetResponseResult response) {
		try {
			order = ParseJSON.parserCruiseOrderInfo(response
					.getDataJSONObject());
			OrderIdText.setText(order.getOrderID());
			cruiseLineNameText.setText(order.getLineName());
			goShipDateText.setText(order.getStartDate());
			priceText.setText(order.getSinglePrice() + "元");
			buyNumText.setText(order.getTicketNum());
			payMoneyText.setText(order.getTotalPrice() + "元");
			fetchNameText.setText(order.getTicketerName());
			fetchPhoneText.setText(order.getTicketerPhone());

			// Hide every state-dependent control first so that a reload after a refund or payment
			// does not leave controls from the previous state visible; orderState then shows only
			// those the new state allows.
			refundLinear.setVisibility(View.GONE);
			payBtn.setVisibility(View.GONE);
			refundBtn.setVisibility(View.GONE);
			orderState(order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the numeric state to a label and controls. For example, state 2 shows the failure
	 * label, the pay button and the cancel action; state 7 shows the refund block with the refund
	 * amount and date; state 1, 8 or 9 shows the refund button. A state outside 0 to 11 matches no
	 * case, so the label keeps its previous text and nothing else is shown.
	 */
	private void orderState(CruiseOrderInfo order) {
		// The title action is hidden for every state; only the branch for states 0 and 2 passes
		// the cancel-order text as a second title argument.
		rightButton.setVisibility(View.GONE);
		int status = Integer.parseInt(order.getOrderState());
		switch (status) {
		case 0:// 生成订单
		case 2:// 支付失败
			setTitle("订单详情", "取消订单");
			if (status == 0) {
				orderStateText.setText("待付款");
			} else if (status == 2) {
				orderStateText.setText("支付失败");
			}
			payBtn.setVisibility(View.VISIBLE);
			break;
		case 3:// 支付中
			orderStateText.setText("支付中");
			break;
		case 1:// 支付成功
		case 8:// 退款失败
		case 9:// 退款驳回
			if (status == 1)
				orderStateText.setText("支付成功");
			else if (status == 8)
				orderStateText.setText("退款失败");
			else if (status == 9)
				orderStateText.setText("退款驳回");
			refundBtn.setVisibility(View.VISIBLE);
			break;
		case 4:// 已取消
			orderStateText.setText("已取消");
			break;
		case 5:// 已退单
		case 7:// 退款中
		case 6:// 退款成功
		case 10:// 退款申请中
			// States 5 and 6 share one label; the refund amount and date come from the parsed
			// order.
			if (status == 5 || status == 6) {
				orderStateText.setText("已退款");
			} else if (status == 7) {
				orderStateText.setText("退款中");
			} else if (status == 10) {
				orderStateText.setText("退款申请中");
			}
			refundLinear.setVisibility(View.VISIBLE);
			refundMoneyText.setText(order.getRefundPrice() + "元");
			refundTimeText.setText(order.getRefundDate());
			break;
		case 11:// 已取票
			orderStateText.setText("已取票");
			break;
		}
	}

	/**
	 * Asks for confirmation in a dialog before cancelling; only confirm sends the request, and
	 * success leaves for the order list instead of reloading this screen.
	 */
	protected void handleTitleBarRightButtonEvent() {
		super.handleTitleBarRightButtonEvent();
		CustomDialog.DialogListenerImpl customDialogListener = new CustomDialog.DialogListenerImpl() {
			public void confirm() {
				String[][] params = { { "phone", user.getPhone() },
						{ "password", user.getPassword() },
						{ "orderId", orderId } };
				NetApi.cancelCruiseOrder(CruiseOrderDetailActivity.this,
						params, new NetResponseListener(
								CruiseOrderDetailActivity.this, false) {

							@Override
							protected void onSuccess(NetResponseResult response) {
								Toast.makeText(getApplicationContext(), "取消成功",
										Toast.LENGTH_SHORT).show();
								toOrderListActivity();
							}

							@Override
							protected void onFailure(Throwable paramThrowable,
									String paramString) {
								super.onFailure(paramThrowable, paramString);
								if (ValidateUtils.isNotEmpty(paramString))
									Toast.makeText(getApplicationContext(),
											paramString, Toast.LENGTH_SHORT)
											.show();
							}
						});
			}
		};
		CustomDialog customDialog = new CustomDialog(
				CruiseOrderDetailActivity.this, R.style.MyDialog, "确定要取消订单吗？",
				customDialogListener);
		customDialog.show();
	}

	private class OnClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The refund screen receives the whole serialized order, which it requires. Both
			// screens use request code 1, which onActivityResult does not check.
			if (view.getId() == R.id.refund_btn) {
				Intent refundIntent = new Intent(CruiseOrderDetailActivity.this,
						CruiseOrderRefundActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", order);
				refundIntent.putExtras(bundle);
				startActivityForResult(refundIntent, 1);
			} else if (view.getId() == R.id.pay_btn) {
				Intent payIntent = new Intent(mContext,
						CruisePaymentSelectActivity.class);
				// The payment screen gets the order id, the line name as the order description and
				// the total price.
				payIntent.putExtra("bookId", orderId);
				payIntent.putExtra("orderInfo", order.getLineName());
				payIntent.putExtra("price", order.getTotalPrice());
				payIntent.putExtra("activityType", "cruise");
				startActivityForResult(payIntent, 1);
			}
		}
	}

	/**
	 * Only the result code matters here. 1001, set by the refund screen after a submitted request,
	 * re-runs the normal query. 1002 asks the server to check the order through checkCruiseOrder
	 * and shows the reply the same way. Any other code, such as a cancelled return, changes
	 * nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1001) {
			initData();
		} else if (resultCode == 1002) {
			String[][] params = { { "phone", user.getPhone() },
					{ "password", user.getPassword() }, { "orderId", orderId } };
			NetApi.checkCruiseOrder(this, params, new NetResponseListener(this,
					false) {

				@Override
				protected void onSuccess(NetResponseResult response) {
					loadData(response);
				}

				@Override
				protected void onFailure(Throwable paramThrowable,
						String paramString) {
					super.onFailure(paramThrowable, paramString);
					if (ValidateUtils.isNotEmpty(paramString))
						Toast.makeText(getApplicationContext(), paramString,
								Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * The title back button and the hardware back key both go to a newly started list instead of
	 * simply finishing.
	 */
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		toOrderListActivity();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for the list; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toOrderListActivity();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The list screen finishes itself when it opens this one, so it is started again here before
	 * this screen finishes.
	 */
	private void toOrderListActivity() {
		Intent intent = new Intent(this, CruiseOrderListActivity.class);
		this.startActivity(intent);
		finish();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
