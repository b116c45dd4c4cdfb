/*
 * Lists the logged-in user's unpaid orders and drives UnionPay payment for them. onStart calls
 * initData, which requests orders with status "1" and shows either a list adapter or the default
 * image. Each adapter gets the loading dialog and this activity's Handler, so a Message carrying a
 * TNEntity reaches handleMessage. handleMessage starts the UnionPay plugin with that tn, or offers
 * to install the plugin. The payment outcome comes back through onActivityResult as a dialog whose
 * OK button reloads the list after a success.
 */
package com.zt.cbus.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.zt.cbus.R;
import com.zt.cbus.adapter.UserOrderTimeAdapter;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.OrderArrayListEntity;
import com.zt.publicmodule.core.model.OrderListEntity;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.publicmodule.core.widget.HintSingleDialog;
import com.zt.wbus.ui.BaseActivity;

import java.util.List;

import org.json.JSONException;

/**
 * @desc 付款页面
 */
public class PaymentActivity extends BaseActivity implements Handler.Callback {

    private static final String TAG = "PaymentActivity";

    /**
     * Static, so every instance shares this reference, and each initView call replaces it.
     */
    private static ListView listView;
    private List<OrderArrayListEntity> list = null;
    private UserOrderTimeAdapter adapter;
    private ImageView imageView;
    private LinearLayout noData;

    /**
     * Passed to the NetResponseListener on each initData call. onStart sets it false and
     * onActivityResult sets it true, so the reload after a successful payment passes true.
     */
    private boolean isQuiltly;

    private Dialog errorDialog;
    private Dialog singleDialog;
    private Dialog installDialog;

    private SettingPreference settingsPreference;

    private User user;

    /**
     * pay_result extra from the last onActivityResult; orderOverListener reads it when OK is
     * pressed.
     */
    private String strResult;
    /**
     * Compared case-insensitively with pay_result; a value matching none of the three leaves the
     * dialog text empty.
     */
    private String R_SUCCESS = "success";
    private String R_FAIL = "fail";
    private String R_CANCEL = "cancel";

    /**
     * Recreated on each initData and handed to each new adapter; with this activity as its
     * Callback, posted messages run handleMessage.
     */
    private Handler mHandler = null;
    /**
     * Given to the adapter; handleMessage dismisses it when it is showing.
     */
    private ProgressDialog mLoadingDialog = null;

    /**
     * Either of these startPay return values shows the install prompt; any other value shows
     * nothing further.
     */
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_NEED_UPGRADE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layout, true);

        setTitle(true, "待支付订单");

        // initData reads phone and password from this user, so it is loaded here before onStart
        // sends the first request.
        settingsPreference = new SettingPreference(databaseHelper);
        user = settingsPreference.getUser();

        noData = (LinearLayout) findViewById(R.id.not_data);

        // The views must be bound before onStart, because the initData callbacks toggle them.
        initView();
    }

    public void initView() {
        listView = (ListView) this.findViewById(R.id.user_oder_list);
        imageView = (ImageView) this.findViewById(R.id.pay_defult_image);
    }

    public void initData() {

        mHandler = new Handler(this);

        // The request carries the password, while logParams leave it out so it never reaches the
        // log line.
        String[][] params = {
            {"phone", user.getPhone()},
            {"password", user.getPassword()},
            {"status", "1"}
        };
        String[][] logParams = {
            {"phone", user.getPhone()},
            {"status", "1"}
        };
        LogBus.i(TAG, "orderList@params = " + Tools.arrayToString(logParams));
        NetApi.orderList(PaymentActivity.this, params, new NetResponseListener(PaymentActivity.this, isQuiltly) {
            @Override
            protected void onSuccess(NetResponseResult response) {
                OrderListEntity result = null;
                // Any parse failure leaves result null, which falls through to showing the default
                // image.
                try {
                    result = ParseJSON.orderList(response.getDataJSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != result) {
                    list = result.getOrderArray();
                    // A non-empty list builds a fresh adapter each time, so a reload after payment
                    // replaces the old rows.
                    if (null != list && list.size() != 0) {
                        imageView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter = new UserOrderTimeAdapter(getContext(), user, list, mLoadingDialog, mHandler );
                        listView.setAdapter(adapter);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {

                // A message containing the no-orders text counts as an empty result. The old list
                // is cleared so the existing adapter shows no stale rows. Any other non-empty
                // message is toasted and noData shown; null or empty shows noData only.
                // super.onFailure runs in every case.
                if (null != content && !content.equals("")) {
                    if (content.contains("没有订单")) {
                        if (null != list) {
                            list.clear();
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        imageView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                super.onFailure(error, content);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to UserInfoActivity and finishes this screen instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Without a result Intent, no dialog appears and strResult keeps its previous value.
        if (data == null) {
            return;
        }

        strResult = data.getExtras().getString("pay_result");
        String str = "";

        if (strResult.equalsIgnoreCase(R_SUCCESS)) {
            str = "支付成功！";
        } else if (strResult.equalsIgnoreCase(R_FAIL)) {
            str = "支付失败！";
        } else if (strResult.equalsIgnoreCase(R_CANCEL)) {
            str = "用户取消了支付";
        }

        // Makes the reload triggered from this dialog's OK button use the true flag.
        isQuiltly = true;
        singleDialog = new HintSingleDialog(PaymentActivity.this, R.style.MyDialog, orderOverListener, str);
        singleDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, including a return from the payment plugin, with the flag reset
        // to false.
        isQuiltly = false;
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // 关闭加载框
        if( null != mLoadingDialog && mLoadingDialog.isShowing() ){
            // Dismissed first, whatever the message holds.
            mLoadingDialog.dismiss();
        }

        try{
            // A wrong obj type throws here and ends in the generic toast below.
            TNEntity result = (TNEntity)msg.obj;
            if( null != result){
                //获取的流水号不为空 则进入支付功能
                String accessToken = result.getTn();

                // A null or empty tn does nothing, with no dialog or toast.
                if( null != accessToken && !accessToken.equals("") ){

                    // This activity is passed so the plugin's result returns through
                    // onActivityResult as pay_result.
                    int payState = UPPayAssistEx.startPay(PaymentActivity.this, null, null,accessToken, "00");

                    if( PLUGIN_NEED_UPGRADE == payState || payState == PLUGIN_NOT_INSTALLED ) {
                        // 需要重新安装控件
                        installDialog = new HintDialog(PaymentActivity.this, R.style.MyDialog, installListener, "完成购买需要安装银联支付控件，是否安装？");
                        installDialog.show();
                    }
                }
            } else {
                errorDialog = new HintSingleDialog(PaymentActivity.this, R.style.MyDialog, listener, "数据异常");
                errorDialog.show();
            }
        }catch (Exception e){
            Toast.makeText(PaymentActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Returning false reports the message as not fully handled by this callback.
        return false;
    }

    //弹出框按钮 添加监听事件
    public HintSingleDialog.HintSingleOnClickListener listener = new HintSingleDialog.HintSingleOnClickListener() {
        @Override
        public void OnClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_ok:
                    // Only the OK button is handled; it closes the data-error dialog.
                    errorDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    //弹出框按钮 添加监听事件
    public HintDialog.HintOnClickListener installListener = new HintDialog.HintOnClickListener() {
        @Override
        public void OnClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_ok:
                    installDialog.dismiss();
                    // Opens the plugin download page with ACTION_VIEW; if no app can handle it,
                    // the exception is only printed.
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin"));
                    Intent.createChooser(intent, "请选择");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.dialog_button_cancel:
                    // Cancel just closes the prompt, so payment stays unstarted until the next tn
                    // arrives.
                    installDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    //弹出框按钮 添加监听事件
    public HintSingleDialog.HintSingleOnClickListener orderOverListener = new HintSingleDialog.HintSingleOnClickListener() {
        @Override
        public void OnClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_ok:
                    singleDialog.dismiss();

                    // Only a success reloads the orders; fail or cancel leave the current list as
                    // it is.
                    if (strResult.equalsIgnoreCase(R_SUCCESS)) {
                        // 刷新订单数据
                        initData();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
        // Mirrors the back-key path, so both exits land on UserInfoActivity.
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including both back paths.
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }
}
