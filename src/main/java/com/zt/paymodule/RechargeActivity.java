/*
 * Lets a logged-in user top up a pay account. Tapping a grid cell sets the amount, and the payment
 * channels load from the account-code library with the first one preselected. The start button
 * checks the amount, the channel and the account info before calling rechargeAccount. Each
 * onResume fetches account info and channels again, so the 500 cap and the button state follow the
 * latest server data. Channel "1" order data goes to PayManager's Alipay flow, whose success opens
 * the result screen. Library and manager callbacks switch to the UI thread before they touch views
 * or the shared channel list.
 */
package com.zt.paymodule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.AccountInfoBody;
import com.xiaoma.TQR.accountcodelib.model.body.PayWayBody;
import com.xiaoma.TQR.accountcodelib.model.vo.PayWayVo;
import com.zt.paymodule.adapter.CustomListAdapter;
import com.zt.paymodule.adapter.PayWayAdapter;
import com.zt.paymodule.manager.PayManager;
import com.zt.paymodule.manager.PayRideManager;
import com.zt.paymodule.model.PayInterface;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.LineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 * <p>
 */

public class RechargeActivity extends BasePayActivity {

    private LineGridView mLine;
    private CustomListAdapter adapter;
    private Button start;
    /**
     * Amount chosen in the grid, kept as a two-decimal string. It stays null until a cell is
     * tapped, which the start button checks for.
     */
    private String rechargeVaule;
    /**
     * Latest account info from checkAccountInfo. It is null until a fetch succeeds and is used for
     * the balance cap.
     */
    private AccountInfoBody accountInfoBody;
    private RecyclerView rvPayWay;
    private PayWayAdapter payWayAdapter;
    /**
     * Shared with payWayAdapter and the selection helpers. queryPayWay refills this same list in
     * place, so the adapter keeps seeing it.
     */
    private List<PayWayBody> payWayBodies=new ArrayList<>();
    private IWXAPI wxApi;
    /**
     * Passed as the scheme argument of rechargeAccount.
     */
    private String scheme ="http://recharge:8888/wbuspay";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recharge_activity);
        setTitle(true, "充值");

        mLine = (LineGridView) findViewById(R.id.gridrecharge);
        adapter = new CustomListAdapter(this, 1001);
        mLine.setAdapter(adapter);
        mLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mark the tapped cell and redraw the grid so that only it appears highlighted.
                adapter.setSelectItem(position);
                adapter.notifyDataSetInvalidated();
                rechargeVaule = (String) parent.getItemAtPosition(position);

                // Drops the label's last character and appends ".00"; for example, a label "100元"
                // becomes "100".
                rechargeVaule = rechargeVaule.substring(0, rechargeVaule.length() - 1) + ".00";


            }
        });

        rvPayWay = findViewById(R.id.rv_pay_way);
        rvPayWay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        payWayAdapter = new PayWayAdapter(this, payWayBodies);
        rvPayWay.setAdapter(payWayAdapter);

        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        //点击进入支付
        start = (Button) findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog can't be cancelled while a request runs, and each early return below
                // dismisses it.
                dialogWaiting.setCancelable(false);
                dialogWaiting.show();
                if (TextUtils.isEmpty(rechargeVaule)) {
                    ToastUtils.show("请选择充值金额");
                    dialogWaiting.dismiss();
                    return;
                }

                if (!payWayIsChecked(payWayBodies)) {
                    ToastUtils.show("请选择充值方式");
                    dialogWaiting.dismiss();
                    return;
                }

                // Account info hasn't arrived yet (the fetch failed or is still pending), so fetch
                // it again and stop; the user must tap once more after it arrives.
                if (accountInfoBody == null) {
                    dialogWaiting.dismiss();
                    checkAccountInfo();
                    return;
                }

                //充值余额 + 账户余额 》 500
                if (Float.valueOf(rechargeVaule) + Float.valueOf(accountInfoBody.getBalance()) > 500) {
                    ToastUtils.show("充值金额超过上限");
                    dialogWaiting.dismiss();
                    return;
                }

                rechargeAccount();

            }
        });
    }


    /**
     * Sends the account id, amount, selected channel id and scheme to the library. On the UI
     * thread it closes the dialog, then drops any reply whose code is not "00000" or whose data is
     * null.
     */
    private void rechargeAccount() {
        AccountCode.getInstance(getApplicationContext()).rechargeAccount(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(),
                rechargeVaule,
                payWaySelected(),
                scheme,
                "",
                new OnAccountCodeListener() {

                    @Override
                    public void onSuccess(final String code, final String message, final Object data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                dialogWaiting.dimiss();

                                if (!"00000".equals(code)) {
                                    return;
                                }

                                if (data == null) {
                                    return;
                                }

                                // "1" 为支付宝渠道
                                if ("1".equals(payWaySelected())) {
                                    doAlipay(data);
                                }

                            }
                        });
                    }

                    @Override
                    public void onFail(String code, String message) {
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
     * data is cast to String and handed to PayManager as the Alipay order payload. Only the
     * success callback leads to the result screen.
     */
    private void doAlipay(Object data) {
        PayManager payManager = new PayManager(this);
        payManager.doAliPay((String) data, new PayInterface() {
            @Override
            public void onSuccess() {
                //跳转到充值结果界面
                rechargeResult();
            }

            @Override
            public void onFailed() {


            }
        });
    }

    /**
     * Returns the channel id of the first selected entry, or "" when none is selected, which never
     * equals "1".
     */
    private String payWaySelected(){
        for (PayWayBody payWayBody : payWayBodies) {
            if(payWayBody.isSelected()){
                return payWayBody.getChannelId();
            }
        }
        return "";
    }

    /**
     * Same search as payWaySelected, but returns the channel's display name.
     */
    private String payWayNameSelected(){
        for (PayWayBody payWayBody : payWayBodies) {
            if(payWayBody.isSelected()){
                return payWayBody.getChannelName();
            }
        }
        return "";
    }

    /**
     * queryPayWay marks the first channel as selected, so a freshly loaded non-empty list passes
     * this check.
     */
    private boolean payWayIsChecked(List<PayWayBody> payWayBodys){
        for (PayWayBody payWayBody : payWayBodys) {
            if(payWayBody.isSelected()){
                return true;
            }
        }
        return false;
    }




    /**
     * 充值成功，跳转到充值结果界面
     */
    void rechargeResult() {
        // Passes the normalised amount under "rechargeValue", which the result screen displays.
        Intent intent2=new Intent(this, RechargeResultActivity.class);
        intent2.putExtra("rechargeValue", rechargeVaule);
        startActivity(intent2);
    }

    @Override
    protected void onResume() {

        // Both fetches run on every resume, including returns from other screens, refreshing the
        // balance checks and the channel list.
        checkAccountInfo();
        queryPayWay();
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Shows the dialog and asks PayRideManager for account info. Only an AccountInfoBody result is
     * stored; both failure callbacks just dismiss the dialog and leave accountInfoBody as it was.
     */
    void checkAccountInfo() {
        dialogWaiting.show();
        PayRideManager.getInstance().getAccountInfo(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(final Object object) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                        if (object != null) {
                            if (object instanceof AccountInfoBody) {
                                accountInfoBody=(AccountInfoBody)object;

                                // Payment status "2" greys out and disables the start button and
                                // shows a notice.
                                if (accountInfoBody.getPaymentStat().equals("2")) {
                                    ToastUtils.show(R.string.pay_exception_six);
                                    start.setBackgroundResource(R.drawable.bg_no_login_gray);
                                    start.setEnabled(false);
                                    start.setTextColor(Color.parseColor("#ffffff"));
                                }

                                //账户余额 ≥ 500
                                if (Float.valueOf(accountInfoBody.getBalance()) >= 500) {
                                    ToastUtils.show(R.string.pay_exception_seven);
                                    start.setBackgroundResource(R.drawable.bg_no_login_gray);
                                    start.setEnabled(false);
                                    start.setTextColor(Color.parseColor("#ffffff"));
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                    }
                });
            }

            @Override
            public void onFailed() {
                //获取账户信息失败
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
     * Query the information of the recharge method
     */
    private void queryPayWay() {
        // Loads the payment channels for the logged-in account id.
        AccountCode.getInstance(getApplicationContext()).queryPayWay(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(),
                new OnAccountCodeListener() {

                    @Override
                    public void onSuccess(final String code, final String message, final Object data) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!"00000".equals(code)) {
                                    return;
                                }

                                if (data == null) {
                                    return;
                                }

                                if (data instanceof PayWayVo) {

                                    List<PayWayBody> body = ((PayWayVo) data).getBody();
                                    // The list is cleared first and the first entry is marked
                                    // selected before copying, so the adapter sees a default
                                    // choice in the same list object.
                                    payWayBodies.clear();
                                    if(body!=null && body.size()>0)
                                        body.get(0).setSelected(true);
                                    if(body!=null)
                                        payWayBodies.addAll(body);
                                    payWayAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }

                    // On failure the previously loaded channels stay as they were.
                    @Override
                    public void onFail(String code, String message) {
                    }
                });
    }
}
