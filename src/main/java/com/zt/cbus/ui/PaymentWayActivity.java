/*
 * Pays one custom-bus order by Alipay, WeChat or UnionPay. onCreate reads the order id, line name
 * and amount from the bean extra, and the pay button dispatches on the checked radio button. Each
 * channel first asks the server for its data with payParams and then hands that data to the
 * channel's SDK. Alipay reports back through mHandler, UnionPay through onActivityResult, and
 * WeChat does not report back to this activity. Both success paths inside this activity end in
 * paySuccess, which returns RESULT_OK to the caller.
 */
package com.zt.cbus.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zt.cbus.R;
import com.zt.publicmodule.core.model.RefundBean;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.model.ToBePaidBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.PayResult;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.wbus.ui.BaseActivity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制公交订单选择支付方式并支付。extra "bean" 是列表中的订单（ToBePaidBean 或 RefundBean）。
 * 支付成功后以 RESULT_OK 关闭，回到打开它的页面（列表在 onResume 时重新加载）。
 */
public class PaymentWayActivity extends BaseActivity {

	/**
	 * Message.what set by the Alipay worker thread, so that handleMessage can recognise the
	 * message as an Alipay result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * resultStatus values compared in mHandler; any other status counts as a failure.
	 */
	private static final String ALIPAY_SUCCESS = "9000";
	private static final String ALIPAY_WAIT = "8000";
	/** UPPayAssistEx.startPay 的返回值：需要安装或升级银联控件 */
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int PLUGIN_NOT_INSTALLED = -1;

	/**
	 * Set once in onCreate and sent with every payment request; the activity closes at once if it
	 * is empty.
	 */
	private String orderId;
	private RadioGroup payGroup;
	/**
	 * Kept so that onDestroy can unregister the app registered in wxPay; stays null if WeChat was
	 * never chosen.
	 */
	private IWXAPI wxApi;
	/**
	 * Held so that installListener can dismiss the dialog it belongs to.
	 */
	private Dialog installDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_way, true);
		setTitle("选择支付方式");

		String lineName = "";
		String money = "";
		// Only ToBePaidBean and RefundBean are read; any other extra, or none, leaves orderId
		// null, and the check below then closes the page.
		Serializable bean = getIntent().getSerializableExtra("bean");
		if (bean instanceof ToBePaidBean) {
			orderId = ((ToBePaidBean) bean).getOrderId();
			lineName = ((ToBePaidBean) bean).getLineName();
			money = ((ToBePaidBean) bean).getCashAmount();
		} else if (bean instanceof RefundBean) {
			orderId = ((RefundBean) bean).getOrderId();
			lineName = ((RefundBean) bean).getLineName();
			money = ((RefundBean) bean).getRefundMoney();
		}
		if (TextUtils.isEmpty(orderId)) {
			Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		((TextView) findViewById(R.id.payment_way_linename)).setText(lineName);
		((TextView) findViewById(R.id.payment_way_order_number)).setText("订单号：" + orderId);
		((TextView) findViewById(R.id.payment_way_money)).setText("金额：" + money + "元");
		payGroup = (RadioGroup) findViewById(R.id.payment_way_group);
		findViewById(R.id.payment_way_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no button checked this is -1, which matches none of the ids and so reaches
				// the prompt.
				int checkedId = payGroup.getCheckedRadioButtonId();
				if (checkedId == R.id.payment_way_alipay) {
					aliPay();
				} else if (checkedId == R.id.payment_way_wxpay) {
					wxPay();
				} else if (checkedId == R.id.payment_way_unionpay) {
					unionPay();
				} else {
					Toast.makeText(getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 三种支付方式都发送订单号和登录令牌
	 */
	private String[][] payParams() {
		return new String[][] { { "orderId", orderId },
				{ "access_token", WbusPreferences.getInstance().getAuthtoken() } };
	}

	/**
	 * 支付宝支付：服务端返回签好的订单串，PayTask.pay 会阻塞，所以放在子线程里
	 */
	private void aliPay() {
		NetApi.AliPayUrl(this, payParams(), new NetResponseListener(this, false) {
			@Override
			protected void onSuccess(NetResponseResult result) {
				final String payInfo = result.getDataJSONObject().optString("params");
				// The raw result string goes back to the main thread through mHandler, because
				// toasts and finish must run there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String payResult = new PayTask(PaymentWayActivity.this).pay(payInfo, true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = payResult;
						mHandler.sendMessage(msg);
					}
				}).start();
			}

			@Override
			protected void onFailure(Throwable error, String content) {
				showPayFailure(content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * even though the message is sent from the pay thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				// PayResult parses the raw Alipay string; only its resultStatus code decides which
				// branch runs.
				String status = new PayResult((String) msg.obj).getResultStatus();
				if (TextUtils.equals(status, ALIPAY_SUCCESS)) {
					paySuccess();
				} else if (TextUtils.equals(status, ALIPAY_WAIT)) {
					// 结果以服务端为准，回到订单列表等它刷新
					Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 微信支付：结果由微信回调页处理
	 */
	private void wxPay() {
		NetApi.WXPayUrl(this, payParams(), new NetResponseListener(this, false) {
			@Override
			protected void onSuccess(NetResponseResult result) {
				JSONObject json = result.getDataJSONObject();
				try {
					// getString throws JSONException when a key is missing, so one absent field
					// stops the request and shows the failure toast.
					String appId = json.getString("appId");
					// The API object is created and registered with the appId the server supplied,
					// before the install and support checks.
					wxApi = WXAPIFactory.createWXAPI(PaymentWayActivity.this, appId);
					wxApi.registerApp(appId);
					if (!wxApi.isWXAppInstalled()) {
						Toast.makeText(getApplicationContext(), "没有安装微信", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!wxApi.isWXAppSupportAPI()) {
						Toast.makeText(getApplicationContext(), "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
						return;
					}
					PayReq req = new PayReq();
					req.appId = appId;
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("nonceStr");
					req.timeStamp = json.getString("timeStamp");
					req.packageValue = json.getString("packageStr");
					req.sign = json.getString("paySign");
					// sendReq hands the request to WeChat; its outcome does not come back to this
					// activity.
					wxApi.sendReq(req);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(Throwable error, String content) {
				showPayFailure(content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 银联支付：取得流水号后打开银联控件，结果在 onActivityResult 里
	 */
	private void unionPay() {
		NetApi.NTUrl(this, payParams(), new NetResponseListener(this, true) {
			@Override
			protected void onSuccess(NetResponseResult result) {
				TNEntity tnEntity = null;
				try {
					// A parse error is swallowed here and ends in the same null check as a missing
					// transaction number.
					tnEntity = ParseJSON.parseNt(result.getDataJSONObject());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (tnEntity == null || TextUtils.isEmpty(tnEntity.getTn())) {
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// startPay returns a status code; only the two plugin codes are handled here, and
				// the pay outcome arrives in onActivityResult.
				int ret = UPPayAssistEx.startPay(PaymentWayActivity.this, null, null, tnEntity.getTn(), "00");
				if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
					installDialog = new HintDialog(PaymentWayActivity.this, R.style.MyDialog,
							installListener, "完成购买需要安装银联支付控件，是否安装？");
					installDialog.show();
				}
			}

			@Override
			protected void onFailure(Throwable error, String content) {
				showPayFailure(content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 银联控件返回 pay_result：success、fail、cancel
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent or no extras shows nothing.
		if (data == null || data.getExtras() == null) {
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		// Calling equalsIgnoreCase on the literal keeps a null pay_result from throwing; a null
		// value ends in the failure branch.
		if ("success".equalsIgnoreCase(payResult)) {
			paySuccess();
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			Toast.makeText(getApplicationContext(), "用户取消了支付", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	private HintDialog.HintOnClickListener installListener = new HintDialog.HintOnClickListener() {
		@Override
		public void OnClick(View v) {
			// The dialog is dismissed for either button; only the OK button opens the plugin
			// download page.
			installDialog.dismiss();
			if (v.getId() == R.id.dialog_button_ok) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Shows the server's message when there is one, otherwise the generic failure text.
	 */
	private void showPayFailure(String content) {
		Toast.makeText(getApplicationContext(), TextUtils.isEmpty(content) ? "支付失败" : content,
				Toast.LENGTH_SHORT).show();
	}

	private void paySuccess() {
		Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
		// setResult comes before finish so that the opening page receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters only when wxPay has created the API object.
		if (wxApi != null) {
			wxApi.unregisterApp();
		}
		super.onDestroy();
	}
}
