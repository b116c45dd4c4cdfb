/*
 * Lets the user pick UnionPay, Alipay or WeChat Pay for a cruise booking and then runs that
 * channel's payment flow. initData reads the order from intent extras and also copies it into
 * static Constant fields, which onStart checks to decide whether to close the screen. Taps on a
 * row or radio button only set payType; the pay button then calls unionPay, aliPay or wxPay, each
 * of which first posts the order to NetApi.submitCruiseOrderPay with its own server payType code
 * and hands the returned data to that channel's SDK. Results come back through onActivityResult
 * (UnionPay) or mHandler (Alipay), and every path ends in toSuccess, which sets result code 1002,
 * or toFail, which finishes with no result.
 */
package com.zt.jhcz.ui;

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
import com.zt.jhcz.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PayResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.publicmodule.core.widget.HintSingleDialog;
import com.zt.wbus.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CruisePaymentSelectActivity extends BaseActivity {
    // 商户PID
    public static final String PARTNER="";
    // 商户收款账号
    public static final String SELLER = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE ="";
    // 支付宝公钥
    public static final String RSA_PUBLIC = "";
    /**
     * Message.what tag the Alipay worker thread uses when posting its result to mHandler;
     * handleMessage acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 支付成功
     */
    private static final String ALIPAY_SUCCESS = "9000";
    /**
     * 支付等待确认
     */
    private static final String ALIPAY_WAIT = "8000";

    /**
     * Created in wxPay's success callback, so it stays null until a WeChat payment gets that far;
     * onDestroy checks for null before unregistering.
     */
    private IWXAPI WxApi;
    /**
     * Shown at the start of wxPay and dismissed on request failure, when WeChat is missing or
     * unsupported, or in onPause.
     */
    private DialogWaiting WxWaiting;

    /**
     * Assigned in initData, so the pay methods and mHandler depend on onCreate having run initData
     * first.
     */
    private Context mContext = null;
    private SettingPreference settingsPreference;
    private User user;

    private TextView orderInfoText;
    private TextView payMoneyText;
    private LinearLayout unionpayLinear;
    private LinearLayout wxpayLinear;
    private LinearLayout alipayLinear;
    private RadioButton unionpayRadio;
    private RadioButton wxpayRadio;
    private RadioButton alipayRadio;
    private Button payBtn;

    private String activityType;
    private String bookId;
    private String orderInfo;
    private String price;

    /**
     * Default 2 means Alipay is used if the user taps pay without choosing; these local codes
     * differ from the payType strings sent to the server.
     */
    private int payType = 2;//1:unionpay,2:alipay,3:wxpay
    /**
     * These three strings are matched case-insensitively against the pay_result extra from the
     * UnionPay plugin.
     */
    private String R_SUCCESS = "success";
    private String R_FAIL = "fail";
    private String R_CANCEL = "cancel";
    /**
     * Last UnionPay result, set in onActivityResult before orderDialog is shown and read by
     * orderOverListener to pick success or failure.
     */
    private String strResult;
    private Dialog orderDialog;
    private Dialog errorDialog;
    private Dialog installDialog;
    // 没有安装银联控件
    private static final int PLUGIN_NOT_INSTALLED = -1;
    // 需要升级银联控件版本
    private static final int PLUGIN_NEED_UPGRADE = 2;
    // 银联支付接口信息
    private TNEntity tnEntity = null;
    /**
     * Used only by unionPay; both of its network callbacks dismiss it if it is still showing.
     */
    private ProgressDialog mLoadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_payment_select, true);
        this.setTitle("订单支付");
        // initView must run before initData, because initData writes the order text into views
        // that initView looks up.
        initView();
        initData();
    }

    public void initView() {
        this.orderInfoText = (TextView) findViewById(R.id.order_info);
        this.payMoneyText = (TextView) findViewById(R.id.pay_money);

        this.unionpayLinear = (LinearLayout) findViewById(R.id.unionpay_linear);
        // Rows and the pay button share MyOnclick, while the radio buttons use MyOnClickListener;
        // both set payType and check exactly one radio.
        this.unionpayLinear.setOnClickListener(new MyOnclick());
        this.wxpayLinear = (LinearLayout) findViewById(R.id.wxpay_linear);
        this.wxpayLinear.setOnClickListener(new MyOnclick());
        this.alipayLinear = (LinearLayout) findViewById(R.id.alipay_linear);
       this.alipayLinear.setOnClickListener(new MyOnclick());
        this.unionpayRadio = (RadioButton) findViewById(R.id.unionpay_radio);
        this.unionpayRadio.setClickable(true);
        this.alipayRadio = (RadioButton) findViewById(R.id.alipay_radio);
        this.alipayRadio.setClickable(false);
        this.wxpayRadio = (RadioButton) findViewById(R.id.wxpay_radio);
        this.wxpayRadio.setClickable(false);
        this.unionpayRadio.setOnClickListener(new MyOnClickListener());
        this.alipayRadio.setOnClickListener(new MyOnClickListener());
        this.wxpayRadio.setOnClickListener(new MyOnClickListener());

        this.payBtn = (Button) findViewById(R.id.pay_btn);
        this.payBtn.setOnClickListener(new MyOnclick());
    }

    public void initData() {
        mContext = this;
        // databaseHelper comes from BaseActivity; the user loaded here supplies phone and password
        // for every payment request, so it must be non-null before paying.
        this.settingsPreference = new SettingPreference(this.databaseHelper);
        this.user = this.settingsPreference.getUser();

        Intent intent = getIntent();
        if(intent != null){
            this.activityType = intent.getStringExtra("activityType");
            this.bookId = intent.getStringExtra("bookId");
            this.orderInfo = intent.getStringExtra("orderInfo");
            this.price = intent.getStringExtra("price");

            this.orderInfoText.setText(this.orderInfo);
            // The price extra is shown as given, with the yuan unit appended, for example "128" is
            // shown as "128元".
            this.payMoneyText.setText(this.price+"元");

			/* 支付宝回调后的内容 */
            Constant.orderInfo = this.orderInfo;
            // onStart closes this screen with result 1002 whenever Constant.projectType is empty,
            // so a missing activityType extra ends the screen as soon as it starts.
            Constant.orderPrice = this.price;
            Constant.projectType = this.activityType;
        }else{
            Toast.makeText(this.getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 银联支付
     */
    private void unionPay(){
        // Non-cancellable progress dialog covering the server round trip; it is dismissed in both
        // onSuccess and onFailure.
        mLoadingDialog = ProgressDialog.show(mContext,
                "",
                "正在与银联建立连接中,请稍候...",
                true);

        mLoadingDialog.setCanceledOnTouchOutside(false);

        // Order id plus the user's credentials; server payType "1" selects the UnionPay channel,
        // while aliPay and wxPay send "5" and "4".
        String[][] param = { { "orderId",this.bookId },
                { "phone", user.getPhone() }, { "password",
                user.getPassword() }, { "payType", "1"} };

        NetApi.submitCruiseOrderPay(mContext, param, new NetResponseListener(mContext, true) {

            @Override
            protected void onSuccess(NetResponseResult respose) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                JSONObject jsonData = respose.getDataJSONObject();
                try {
                    // A JSONException ends the callback silently, leaving the screen open with no
                    // message to the user.
                    tnEntity = ParseJSON.parseNt(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                String tn = tnEntity.getTn();

                // Only a non-empty transaction number starts the plugin; otherwise the callback
                // ends without any feedback.
                if(tn != null && !tn.equals("")){
                    int ret = UPPayAssistEx.startPay(CruisePaymentSelectActivity.this, null, null, tn, "00");
                    // startPay returns a status code; either of the two plugin problems shows
                    // installDialog, while a started payment reports back through
                    // onActivityResult.
                    if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                        // 需要重新安装控件
                        installDialog = new HintDialog(
                                CruisePaymentSelectActivity.this,
                                R.style.MyDialog,
                                installListener, "完成购买需要安装银联支付控件，是否安装？");
                        installDialog.show();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A non-empty server message is both toasted and shown in the dialog; an empty one
                // is replaced by a default failure text for the dialog only.
                if(content != null && !content.equals("")){
                    Toast.makeText(CruisePaymentSelectActivity.this, content,
                            Toast.LENGTH_SHORT).show();
                }else{
                    content = "支付失败";
                }
                // Confirming this dialog runs listener, which finishes the screen through toFail.
                errorDialog = new HintSingleDialog(CruisePaymentSelectActivity.this,
                        R.style.MyDialog, listener, content);
                errorDialog.show();

                super.onFailure(error, content);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null) {
            // With no result data no dialog appears and the screen stays open for another attempt.
            return;
        }

        String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");
        strResult = str;

        // Any value other than the three known strings leaves msg empty, but the dialog is still
        // shown.
        if (str.equalsIgnoreCase(R_SUCCESS)) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase(R_FAIL)) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase(R_CANCEL)) {
            msg = "用户取消了支付";
        }

        // Confirming the dialog runs orderOverListener, which uses strResult to choose toSuccess
        // or toFail.
        orderDialog = new HintSingleDialog(this, R.style.MyDialog, orderOverListener, msg);
        orderDialog.show();
    }

    /**
     * 支付宝支付
     */
    private void aliPay(){
        // Same request as unionPay but with payType "5" and an appId; the response's params string
        // is the order string handed to PayTask.
        String[][] param = { { "orderId",this.bookId},
                { "phone", user.getPhone() }, { "password",
                user.getPassword() }, { "appId","YOUR_ALIPAY_APP_ID"}, { "payType", "5"} };

        NetApi.submitCruiseOrderPay(mContext, param, new NetResponseListener(mContext, false) {
            @Override
            protected void onSuccess(NetResponseResult respose) {
                JSONObject jsonData = respose.getDataJSONObject();
                // optString yields an empty string when params is absent, and PayTask is still
                // invoked with it.
                final String aliTn = jsonData.optString("params");

                // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new
                // thread; mHandler was created on the main thread, so its handleMessage can show
                // toasts and finish the activity.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(CruisePaymentSelectActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(aliTn, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            protected void onFailure(Throwable error, String content) {

                if(content != null && !content.equals("")){
                    Toast.makeText(CruisePaymentSelectActivity.this, content,
                            Toast.LENGTH_SHORT).show();
                }else{
                    content = "支付失败";
                }
                errorDialog = new HintSingleDialog(CruisePaymentSelectActivity.this,
                        R.style.MyDialog, listener, content);
                errorDialog.show();

                super.onFailure(error, content);
            }
        });
    }

    /**
     * wxpay
     */
    private void wxPay(){

        // Shown before the request so the user sees progress until WeChat takes over or an error
        // occurs.
        WxWaiting = DialogWaiting.show(this);
        String[][] param = { { "orderId",this.bookId }, {"appId","YOUR_WECHAT_APP_ID"},
                { "phone", user.getPhone() }, { "password",
                user.getPassword() }, { "payType", "4"} };

        NetApi.submitCruiseOrderPay(mContext, param, new NetResponseListener(mContext, true) {
            @Override
            protected void onSuccess(NetResponseResult respose) {
                JSONObject jsonData = respose.getDataJSONObject();
                try {
                    // A missing params object throws JSONException, which the catch below only
                    // prints, and no request is sent to WeChat.
                    JSONObject wxJson = jsonData.getJSONObject("params");
                    WxApi = WXAPIFactory.createWXAPI(CruisePaymentSelectActivity.this, "YOUR_WECHAT_APP_ID");
                    WxApi.registerApp("YOUR_WECHAT_APP_ID");
                    // Each of the two checks dismisses the waiting dialog and returns before a
                    // PayReq is built.
                    if (!WxApi.isWXAppInstalled()) {
                        Toast.makeText(CruisePaymentSelectActivity.this, "没有安装微信", Toast.LENGTH_SHORT).show();
                        WxWaiting.dismiss();
                        return ;
                    }
                    if (!WxApi.isWXAppSupportAPI()) {
                        Toast.makeText(CruisePaymentSelectActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                        WxWaiting.dismiss();
                        return ;
                    }
                    // Server JSON keys map onto PayReq fields with different names, such as
                    // packageStr to packageValue and paySign to sign.
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = wxJson.optString("partnerid");
                    req.prepayId = wxJson.optString("prepayid");
                    req.nonceStr = wxJson.optString("nonceStr");
                    req.timeStamp = wxJson.optString("timeStamp");
                    req.packageValue = wxJson.optString("packageStr");
                    req.sign = wxJson.optString("paySign");
                    // Nothing in this class receives the WeChat result; once WeChat comes to the
                    // foreground, onPause dismisses the waiting dialog.
                    WxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFailure(Throwable error, String content) {
                if (null != WxWaiting && WxWaiting.isShowing()) {
                    WxWaiting.dismiss();
                }

                if(content != null && !content.equals("")){
                    Toast.makeText(CruisePaymentSelectActivity.this, content,
                            Toast.LENGTH_SHORT).show();
                }else{
                    content = "支付失败";
                }
                errorDialog = new HintSingleDialog(CruisePaymentSelectActivity.this,
                        R.style.MyDialog, listener, content);
                errorDialog.show();

                super.onFailure(error, content);
            }
        });
    }

    @Override
    protected void onPause() {
        // Besides lifecycle cleanup, this is where the WeChat waiting dialog goes away after
        // sendReq switches apps.
        if(null != WxWaiting && WxWaiting.isShowing()){
            WxWaiting.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();

        // Leaving through the title bar ends the screen without a result code, the same as a
        // payment failure.
        toFail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through toFail and returns false without passing the key to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            toFail();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the same 1002 code as toSuccess, so an empty projectType when the screen becomes
        // visible closes it as if paid.
        if(ValidateUtils.isEmpty(Constant.projectType)){
            setResult(1002);
            finish();
        }
    }

    /**
     * Finishes without setResult, so the caller receives the default result.
     */
    private void toFail(){
        finish();
    }

    private void toSuccess(){
        // 1002 is the only result code this activity sets, used here and in onStart.
        setResult(1002);
        finish();
    }

    private class MyOnclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The pay button dispatches on payType; rows only change the selection and keep
            // exactly one radio checked.
            if(v.getId() == R.id.pay_btn){
                if(payType == 1){
                    unionPay();
                }
                else if(payType == 2){
                    aliPay();
                }
                else if(payType == 3){
                    /* 微信支付回调后的内容 */
                    Constant.orderInfo = orderInfo;
                    Constant.orderPrice = price;
                    Constant.projectType = activityType;
                    wxPay();
                }
            }
            else if(v.getId() == R.id.unionpay_linear){
                payType = 1;
                unionpayRadio.setChecked(true);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(false);
            }

            else if(v.getId() == R.id.alipay_linear){
                payType = 2;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(true);
                wxpayRadio.setChecked(false);
            }
            else if(v.getId() == R.id.wxpay_linear){
                payType = 3;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(true);
            }
        }

    }

    /**
     * 错误提示监听事件
     */
    public HintSingleDialog.HintSingleOnClickListener listener = new HintSingleDialog.HintSingleOnClickListener() {
        // Any payment error dialog ends the screen via toFail once confirmed.
        public void OnClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_button_ok) {
                errorDialog.dismiss();
                toFail();
            }
        }
    };

    public HintDialog.HintOnClickListener installListener = new HintDialog.HintOnClickListener() {
        public void OnClick(View v) {
            int id = v.getId();
            // OK opens the plugin download page and leaves this screen open so the user can pay
            // again after installing; cancel finishes via toFail.
            if (id == R.id.dialog_button_ok) {
                installDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin"));
                String title = "请选择";
                Intent.createChooser(intent, title);
                startActivity(intent);

            } else if (id == R.id.dialog_button_cancel) {
                installDialog.dismiss();
                toFail();
            }
        }
    };

    /**
     * 订单结束Listener
     */
    public HintSingleDialog.HintSingleOnClickListener orderOverListener = new HintSingleDialog.HintSingleOnClickListener() {
        public void OnClick(View v) {
            int id = v.getId();
            // strResult is set in onActivityResult before orderDialog is shown, so it holds the
            // result of the payment this dialog describes.
            if (id == R.id.dialog_button_ok) {
                orderDialog.dismiss();
                if(strResult.equalsIgnoreCase(R_SUCCESS)){
                    toSuccess();
                }else{
                    toFail();
                }
            }
        }
    };

    /**
     * Mirrors the row handling in MyOnclick for taps that land directly on a radio button.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if(v.getId() == R.id.unionpay_radio){
                payType = 1;
                unionpayRadio.setChecked(true);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(false);
            }

            else if(v.getId() == R.id.alipay_radio){
                payType = 2;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(true);
                wxpayRadio.setChecked(false);
            }

            else if(v.getId() == R.id.wxpay_radio){
                payType = 3;
                unionpayRadio.setChecked(false);
                alipayRadio.setChecked(false);
                wxpayRadio.setChecked(true);
            }
        }
    }

    /**
     * 支付回调接口
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Runs on the main thread with the raw string PayTask returned; messages with other
            // what values are ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw Alipay string; only resultStatus decides the
                    // outcome, and resultInfo is not used further.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    LogBus.e("  aliResultStatus",  "   " + resultStatus);

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                        Toast.makeText(mContext, "支付完成", Toast.LENGTH_SHORT).show();
                        toSuccess();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, ALIPAY_WAIT)) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            toFail();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                            toFail();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // WxApi is non-null only if a wxPay response reached createWXAPI.
        if (WxApi != null) {
            WxApi.unregisterApp();
        }
        super.onDestroy();
    }
}
