/*
 * Shows a withdrawal review result together with the current balance, which is loaded through
 * PayRideManager.getAccountInfo on creation and shown with a yuan suffix. Two intent extras steer
 * it: "isApplied" shows the withdraw button, and "isFromRide" decides where the title-bar finish
 * button and a successful withdrawal lead. The button calls getRefundAllBackOut; on success it
 * logs an analytics event, toasts the returned message and leaves the screen.
 */
package com.zt.paymodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xiaoma.TQR.accountcodelib.model.body.AccountInfoBody;
import com.zt.paymodule.manager.PayRideManager;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;

public class WithDrawResultActivity extends BasePayActivity {
    TextView withdraw_text ;
    Button withdrawApp ;
    /**
     * Read once in onCreate from the "isFromRide" extra and false when that extra is absent.
     */
    boolean isFromRide ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant.releseOutBar(this);
        setContentView(R.layout.withdraw_result_activity);
        setTitle(false , "提现审核" , "完成" , R.color.orange);
        withdraw_text = (TextView) findViewById(R.id.withdraw_value);
        withdrawApp = (Button) findViewById(R.id.withdrawApp);
        withdrawApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRefundAllBackOut();
            }
        });

        isFromRide = getIntent().getBooleanExtra("isFromRide" , false);
        // The withdraw button is shown only when the caller passes "isApplied" as true.
        if(getIntent().getBooleanExtra("isApplied" , false)){
            withdrawApp.setVisibility(View.VISIBLE);
        }else{
            withdrawApp.setVisibility(View.GONE);
        }
        getAccountInfo();
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // From a ride flow this screen just finishes; otherwise BalanceActivity is started with
        // CLEAR_TOP, which removes any activities stacked above an existing instance of it.
        if(isFromRide){
            finish();
        }else{
            Intent intent = new Intent(this , BalanceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.handleTitleBarRightButtonEvent();
    }

    /**
     * Navigation happens only when the success result is a String: from a ride flow it returns to
     * WalletActivity with CLEAR_TOP and then finishes; otherwise it simply finishes.
     */
    void getRefundAllBackOut(){
        PayRideManager.getInstance().getRefundAllBackOut(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                        // The analytics event is sent on every success callback, before the result
                        // type is checked.
                        MobclickAgent.onEvent(WithDrawResultActivity.this ,"event_06");
                        if(obj != null && obj instanceof String){
                            ToastUtils.show((String) obj);
                            if(isFromRide){
                                Intent intent = new Intent(WithDrawResultActivity.this , WalletActivity.class) ;
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }else{
                                finish();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailed(String errorMsg) {

            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Shows the dialog and fills withdraw_text from the account balance; a result that is not an
     * AccountInfoBody just closes the dialog.
     */
    void getAccountInfo() {
        dialogWaiting.show();
        PayRideManager.getInstance().getAccountInfo(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dimiss();
                        if(obj != null && obj instanceof AccountInfoBody){
                            AccountInfoBody body = (AccountInfoBody) obj;
                            // For example, a balance of "12.50" is shown as "12.50元".
                            withdraw_text.setText(body.getBalance() + "元");
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dimiss();
                        ToastUtils.show(errorMsg);
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dimiss();
                    }
                });

            }
        });
    }
}
