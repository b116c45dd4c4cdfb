/*
 * Shows the logged-in account's balance and leads to the recharge, balance-detail and withdrawal
 * screens. Every onResume calls queryBalance, which fetches the balance through AccountCode,
 * stores the string in balanceValue and displays it with a 元 suffix. The withdraw link first calls
 * getAccountInfo. Its result picks among the withdrawal-result screen, a toast, or the
 * confirmation dialog built by withDrawDialog, whose confirm button finally calls withDraw.
 * Network callbacks switch back to the UI thread before touching views, and each request shows
 * dialogWaiting until its callback hides it.
 */
package com.zt.paymodule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.AccountInfoBody;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.manager.PayRideManager;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ViewUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * 作用：余额
 */

public class BalanceActivity extends BasePayActivity {
    private TextView balance;
    private TextView withDrawTextview;
    private TextView recharge;
    private LinearLayout content;
     /**
      * Last balance string from queryBalance, null until the first successful query;
      * getAccountInfo reads it to decide whether withdrawal is allowed.
      */
     private String balanceValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant.releseOutBar(this);
        setContentView(R.layout.balance_activity);
        content = (LinearLayout) findViewById(R.id.content);
        balance = (TextView) findViewById(R.id.banlance_value);
        withDrawTextview = (TextView) findViewById(R.id.balance_withdraw);
        recharge = (TextView) findViewById(R.id.recharge);
        setTitle(true,"余额");
        setRightText("明细");
        onClickEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the balance current after returning from the recharge
        // or withdrawal screens.
        queryBalance();

    }

    private void onClickEvent() {
        // Enlarges the tappable area of the recharge and withdraw links inside the content layout.
        ViewUtils.expandHotSpots(content, recharge, 10, 0, 10, 0);
        ViewUtils.expandHotSpots(content, withDrawTextview, 10, 0, 10, 0);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared static flag before each launch from this screen.
                PayConstant.IS_FROM_WALLET_RECHARGE = false;
                startActivity(new Intent(BalanceActivity.this, RechargeActivity.class));

            }
        });
        withDrawTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdrawal does not start directly; the account's payment state is checked
                // first.
                getAccountInfo();
            }
        });
        setTitleClickListener(new TitleClickListener() {
            @Override
            public void rightTextClick() {
                startActivity(new Intent(BalanceActivity.this,BalanceListActivity.class));
            }
        });
    }

    /**
     * Reached only from the confirm button of withDrawDialog.
     */
    void withDraw() {
        startActivity(new Intent(BalanceActivity.this, BalanceWithDrawActivity.class));

    }

    void queryBalance() {
        dialogWaiting.show();
        AccountCode.getInstance(this).queryBalance(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(), new OnAccountCodeListener() {
            @Override
            public void onFail(final String code, final String msg) {
                // A failed query only hides the spinner; balanceValue and the shown text keep
                // their previous values.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(final String code, final String msg, final Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                        // Only a String payload is accepted, e.g. "12.50" is stored and shown as
                        // "12.50元".
                        if (null != data && data instanceof String) {
                            balanceValue = (String) data;
                            balance.setText(balanceValue + "元");
                        }
                    }
                });
            }
        });
    }

    private void withDrawDialog() {

        final AlertDialog updateDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout goes
        // into the window that show() has built.
        updateDialog.show();
        Window window = updateDialog.getWindow();
        window.setContentView(R.layout.withdraw_dialog_view);
        TextView content = (TextView) window.findViewById(R.id.content);
        TextView title = (TextView) window.findViewById(R.id.title);
        Button updateBtn = (Button) window.findViewById(R.id.updateBtn);
        Button cancelBtn = (Button) window.findViewById(R.id.cancelBtn);
        content.setText(R.string.balance_withdraw_tip);
        title.setText(R.string.withdraw_apply);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                withDraw();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();

            }
        });

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();
        // 90% of the display width, e.g. a 1080 px display gives a 972 px dialog.
        lp.width = (int) (d.getWidth() * 0.9);
        updateDialog.getWindow().setAttributes(lp);
        // Back presses and outside taps do not close the dialog; only its two buttons do.
        updateDialog.setCancelable(false);
    }

    void getAccountInfo() {
        dialogWaiting.show();
        PayRideManager.getInstance().getAccountInfo(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(final Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dimiss();
                        if(null!=object&&object instanceof AccountInfoBody){
                            AccountInfoBody accountInfoBody = (AccountInfoBody) object;
                            // Payment state "2" opens the result screen flagged as an already
                            // submitted application, and "1" goes on to the balance check. Any
                            // other state, or a payload that is not an AccountInfoBody, ends with
                            // only the spinner hidden.
                            if("2".equals(accountInfoBody.getPaymentStat())){
                              Intent intent =  new Intent(BalanceActivity.this,WithDrawResultActivity.class);
                              intent.putExtra("isApplied",true);
                              startActivity(intent);
                            }else if("1".equals(accountInfoBody.getPaymentStat())){
                                // balanceValue is null when no balance has loaded yet. "0.80"
                                // parses to 0.8 and is refused, while "1.00" passes and opens the
                                // confirmation dialog.
                                if(balanceValue == null || Float.valueOf(balanceValue)<1){
                                    ToastUtils.show("余额小于1元，不能提现");
                                }else {
                                    withDrawDialog();
                                }

                            }
                        }
                    }
                });

            }

            @Override
            public void onFailed(String str) {
                // Copied to a final local so the Runnable can capture it.
                final String msg = str;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dimiss();
                        ToastUtils.show(msg);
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
