/*
 * Shows one bill's details from the launching intent's extras. First it asks AccountCode for the
 * newest order number for the passed tranSno, and it fills the screen only when that call answers
 * with data. A failed bill gets a re-pay button that opens a bottom picker dialog. Choosing the
 * first option sets payChannel to "1" and requests a repayment order string, which
 * PayManager.doAliPay handles; a successful payment closes the screen.
 */
package com.zt.paymodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.zt.paymodule.manager.PayManager;
import com.zt.paymodule.model.OrderBean;
import com.zt.paymodule.model.PayInterface;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import java.lang.reflect.Type;
import java.util.List;

public class CheckDetailActivity extends BasePayActivity {
    /**
     * Passed as the scheme argument of againPayWay.
     */
    private String scheme = "http://recharge:8888/wbuspay";
    private PickerDialog dialog;
    private TextView pay_stat_tx;
    private String tranSno;
    /**
     * Set only by the dialog's first option and sent with the repayment request.
     */
    private String payChannel;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant. releseOutBar(this);
        // Shows the shared title bar without a divider.
        setContentView(R.layout.check_detail_activity,false,true);
        setTitle("账单详情");
        tranSno=getIntent().getStringExtra("tranSno");
        // The views stay empty until getNewOrderNo's callback calls setUI.
        getNewOrderNo();
    }

    private void setUI(){
        // Every label comes from intent extras except the transaction number, which may have been
        // replaced by the order lookup. For example, tranAmtYuan "2.00" shows as "-2.00" followed
        // by the yuan unit, and a payChannel extra of "0" picks the stored-value label, with any
        // other value picking the post-pay label.
        pay_stat_tx= (TextView) findViewById(R.id.pay_stat_tx);
        ((TextView) findViewById(R.id.value)).setText("-"+getIntent().getStringExtra("tranAmtYuan")+"元");
        ((TextView) findViewById(R.id.pay_mode)).setText(getIntent().getStringExtra("payChannel").equals("0")?getResources().getString(R.string.card_name)+"-储值模式":getResources().getString(R.string.card_name)+"-后付模式");
        ((TextView) findViewById(R.id.crate_date)).setText(getIntent().getStringExtra("tranDate"));
        ((TextView) findViewById(R.id.trans_no)).setText(tranSno);
        // tranStat "1", "2" and "3" each pick their own status label; only "3" uses the #FF3B30
        // colour, and other values leave the layout's default text.
        if("1".equals(getIntent().getStringExtra("tranStat"))){
            pay_stat_tx.setText("等待支付");
            pay_stat_tx.setTextColor(Color.parseColor("#000000"));
        }
        else if("2".equals(getIntent().getStringExtra("tranStat"))){
            pay_stat_tx.setText("支付成功");
            pay_stat_tx.setTextColor(Color.parseColor("#000000"));
        }
        else if("3".equals(getIntent().getStringExtra("tranStat"))){
            pay_stat_tx.setText("支付失败");
            pay_stat_tx.setTextColor(Color.parseColor("#FF3B30"));
        }
        // Only tranStat "3" shows the re-pay button and colours the amount and status #FF3B30.
        if("3".equals(getIntent().getStringExtra("tranStat"))){
            findViewById(R.id.re_pay).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.value)).setTextColor(Color.parseColor("#FF3B30"));
            ((TextView)findViewById(R.id.pay_stat_tx) ).setTextColor(Color.parseColor("#FF3B30"));

            findViewById(R.id.re_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
    }


    /**
     * Asks for a repayment order for the logged-in account and current tranSno. On failure it
     * toasts the message; on success it posts to the UI thread before starting the payment,
     * whichever thread delivers the callback.
     */
    void reAliPay(){
        AccountCode.getInstance(this).againPayWay(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(),tranSno,payChannel, scheme,"", new OnAccountCodeListener() {
            @Override
            public void onFail(String code, String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(final String code, final String message, final Object data) {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // Payment starts only for code "00000" with a String payload, which is
                       // handed as-is to doAliPay.
                       if ("00000".equals(code)) {
                           if (data != null && data instanceof String) {
                               PayManager payManager=new PayManager(CheckDetailActivity.this);
                               payManager.doAliPay((String) data,new PayInterface() {
                                   @Override
                                   public void onSuccess() {
                                       finish();
                                   }

                                   @Override
                                   public void onFailed() {

                                   }
                               });
                           }

                       }
                   }
               });

            }
        });

    }
    /**
     * Opens RechargeResultActivity with the bill amount as rechargeValue.
     */
    void rechargeResult(){
        Intent intent=new Intent(this,RechargeResultActivity.class);
        intent.putExtra("rechargeValue",getIntent().getStringExtra("tranAmtYuan"));
        startActivity(intent);
    }
    /**
     * Builds a bottom-anchored, touch-outside-cancellable dialog whose first option starts
     * repayment and whose other two options only close it.
     */
    void showDialog(){
        dialog=new PickerDialog(this, R.style.slideDialog);
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView= inflater.inflate(R.layout.pay_mode_repay_dialog,null);
        dialogView.setMinimumWidth(10000);
        TextView cacel= (TextView) dialogView.findViewById(R.id.cacel);
        TextView open_alipay= (TextView) dialogView.findViewById(R.id.open_alipay);
        TextView open_wx= (TextView) dialogView.findViewById(R.id.open_wx);
        open_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel must be set before reAliPay reads it.
                payChannel="1";
                reAliPay();
                dialog.cancel();
            }
        });

        open_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Gravity BOTTOM pins the dialog to the screen's lower edge, and the attributes are
        // applied before the content is set and the dialog shown.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        Rect r=new Rect();
        View view= window.getDecorView();
        view.getWindowVisibleDisplayFrame(r);
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.show();

    }

    /**
     * Nothing is shown when the lookup fails, since only the success path calls setUI.
     */
    private void getNewOrderNo(){
        AccountCode.getInstance(this).getNewOrderNo(tranSno,new OnAccountCodeListener() {
            @Override
            public void onFail(String code, String message) {

            }

            @Override
            public void onSuccess(String code, String message, final Object data) {
                CheckDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(data!=null){
                            // The payload is parsed as a JSON array of OrderBean through a
                            // TypeToken, so Gson keeps the generic list type.
                            Type listType =new TypeToken<List<OrderBean>>(){}.getType();
                            Gson gson = new Gson();
                            List<OrderBean> list= gson.fromJson((String)data,listType);
                            // The first order's number replaces tranSno, so the detail view and
                            // any repayment use it; an empty or null list keeps the intent's
                            // number.
                            if(list!=null && list.size()>0){
                                tranSno=list.get(0).getTranSno();
                            }
                            setUI();
                        }
                    }
                });

            }
        });

    }
}
