/*
 * A dialog-styled activity that confirms a ticket purchase and starts UnionPay payment. Tapping go
 * asks the server for a transaction number for the "bookId" order. A non-empty number is passed to
 * UPPayAssistEx.startPay, and a missing or outdated plugin leads to an install prompt. The
 * plugin's result comes back through onActivityResult, which shows a result dialog. Every path
 * that calls finish() also clears PublicApplication.userMesEtity, then goes to AllOrderActivity
 * after a successful payment or to PaymentActivity otherwise.
 */
package com.zt.cbus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.zt.cbus.R;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.publicmodule.core.widget.HintSingleDialog;

import org.json.JSONObject;

/**
 * 购票通知界面，发起银联支付
 */
public class OrderMessageDialog extends Activity {
    private static final String TAG = "OrderMessageDialog";
    private Button goBtn, cancelBtn;
    private String bookId = null;
    /**
     * Return codes of UPPayAssistEx.startPay that are checked after the call. Either one triggers
     * the install prompt.
     */
    private final static int PLUGIN_NOT_INSTALLED = -1;
    private final static int PLUGIN_NEED_UPGRADE = 2;
    private String strResult;
    /**
     * Matched case-insensitively against the plugin's "pay_result" extra to pick the result
     * message and the next screen.
     */
    private String R_SUCCESS, R_FAIL, R_CANCEL;
    private Context mContext = null;
    private TNEntity tnEntity = null;
    private ProgressDialog mLoadingDialog = null;
    private Dialog errorDialog;
    private Dialog installDialog;
    private Dialog orderDialog;


    /**
     * The framework creates the activity through this no-argument constructor, so the result
     * strings are set before any callback can use them.
     */
    public OrderMessageDialog() {
        R_SUCCESS = "success";
        R_FAIL = "fail";
        R_CANCEL = "cancel";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_inputmessage_layout);
        initView();
        initData();
    }

    public void initData() {
        // mContext is the activity itself. It is used as the owner of the loading dialog.
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            // bookId is sent to the server as "orderId". It stays null if the extra is absent.
            bookId = intent.getStringExtra("bookId");
        }
    }

    public void initView() {
        goBtn = (Button) findViewById(R.id.order_go);
        // Both buttons share one listener type, which branches on the clicked view's id.
        goBtn.setOnClickListener(new GOBtnOnClick());
        cancelBtn = (Button) findViewById(R.id.order_last);
        cancelBtn.setOnClickListener(new GOBtnOnClick());
    }
    //判断触碰事件是不是在dialog外面，屏蔽掉点击dialog外面的事件
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Only a press that starts outside the window is consumed. Every other event, including
        // presses inside, goes to the default handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(OrderMessageDialog.this, event))
            return true;
        return super.onTouchEvent(event);
    }

    /**
     * Touch coordinates are relative to the window, so outside means negative or beyond the decor
     * view's size by more than the window touch slop. Example: with slop 8 and width 600, x=605
     * counts as inside, while x=609 or x=-9 counts as outside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final View decorView = context.getWindow().getDecorView();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context)
                .getScaledWindowTouchSlop();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }



    class GOBtnOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.order_go) {
                // Indeterminate and not cancelable by touching outside. Both network callbacks
                // dismiss it before doing anything else.
                mLoadingDialog = ProgressDialog.show(mContext, "",
                        "正在与银联建立连接中,请稍候...", true);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                String[][] params = {
                        {"orderId", bookId
                        },
                        {"phone",
                                PublicApplication.userMesEtity.getPhone()}};
                LogBus.i(TAG, "NTUrl@params = "+Tools.arrayToString(params));
                NetApi.NTUrl(OrderMessageDialog.this,params,new NetResponseListener(OrderMessageDialog.this,true) {
                    @Override
                    protected void onSuccess(NetResponseResult netResponseResult) {
                        if (mLoadingDialog.isShowing()){
                            mLoadingDialog.dismiss();
                        }
                        JSONObject json = netResponseResult.getDataJSONObject();
                        // Reset before parsing, so a parse exception leaves tnEntity null. tn is
                        // then null and nothing further happens after the loading dialog closes.
                        tnEntity = null;
                        try {
                            tnEntity = ParseJSON.parseNt(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String tn = tnEntity != null ? tnEntity.getTn() : null;

                        if (tn != null && !tn.equals("")) {
                            // The payment outcome arrives later through onActivityResult. Here
                            // only the immediate return code is checked, to see whether the plugin
                            // can run.
                            int ret = UPPayAssistEx.startPay(OrderMessageDialog.this, null, null, tn, "00");
                            if (ret == PLUGIN_NEED_UPGRADE // 需要升级
                                    || ret == PLUGIN_NOT_INSTALLED) { // 未安装
                                installDialog = new HintDialog(OrderMessageDialog.this, R.style.MyDialog, installListener, "完成购买需要安装银联支付控件，是否安装？");
                                installDialog.show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, String content) {
                        if (mLoadingDialog.isShowing()){
                            mLoadingDialog.dismiss();
                        }
                        LogBus.i(TAG,"failure content="+content);
                        // A server message is both toasted and used as the dialog text. Without
                        // one, the dialog shows "支付失败".
                        if(content != null && !content.equals("")){
                            Toast.makeText(OrderMessageDialog.this,content,Toast.LENGTH_SHORT).show();
                        } else {
                            content = "支付失败";
                        }
                        // The dialog's OK button is handled by listener below, which clears the
                        // user data and returns to PaymentActivity.
                        errorDialog = new HintSingleDialog(OrderMessageDialog.this,R.style.MyDialog,listener,content);
                        errorDialog.show();
                        super.onFailure(error, content);
                    }
                });
            } else if (v.getId() == R.id.order_last) {
                    // Cancelling discards the pending purchase data and sends the user back to
                    // PaymentActivity.
                    PublicApplication.userMesEtity.clearData();
                    Intent intent = new Intent(OrderMessageDialog.this,PaymentActivity.class);
                    startActivity(intent);
                    finish();
            }
        }
    }

    public HintSingleDialog.HintSingleOnClickListener listener = new HintSingleDialog.HintSingleOnClickListener() {
        @Override
        public void OnClick (View v){
            if(v.getId() == R.id.dialog_button_ok){
                errorDialog.dismiss();
                PublicApplication.userMesEtity.clearData();
                Intent intent = new Intent(OrderMessageDialog.this,PaymentActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };
    /**
     * OK closes the prompt and opens the plugin download page through ACTION_VIEW, leaving this
     * screen open so payment can be retried. Cancel clears the user data and returns to
     * PaymentActivity.
     */
    public HintDialog.HintOnClickListener installListener = new HintDialog.HintOnClickListener() {
        @Override
        public void OnClick (View v){
            if(v.getId() == R.id.dialog_button_ok){
                installDialog.dismiss();
                String url = "http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Intent.createChooser(intent, "请选择");
                startActivity(intent);
            } else if(v.getId() == R.id.dialog_button_cancel){
                installDialog.dismiss();
                PublicApplication.userMesEtity.clearData();
                Intent intent = new Intent(OrderMessageDialog.this,PaymentActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };
    /**
     * Relies on strResult having been set by onActivityResult before orderDialog was shown. Only
     * "success" leads to AllOrderActivity; fail, cancel or any other value leads to
     * PaymentActivity.
     */
    public HintSingleDialog.HintSingleOnClickListener orderOverListener = new HintSingleDialog.HintSingleOnClickListener() {
        @Override
        public void OnClick (View v){
            if(v.getId() == R.id.dialog_button_ok){
                orderDialog.dismiss();
                if(strResult.equalsIgnoreCase(R_SUCCESS)){
                    Intent intent = new Intent(OrderMessageDialog.this,AllOrderActivity.class);
                    startActivity(intent);
                    PublicApplication.userMesEtity.clearData();
                    finish();
                }else{
                    Intent intent = new Intent(OrderMessageDialog.this,PaymentActivity.class);
                    startActivity(intent);
                    PublicApplication.userMesEtity.clearData();
                    finish();
                }
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null) {
            // A result without data shows no dialog and leaves the screen as it is.
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        strResult = data.getExtras().getString("pay_result");
        if (strResult.equalsIgnoreCase(R_SUCCESS)) {
            msg = "支付成功！";
        } else if (strResult.equalsIgnoreCase(R_FAIL)) {
            msg = "支付失败！";
        } else if (strResult.equalsIgnoreCase(R_CANCEL)) {
            msg = "用户取消了支付";
        }
        orderDialog = new HintSingleDialog(this,R.style.MyDialog,orderOverListener,msg);
        orderDialog.show();

    }

    // 屏蔽所有按键，包括返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false without calling the superclass, so the default Activity key
        // handling is never reached.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return  false;
        }
        return  false;
    }


}
