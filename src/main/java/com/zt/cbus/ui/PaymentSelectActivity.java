/*
 * Shows an order's description and price taken from the launching intent, lets the user pick
 * UnionPay, Alipay or WeChat Pay, and starts payment through the chosen channel. Each channel
 * first posts the order id and the user's phone number to the backend to get channel-specific
 * payment data, then hands that data to the matching SDK. UnionPay results return through
 * onActivityResult, Alipay results through a Handler message sent from a worker thread, and WeChat
 * results are not handled in this class. The chosen channel is held in payType, which the row and
 * radio listeners write and the pay button reads. Most exits go through toPaymentActivity or
 * toAllOrderActivity, which finish this screen.
 */
package com.zt.cbus.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zt.cbus.R;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PayResult;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.publicmodule.core.widget.HintSingleDialog;
import com.zt.wbus.ui.BaseActivity;

import org.json.JSONObject;

/**
 * 支付方式界面
 */

public class PaymentSelectActivity extends BaseActivity {

    public static final String PARTNER = "";
    public static final String SELLER = "";
    public static final String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";
    /**
     * Return codes from UPPayAssistEx.startPay for an outdated or missing payment plugin; both
     * lead to the same install prompt.
     */
    private static final int PLUGIN_NEED_UPGRADE = 2;
    private static final int PLUGIN_NOT_INSTALLED = -1;

    private Context mContext = null;
    private PublicApplication app;
    private SettingPreference settingsPreference;
    private TextView orderInfoText;
    private TextView payMoneyText;
    private String orderInfo;
    private String price;
    private User user;
    private Button payBtn;
    private LinearLayout unionpayLinear;
    private LinearLayout wxpayLinear;
    private LinearLayout alipayLinear;
    private RadioButton unionpayRadio;
    private RadioButton alipayRadio;
    private RadioButton wxpayRadio;
    /**
     * Starts at 1, so UnionPay is used if the user presses pay without choosing; a value outside 1
     * to 3 would make the pay button do nothing.
     */
    private int payType = 1;//1-银联支付,2-支付宝支付,3-微信支付
    /**
     * These three are compared case-insensitively with the plugin's pay_result extra, both in
     * onActivityResult and again in orderOverListener.
     */
    private String R_SUCCESS = "success";
    private String R_FAIL = "fail";
    private String R_CANCEL = "cancel";
    private String strResult;
    /**
     * Overwritten only when a unionPay response parses successfully.
     */
    private TNEntity tnEntity = null;
    private ProgressDialog mLoadingDialog = null;
    private Dialog errorDialog;
    private Dialog orderDialog;
    private String bookId;
    private Dialog installDialog;
    /**
     * Created only inside wxPay once the backend returns an app id; onDestroy unregisters it only
     * if it was created.
     */
    private IWXAPI WxApi;
    /**
     * Compared with one caller name in both navigation helpers to decide whether shared user data
     * is cleared and whether PaymentActivity is opened.
     */
    private String activityType;//判断跳转等


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_select, true);
        setTitle("订单支付");
        // Must run after initView, because initData writes into the text views that initView looks
        // up.
        initView();
        initData();
    }

    public void initView() {
        orderInfoText = (TextView) findViewById(R.id.order_info);
        payMoneyText = (TextView) findViewById(R.id.pay_money);
        unionpayLinear = (LinearLayout) findViewById(R.id.unionpay_linear);
        unionpayLinear.setOnClickListener(new MyOnclick());
        wxpayLinear = (LinearLayout) findViewById(R.id.wxpay_linear);
        wxpayLinear.setOnClickListener(new MyOnclick());
        alipayLinear = (LinearLayout) findViewById(R.id.alipay_linear);
        alipayLinear.setOnClickListener(new MyOnclick());
        unionpayRadio = (RadioButton) findViewById(R.id.unionpay_radio);
        unionpayRadio.setClickable(true);
        alipayRadio = (RadioButton) findViewById(R.id.alipay_radio);
        alipayRadio.setClickable(false);
        wxpayRadio = (RadioButton) findViewById(R.id.wxpay_radio);
        wxpayRadio.setClickable(false);
        // The buttons are not linked, so every listener sets all three check states itself to keep
        // exactly one checked, in step with payType.
        unionpayRadio.setOnClickListener(new MyOnClickListener());
        alipayRadio.setOnClickListener(new MyOnClickListener());
        wxpayRadio.setOnClickListener(new MyOnClickListener());
        payBtn = (Button) findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(new MyOnclick());

    }

    /**
     * 读取上层界面传入的订单数据
     */
    public void initData() {
        mContext = this;
        app = PublicApplication.getInstance();
        settingsPreference = new SettingPreference(databaseHelper);
        // Each payment request sends this stored user's phone number.
        user = settingsPreference.getUser();
        Intent intent = getIntent();
        if (intent != null) {
            activityType = intent.getStringExtra("activityType");
            // bookId is sent as orderId to every payment endpoint.
            bookId = intent.getStringExtra("bookId");
            orderInfo = intent.getStringExtra("orderInfo");
            price = intent.getStringExtra("price");
            orderInfoText.setText(orderInfo);
            // The price extra is shown as given, with the yuan suffix appended.
            payMoneyText.setText(price + "元");
        } else {
            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }

    }
    /**
     * 银联支付流程
     */
    private void unionPay(){
        // The indeterminate dialog ignores outside touches; both network callbacks dismiss it
        // before doing anything else.
        mLoadingDialog = ProgressDialog.show(mContext, "", "正在与银联建立连接中,请稍候...", true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // Request parameters are name/value pairs, built the same way for all three channels.
        String[][] ss = new String[][]{{"orderId", bookId}, {"phone", user.getPhone()}};
        NetApi.NTUrl(mContext, ss, new NetResponseListener(mContext, true) {
            @Override
            protected void onSuccess(NetResponseResult responseResult) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                JSONObject mResult = responseResult.getDataJSONObject();
                try {
                    // If parsing throws, the stack trace is printed and the flow stops here
                    // without any message to the user.
                    tnEntity = ParseJSON.parseNt(mResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                String tn = tnEntity.getTn();
                // The plugin starts only for a non-empty transaction number; when it launches, its
                // outcome arrives later in onActivityResult.
                if (tn != null && !tn.equals("")) {
                    int rc = UPPayAssistEx.startPay(PaymentSelectActivity.this, null, null, tn, "00");
                    // Any other return code means the plugin started, so no prompt is shown.
                    if (rc == PLUGIN_NEED_UPGRADE
                            || rc == PLUGIN_NOT_INSTALLED) {
                        installDialog = new HintDialog(PaymentSelectActivity.this, R.style.MyDialog, installListener, "完成购买需要安装银联支付控件，是否安装？");
                        installDialog.show();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Non-empty server content is both toasted and used as the dialog text; otherwise
                // a default failure text is shown. Pressing OK leads to toPaymentActivity.
                String errorMsg = "";
                if (content != null && !content.equals("")) {
                    errorMsg = content;
                    Toast.makeText(PaymentSelectActivity.this, content, Toast.LENGTH_SHORT).show();
                } else {
                    errorMsg = "支付失败";
                }
                errorDialog = new HintSingleDialog(PaymentSelectActivity.this, R.style.MyDialog, listener, errorMsg);
                errorDialog.show();
                // The base handler receives the resolved message, not the raw content.
                super.onFailure(error, errorMsg);
            }
        });
    }

    /**
     * 银联支付反馈
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = "";
        // With no result data the screen stays as it is and no dialog appears.
        if (data == null) {
            return;
        }
        // Example: pay_result "SUCCESS" matches R_SUCCESS ignoring case, so the success text is
        // shown and OK later opens the all-orders screen. A value matching none of the three
        // leaves msg empty, but the dialog is still shown.
        Bundle bundle = data.getExtras();
        strResult = bundle.getString("pay_result");
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        if (strResult.equalsIgnoreCase(R_SUCCESS)) {
            msg = "支付成功！";
        } else if (strResult.equalsIgnoreCase(R_FAIL)) {
            msg = "支付失败！";
        } else if (strResult.equalsIgnoreCase(R_CANCEL)) {
            msg = "用户取消了支付";
        }
        // The dialog's listener reads strResult again to pick the next screen.
        orderDialog = new HintSingleDialog(this, R.style.MyDialog, orderOverListener, msg);
        orderDialog.show();
    }

    /**
     * 支付宝支付
     */
    private void aliPay() {
        String[][] ss = new String[][]{{"orderId", bookId}, {"phone", user.getPhone()}};
        NetApi.AliPayUrl(mContext, ss, new NetResponseListener(mContext, false) {
            @Override
            protected void onSuccess(NetResponseResult responseResult) {
                // The "params" string from the backend is passed unchanged to PayTask.pay as the
                // order string.
                final String payInfo = responseResult.getDataJSONObject().optString("params");
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
                // its result goes back to mHandler.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(PaymentSelectActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo, true);
                        Message msg = new Message();
                        // SDK_PAY_FLAG tags the message so handleMessage takes the Alipay branch.
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                String errorMsg = "";
                if (content != null && !content.equals("")) {
                    errorMsg = content;
                    Toast.makeText(PaymentSelectActivity.this, content, Toast.LENGTH_SHORT).show();
                } else {
                    errorMsg = "支付失败";
                }

                errorDialog = new HintSingleDialog(PaymentSelectActivity.this, R.style.MyDialog, listener, errorMsg);
                errorDialog.show();
                super.onFailure(error, errorMsg);
            }
        });

    }

    /**
     * 支付宝支付回调
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Result status codes compared with PayResult.getResultStatus below.
     */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_WAIT = "8000";
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread, where toasts and navigation are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Example: status 9000 shows a completion toast and opens all orders; 8000
                    // shows a pending toast and goes back; any other value, null included, shows a
                    // failure toast and goes back. The two non-success paths differ only in their
                    // toast.
                    String aliResultStatus = payResult.getResultStatus();
                    LogBus.e("  aliResultStatus", "   " + aliResultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(aliResultStatus, ALIPAY_SUCCESS)) {
                        Toast.makeText(mContext, "支付完成", Toast.LENGTH_SHORT).show();
                        toAllOrderActivity();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(aliResultStatus, ALIPAY_WAIT)) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            toPaymentActivity();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                            toPaymentActivity();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     */
    private void wxPay() {
        // Same order id and phone parameters as the other channels.
        String[][] ss = new String[][]{{"orderId", bookId}, {"phone", user.getPhone()}};
        NetApi.WXPayUrl(mContext, ss, new NetResponseListener(mContext, false) {
            @Override
            protected void onSuccess(NetResponseResult responseResult) {

                JSONObject mResult = responseResult.getDataJSONObject();
                String appId = "";
                try {
                    // getString throws if a key is missing; the catch below only prints the stack
                    // trace, so no payment request is sent.
                    appId = mResult.getString("appId");
                    WxApi = WXAPIFactory.createWXAPI(PaymentSelectActivity.this, appId);
                    // The app id comes from the server response, so the API object is created and
                    // registered here on each successful call.
                    WxApi.registerApp(appId);

                    // A missing WeChat app, or one too old for payment, ends the flow with a toast
                    // and no request.
                    if (!WxApi.isWXAppInstalled()) {
                        Toast.makeText(PaymentSelectActivity.this, "没有安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!WxApi.isWXAppSupportAPI()) {
                        Toast.makeText(PaymentSelectActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Fields are copied from server keys whose spelling and case vary (partnerid,
                    // prepayid, nonceStr, packageStr), so they must match the backend response
                    // exactly.
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = mResult.getString("partnerid");
                    req.prepayId = mResult.getString("prepayid");
                    req.nonceStr = mResult.getString("nonceStr");
                    req.timeStamp = mResult.getString("timeStamp");
                    req.packageValue = mResult.getString("packageStr");
                    req.sign = mResult.getString("paySign");

                    // Hands the request to the WeChat app; no result comes back into this
                    // activity.
                    WxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFailure(Throwable error, String content) {
                String errorMsg = "";
                if (content != null && !content.equals("")) {
                    errorMsg = content;
                    Toast.makeText(PaymentSelectActivity.this, content, Toast.LENGTH_SHORT).show();
                } else {
                    errorMsg = "支付失败";
                }

                // Uses the same error dialog and listener as the other two channels.
                errorDialog = new HintSingleDialog(PaymentSelectActivity.this, R.style.MyDialog, listener, errorMsg);
                errorDialog.show();
                super.onFailure(error, errorMsg);
            }
        });
    }


    /**
     * 提示单个按钮点击监听
     */
    public HintSingleDialog.HintSingleOnClickListener listener = new HintSingleDialog.HintSingleOnClickListener() {
        @Override
        public void OnClick(View v) {
            // Only the OK button acts; other views in the dialog are ignored.
            if (v.getId() == R.id.dialog_button_ok) {
                errorDialog.dismiss();
                toPaymentActivity();
            }
        }
    };

    /**
     * 检测是否安装支付插件Dailog
     */
    public HintDialog.HintOnClickListener installListener = new HintDialog.HintOnClickListener() {
        @Override
        public void OnClick(View v) {
            if (v.getId() == R.id.dialog_button_ok) {
                // OK opens the plugin download address in a viewer app while this screen stays
                // open, so the user can return and pay again.
                installDialog.dismiss();
                //安装支付插件
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin"));
                Intent.createChooser(intent1, "请选择");
                startActivity(intent1);
            } else if (v.getId() == R.id.dialog_button_cancel) {
                // Cancel leaves the payment screen by the usual back path.
                installDialog.dismiss();
                toPaymentActivity();
            }
        }
    };
    /**
     * 支付返回结果单个按钮点击监听
     */
    public HintSingleDialog.HintSingleOnClickListener orderOverListener = new HintSingleDialog.HintSingleOnClickListener() {
        @Override
        public void OnClick(View v) {
            orderDialog.dismiss();
            // Only a success result leads to the order list; fail, cancel and unknown values all
            // go back.
            if (strResult.equalsIgnoreCase(R_SUCCESS)) {
                toAllOrderActivity();
            } else {
                toPaymentActivity();
            }
        }
    };

    /**
     * Handles taps on the radio buttons themselves; each branch sets payType and the three check
     * states together.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.unionpay_radio) {
                payType = 1;
                unionpayRadio.setChecked(true);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(false);
            } else if (v.getId() == R.id.alipay_radio) {
                payType = 2;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(true);
                wxpayRadio.setChecked(false);
            } else if (v.getId() == R.id.wxpay_radio) {
                payType = 3;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(true);
            }

        }

    }

    /**
     * Handles the payment rows and the pay button; a row tap selects a channel exactly as its
     * radio does, while the pay button starts the channel stored in payType.
     */
    private class MyOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each press of pay starts a new request for the current channel.
            if (v.getId() == R.id.pay_btn) {
               if (payType == 1) {
                    unionPay();
                } else if (payType == 2) {
                    aliPay();
                } else if (payType == 3) {
                    wxPay();
                }


            } else if (v.getId() == R.id.unionpay_linear) {
                payType = 1;
                unionpayRadio.setChecked(true);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(false);
            } else if (v.getId() == R.id.alipay_linear) {
                payType = 2;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(true);
                wxpayRadio.setChecked(false);
            } else if (v.getId() == R.id.wxpay_linear) {
                payType = 3;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(true);
            }

        }

    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        // After the base title-bar handling, the same back navigation as the hardware back key is
        // used.
        super.handleTitleBarLeftButtonEvent();
        toPaymentActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips super.onKeyDown, so default back handling does not run;
        // toPaymentActivity does the finishing instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toPaymentActivity();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 到支付界面
     */
    private void toPaymentActivity() {
        if (activityType.equals("cubs_CommonOrderDetailActivity")) {
            PublicApplication.userMesEtity.clearData();
            Intent intent = new Intent(this, PaymentActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 到全部订单界面
     */
    private void toAllOrderActivity() {
        // Unlike toPaymentActivity, this always opens AllOrderActivity; only the clearing of user
        // data depends on the caller.
        if (activityType.equals("cubs_CommonOrderDetailActivity")) {
            PublicApplication.userMesEtity.clearData();
        }
        Intent intent = new Intent(this, AllOrderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // WxApi is set only if wxPay got far enough to register the app.
        if(WxApi!=null){
            WxApi.unregisterApp();
        }
        super.onDestroy();
    }
}
