/*
 * Withdraws the account's whole balance to a chosen channel and saved account. onResume loads the
 * balance into balanceValue, and tapping the withdraw row fetches the channels through queryPayWay
 * and shows them in a bottom picker through showDialog. Picking a channel stores channelId, clears
 * buyerLogonId, disables submit and fetches that channel's saved accounts through
 * getCustPayAcctrList; the account picker built by showRechargeHistoryDialog then sets
 * buyerLogonId and enables submit. Submit sends balanceValue, channelId and buyerLogonId to
 * withDraw, which opens WithDrawResultActivity on success. Callbacks that touch views or shared
 * fields switch to the UI thread first.
 */
package com.zt.paymodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.xiaoma.TQR.accountcodelib.model.body.PayWayBody;
import com.xiaoma.TQR.accountcodelib.model.vo.PayWayVo;
import com.zt.paymodule.adapter.WithDrawAdapter;
import com.zt.paymodule.adapter.WithDrawHistoryRechargeAdapter;
import com.zt.paymodule.manager.PayRideManager;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：余额提现
 */

public class BalanceWithDrawActivity  extends BasePayActivity {
    private TextView withDrawValue;
    private TextView withdrawMode;
    private TextView withdrawChannelTv;
    private Button submitBtn;
    /**
     * Bottom picker listing withdrawal channels; it is rebuilt on every showDialog call.
     */
    private PickerDialog channelDialog = null;
    /**
     * Bottom picker listing the saved accounts of the chosen channel; it is rebuilt on every
     * showRechargeHistoryDialog call.
     */
    private PickerDialog withdrawDialog = null;
    private WithDrawAdapter payWayAdapter;
    private boolean isWxWithDraw = false;
    /**
     * Channels from the last queryPayWay call; the channel picker's adapter reads this same list,
     * so a clicked position indexes it directly.
     */
    private List<PayWayBody> payWayBodies = new ArrayList<>();
    private WithDrawHistoryRechargeAdapter withDrawHistoryRechargeAdapter;
    /**
     * Channel picked in the channel picker, empty until one is chosen; it keys the account lookup
     * and is sent with the withdrawal.
     */
    private String channelId = "";
    /**
     * Saved accounts for channelId, in the order the account picker shows them.
     */
    private ArrayList<GetCustAlipayAcct> getCustAlipayAccts;
    /**
     * Balance string from queryBalance; submit sends it as the withdrawal amount.
     */
    private String balanceValue;
    /**
     * Account picked in the account picker; it is reset to null whenever a new channel is chosen,
     * so an account from the old channel does not stay paired with the new one.
     */
    private String buyerLogonId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant.releseOutBar(this);
        setContentView(R.layout.balance_withdraw_activity);
        setTitle(true, "余额提现");
          onClickEvent();

    }

    @Override
    protected void onResume() {
        // Runs on every resume so the amount shown and sent is current.
        queryBalance();
        super.onResume();
    }

    private void onClickEvent() {
        withDrawValue = (TextView) findViewById(R.id.withdraw_balance);
        withdrawMode = (TextView) findViewById(R.id.choose_withdraw_mode);
        findViewById(R.id.withdraw_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel list is fetched afresh on each tap before the picker opens.
                queryPayWay();
            }
        });
        withdrawChannelTv = (TextView) findViewById(R.id.withdraw_channel_account_tv);
        submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is the full balance last loaded, not a value the user types.
                withDraw(balanceValue);
            }
        });
        findViewById(R.id.choose_withdraw_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        withdrawChannelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Requests a withdrawal of value through getRefundall when isWxWithDraw is false; channelId
     * fills two of the parameters and buyerLogonId names the destination account. A failure only
     * hides the spinner, and a success opens WithDrawResultActivity with the amount under "value".
     */
    void withDraw(final String value) {
        dialogWaiting.show();
        if(!isWxWithDraw) {
            AccountCode.getInstance(this).getRefundall(
                    WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(),
                    channelId, buyerLogonId, value, channelId, "",
                    new OnAccountCodeListener() {
                        @Override
                        public void onFail(String code, final String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // No message is shown on failure, and the user stays on this
                                    // screen with the same selections.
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
                                    Intent intent = new Intent(BalanceWithDrawActivity.this,WithDrawResultActivity.class);
                                    intent.putExtra("value",value);
                                    startActivity(intent);

                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * Fetches the balance through PayRideManager instead of AccountCode. Only a String result is
     * stored, e.g. "25.00" is shown as "25.00元".
     */
    void queryBalance() {
        PayRideManager.getInstance().queryBalance(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(final Object object) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                        if (null != object && object instanceof String) {
                            balanceValue = (String) object;
                            withDrawValue.setText(balanceValue + "元");
                        }
                    }
                });
            }

            @Override
            public void onFailed(String str) {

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

   private void queryPayWay() {
       // Uses the application context for the library instance; a failed query is ignored and no
       // picker opens.
       AccountCode.getInstance(getApplicationContext()).queryPayWay(
               WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(),
               new OnAccountCodeListener() {

                   @Override
                   public void onFail(String code, String msg) {

                   }

                   @Override
                   public void onSuccess(final String code, final String msg, final Object data) {
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // Only the "00000" code with a PayWayVo payload rebuilds the list
                               // and opens the picker.
                               if ("00000".equals(code)) {
                                   if (null != data && data instanceof PayWayVo) {
                                       PayWayVo payWayVo = (PayWayVo) data;
                                       List<PayWayBody> body = payWayVo.getBody();
                                       // Cleared before refilling so repeated taps do not stack
                                       // old channels.
                                       payWayBodies.clear();
                                       if (body != null && body.size() > 0) {
                                           // The first channel is flagged as selected before the
                                           // list is handed to the adapter.
                                           body.get(0).setSelected(true);
                                       }
                                       if (body != null) {
                                           payWayBodies.addAll(body);
                                       }
                                       // A new adapter is built over the refreshed list before
                                       // each picker is shown.
                                       payWayAdapter = new WithDrawAdapter(BalanceWithDrawActivity.this, payWayBodies);
                                       showDialog();
                                   }
                               }

                           }
                       });
                   }
               });
   }

   void getCustPayAcctrList(){
       // Looks up the saved accounts for the channelId chosen just before.
       PayRideManager.getInstance().getCustPayAcctr(this.channelId, new PayRideManager.PayRideListener() {
           @Override
           public void onSuccess(final Object object) {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if(null!=object) {
                           // The result is cast to an ArrayList of GetCustAlipayAcct; an empty
                           // list opens no picker and leaves submit disabled.
                           getCustAlipayAccts = (ArrayList<GetCustAlipayAcct>) object;
                           if(null!=getCustAlipayAccts&&getCustAlipayAccts.size()>0){
                               withDrawHistoryRechargeAdapter = new WithDrawHistoryRechargeAdapter(BalanceWithDrawActivity.this,getCustAlipayAccts);
                               showRechargeHistoryDialog();
                           }
                       }
                   }
               });
           }

           @Override
           public void onFailed(String str) {

           }

           @Override
           public void onFailed() {

           }
       });
   }

   void showDialog(){
       channelDialog = new PickerDialog(this, R.style.slideDialog);
       LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       View dialogView = layoutInflater.inflate(R.layout.balance_withdraw_choose_dialog, null);
       // A minimum width far beyond any screen makes the content fill all the width the dialog
       // window allows.
       dialogView.setMinimumWidth(10000);
       TextView cacel =  (TextView)dialogView.findViewById(R.id.cacel);
       ListView listView = (ListView)dialogView.findViewById(R.id.withdraw_way);
       listView.setAdapter(payWayAdapter);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               channelDialog.dismiss();
               // Position i maps straight into payWayBodies, because the adapter is built on that
               // list.
               channelId = payWayBodies.get(i).getChannelId();
               buyerLogonId = null;
               // Submit stays disabled until an account for the new channel is picked in the
               // second picker.
               submitBtn.setEnabled(false);
               getCustPayAcctrList();
               withdrawMode.setText(payWayBodies.get(i).getChannelName());



           }
       });
       cacel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               channelDialog.cancel();
           }
       });
       Window dialogWindow = channelDialog.getWindow();
       WindowManager.LayoutParams lp = dialogWindow.getAttributes();
       lp.x = 0;
       lp.y = -1000;
       // Gravity BOTTOM anchors the picker to the bottom edge of the screen.
       lp.gravity = Gravity.BOTTOM;


       dialogWindow.getDecorView().getWindowVisibleDisplayFrame(new Rect());
       // Applies the edited attributes to the dialog window.
       channelDialog.onWindowAttributesChanged(lp);
       // 设置点击外围解散
       channelDialog.setCanceledOnTouchOutside(true);

       channelDialog.setContentView(dialogView);
       // 显示对话框
       channelDialog.show();
   }

   void showRechargeHistoryDialog(){
       withdrawDialog = new PickerDialog(this, R.style.slideDialog);
       LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       View dialogView = layoutInflater.inflate(R.layout.balance_withdraw_choose_dialog, null);
       // Same layout and width rule as the channel picker, filled here with saved accounts instead
       // of channels.
       dialogView.setMinimumWidth(10000);
       TextView cacel =  (TextView)dialogView.findViewById(R.id.cacel);
       ListView listView = (ListView)dialogView.findViewById(R.id.withdraw_way);
       listView.setAdapter(withDrawHistoryRechargeAdapter);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               withdrawDialog.dismiss();
               // Position i indexes getCustAlipayAccts, the list behind this adapter; the chosen
               // login id is shown and completes the data that submit needs.
               buyerLogonId = getCustAlipayAccts.get(i).getBuyerLogonId();
               withdrawChannelTv.setText(buyerLogonId);
               submitBtn.setBackgroundResource(R.drawable.bg_no_login);
               // This is the only place in the class that enables submit.
               submitBtn.setEnabled(true);

           }
       });
       cacel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               withdrawDialog.cancel();
           }
       });
       Window dialogWindow = withdrawDialog.getWindow();
       WindowManager.LayoutParams lp = dialogWindow.getAttributes();
       lp.x = 0;
       lp.y = -1000;
       lp.gravity = Gravity.BOTTOM;


       dialogWindow.getDecorView().getWindowVisibleDisplayFrame(new Rect());
       withdrawDialog.onWindowAttributesChanged(lp);
       // 设置点击外围解散
       withdrawDialog.setCanceledOnTouchOutside(true);

       withdrawDialog.setContentView(dialogView);
       // 显示对话框
       withdrawDialog.show();
   }
}
