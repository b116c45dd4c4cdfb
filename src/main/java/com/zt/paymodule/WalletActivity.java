/*
 * Shows the user's ride-payment wallet, switching its rows and labels between pay mode "1" and pay
 * mode "2" as stored in PayPreferences, and hiding those rows when no mode is stored. On every
 * resume it checks the stored real-name data. If that data is missing, an exception panel offers
 * certification instead. If a login account already exists, it loads account info directly.
 * Otherwise it posts the certification data to get a customer id, registers through
 * XiaoMaServices, stores the returned login entity and then loads account info. The account info
 * is kept in acount, and checkIsOpenCard then decides whether to save its pay mode and card number
 * before setModeView redraws the screen. A shared waiting dialog is shown at the start of each
 * request chain and dismissed where the chain ends.
 */
package com.zt.paymodule;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaoma.TQR.accountcodelib.model.body.AccountInfoBody;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.manager.PayRideManager;
import com.zt.paymodule.model.CertInfo;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.model.xiaoma.LoginInfo;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.xiaoma.XiaoMaServices;
import com.zt.publicmodule.core.net.xiaoma.XiaomaResponseListener;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BasePayActivity {
    /**
     * The three wallet_ labels are retitled by setModeView for each mode, and pay_mode is both a
     * status label and a click target that opens PayModeActivity.
     */
    private TextView wallet_one, wallet_two, wallet_three , pay_mode , cardNo ;
    /**
     * Container of the wallet rows, shown when the user is certified and hidden when account info
     * fails with a message; it is a different thing from the AccountInfoBody parameter also named
     * body in setModeView.
     */
    private LinearLayout body;

    /**
     * Panel shown in place of body when the real-name name or id is missing.
     */
    private RelativeLayout exception_mode;
    /**
     * Last account info delivered to getAccountInfo; it stays null until the first success, which
     * is why the click handlers check it before reading from it.
     */
    private AccountInfoBody acount ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_wallet_activity, false, false);
        initView();
    }

    private void initView() {
        wallet_one = (TextView) findViewById(R.id.wallet_one);
        wallet_two = (TextView) findViewById(R.id.wallet_two);
        wallet_three = (TextView) findViewById(R.id.wallet_three);
        pay_mode = (TextView) findViewById(R.id.pay_mode);
        cardNo = (TextView) findViewById(R.id.cardNo);
        body = (LinearLayout) findViewById(R.id.wallet_body);

        exception_mode = (RelativeLayout) findViewById(R.id.accountRelative);

        // Account row: in mode "1" it opens BalanceActivity only once a non-empty balance has
        // loaded, passing the balance string; in mode "2" it opens PayWithNoPassActivity; any
        // other mode ignores the click.
        findViewById(R.id.banlance_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("1")){
                    if(acount != null && !TextUtils.isEmpty(acount.getBalance())){
                        Intent intent = new Intent(WalletActivity.this, BalanceActivity.class);
                        intent.putExtra("balance" , acount.getBalance());
                        startActivity(intent);
                    }
                }else if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("2")){
                    startActivity(new Intent(WalletActivity.this, PayWithNoPassActivity.class));
                }
            }
        });
        // Recharge row: in mode "1" it sets the shared static PayConstant flag before opening
        // RechargeActivity; in mode "2" it opens PayOrderActivity instead; other modes do nothing.
        findViewById(R.id.banlance_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("1")){
                    PayConstant.IS_FROM_WALLET_RECHARGE = true ;
                    startActivity(new Intent(WalletActivity.this , RechargeActivity.class));
                }else if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("2")){
                    startActivity(new Intent(WalletActivity.this , PayOrderActivity.class));
                }
            }
        });
        findViewById(R.id.check_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalletActivity.this , CheckListActivity.class));
            }
        });
        // This handler and the one on the enclosing row do the same thing: open PayModeActivity
        // with the card number, or do nothing while acount is still null.
        findViewById(R.id.pay_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(acount == null) return;
                Intent intent = new Intent(WalletActivity.this , PayModeActivity.class) ;
                intent.putExtra("ecardNo" , acount.getEcardNo()) ;
                startActivity(intent);
            }
        });
        findViewById(R.id.pay_mode_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(acount == null) return;
                Intent intent = new Intent(WalletActivity.this , PayModeActivity.class) ;
                intent.putExtra("ecardNo" , acount.getEcardNo()) ;
                startActivity(intent);
            }
        });
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Redraws the mode-dependent views from the pay mode stored in preferences, not from the
     * argument, so callers must save the mode first. The body argument is read only in modes "1"
     * and "2". checkCard passes null only after clearing the mode to "", which lands in the final
     * else branch and never dereferences it.
     */
    private void setModeView(AccountInfoBody body) {
        if(PayPreferences.getInstance(this).getPayMode().equals("1")){
            // The small mode tag appears only when a card id has been stored; otherwise it keeps
            // its layout visibility.
            if(!TextUtils.isEmpty(PayPreferences.getInstance(this).getPayRideCardId())){
                ((TextView)findViewById(R.id.mode_textView)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.mode_textView)).setText("储值");
            }

            // The rows are made visible before the card check so that a later redraw with a card
            // can undo an earlier hide.
            findViewById(R.id.line_02).setVisibility(View.VISIBLE);
            findViewById(R.id.line_03).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_account).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_recharge).setVisibility(View.VISIBLE);

            wallet_one.setText("账户余额");
            wallet_two.setText("余额充值");
            wallet_three.setText("支付账单");
            ((TextView)findViewById(R.id.balance_value)).setText(body.getBalance());

            // With no card number, for example an ecardNo of "", the mode label becomes an orange
            // open prompt and the four views made visible above are hidden again; with a card
            // number it becomes a plain label with a right arrow.
            if(TextUtils.isEmpty(body.getEcardNo())){
                pay_mode.setText("立即开通");
                pay_mode.setTextColor(getResources().getColor(R.color.orange));
                pay_mode.setBackgroundResource(R.drawable.bg_start_recharge);
                cardNo.setVisibility(View.GONE);
                findViewById(R.id.banlance_recharge).setVisibility(View.GONE);
                findViewById(R.id.banlance_account).setVisibility(View.GONE);
                findViewById(R.id.line_03).setVisibility(View.GONE);
                findViewById(R.id.line_02).setVisibility(View.GONE);
            }else{
                pay_mode.setText("储值模式");
                pay_mode.setTextColor(Color.parseColor("#666666"));
                pay_mode.setBackgroundColor(getResources().getColor(R.color.white));
                Drawable drawable = getResources().getDrawable(R.drawable.right_arrow) ;
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set here or the arrow would not be sized.
                drawable.setBounds(0 , 0 , drawable.getMinimumWidth() , drawable.getMinimumHeight());
                pay_mode.setCompoundDrawables(null , null , drawable , null) ;
            }
        }else if(PayPreferences.getInstance(this).getPayMode().equals("2")){
            if(!TextUtils.isEmpty(PayPreferences.getInstance(this).getPayRideCardId())){
                ((TextView)findViewById(R.id.mode_textView)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.mode_textView)).setText("后付");
            }

            findViewById(R.id.line_02).setVisibility(View.VISIBLE);
            findViewById(R.id.line_03).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_account).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_recharge).setVisibility(View.VISIBLE);
            wallet_one.setText("扣款渠道");
            wallet_two.setText("扣款顺序");
            wallet_three.setText("支付账单");
            // agentChannel "0", "1" and "2" each map to a fixed label; any other value leaves
            // balance_value showing its earlier text.
            if(body.getAgentChannel().equals("0")){
                ((TextView)findViewById(R.id.balance_value)).setText("未开通");
            }else if(body.getAgentChannel().equals("1")){
                ((TextView)findViewById(R.id.balance_value)).setText("支付宝");
            }else if(body.getAgentChannel().equals("2")){
                ((TextView)findViewById(R.id.balance_value)).setText("微信");
            }
            pay_mode.setText("后付模式");
            pay_mode.setTextColor(Color.parseColor("#666666"));
            Drawable drawable = getResources().getDrawable(R.drawable.right_arrow) ;
            drawable.setBounds(0 , 0 , drawable.getMinimumWidth() , drawable.getMinimumHeight());
            pay_mode.setCompoundDrawables(null , null , drawable , null) ;
            pay_mode.setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            // No stored mode, for example after checkCard clears it to "", hides both rows and
            // their separators.
            findViewById(R.id.banlance_account).setVisibility(View.GONE);
            findViewById(R.id.banlance_recharge).setVisibility(View.GONE);
            findViewById(R.id.line_02).setVisibility(View.GONE);
            findViewById(R.id.line_03).setVisibility(View.GONE);
        }

        // The null check is what allows setModeView(null) from checkCard.
        if(body != null && !TextUtils.isEmpty(body.getEcardNo())){
            cardNo.setText("No."+body.getEcardNo());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the real name and its id must be non-empty. Because this runs on every resume,
        // returning from certification refreshes the screen.
        if (TextUtils.isEmpty(WbusPreferences.getInstance().getUserRealName()) || TextUtils.isEmpty(WbusPreferences.getInstance().getUserRealNameId())) {
            setExceptionUI();
        } else {
            body.setVisibility(View.VISIBLE);
            exception_mode.setVisibility(View.GONE);

            // A stored login account id means registration has already happened; without one,
            // getXiaomaID registers first and its chain also ends in getAccountInfo.
            if(WbusPreferences.getInstance().getLoginAccountEntity() != null && !TextUtils.isEmpty(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId())){
                getAccountInfo();
            }else{
                getXiaomaID();
            }
        }
    }

    /**
     * Dismisses any waiting dialog, swaps body for the exception panel, and wires the apply button
     * to the certification screen.
     */
    void setExceptionUI() {
        if(dialogWaiting != null) {
            dialogWaiting.dimiss();
        }

        body.setVisibility(View.GONE);
        exception_mode.setVisibility(View.VISIBLE);

        findViewById(R.id.apply_pay_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent() ;
                // The target activity is addressed by class name inside the running app's package,
                // so this module holds no compile-time reference to that class.
                intent.setComponent(new ComponentName(getPackageName() , "com.zt.wbus.ui.RealNameCertActivity")) ;
                startActivity(intent);
            }
        });
    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        finish();
        super.handleTitleBarLeftButtonEvent();
    }


    /**
     * Shows the dialog and requests account info. On success it stores acount and then, on the UI
     * thread, shows body and calls checkCard, leaving the dialog open for checkCard to dismiss.
     * The listener may be called off the main thread, which is why every view change is posted
     * through runOnUiThread.
     */
    void getAccountInfo() {
        dialogWaiting.show();
        PayRideManager.getInstance().getAccountInfo(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(Object obj) {
                // acount is assigned on the callback thread before the UI work is posted, so
                // checkCard always sees it set.
                if(obj != null && obj instanceof AccountInfoBody){
                    acount = (AccountInfoBody) obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            body.setVisibility(View.VISIBLE);
                            checkCard();
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dimiss();
                        ToastUtils.show(errorMsg);
                        // A failure that carries a message also hides the wallet rows, leaving
                        // only the title bar and the toast.
                        body.setVisibility(View.GONE);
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

    /**
     * Dismisses the dialog and checks whether a card is open. A non-empty string result saves
     * acount's pay conf and card number and redraws with acount; an empty string clears both
     * preferences to "" and redraws with null. A non-string result changes nothing on screen.
     */
    void checkCard() {
        PayRideManager.getInstance().checkIsOpenCard(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dimiss();
                        if (obj != null && obj instanceof String) {
                            String data = (String) obj ;
                            if(!TextUtils.isEmpty(data)){
                                // The preferences have to be written before setModeView, because
                                // setModeView reads the mode and card id back from them.
                                PayPreferences.getInstance(WalletActivity.this).setPayMode(acount.getPayConf());
                                PayPreferences.getInstance(WalletActivity.this).setPayRideCardId(acount.getEcardNo());
                                setModeView(acount);

                            }else{
                                PayPreferences.getInstance(WalletActivity.this).setPayMode("");
                                PayPreferences.getInstance(WalletActivity.this).setPayRideCardId("");
                                setModeView(null);
                            }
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

    /**
     * Builds CertInfo from the stored real-name data with cert type "01", serialises it with Gson
     * under "key" next to the access token, and posts it. A non-empty "data" field in the response
     * is passed to xiaomaRegister as the customer id; every other outcome just dismisses the
     * dialog.
     */
    void getXiaomaID() {
        dialogWaiting.show() ;
        CertInfo info = new CertInfo();
        info.setCertName(WbusPreferences.getInstance().getUserRealName());
        info.setCertNo(WbusPreferences.getInstance().getUserRealNameId());
        info.setCertType("01");
        info.setMobile(WbusPreferences.getInstance().getUserRealNamePhone());

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        Gson gson = new GsonBuilder().create();
        String jsonStr = gson.toJson(info);
        paramMap.put("key", jsonStr);
        HttpBusClient clientWithLogin = new HttpBusClient(this, false);
        clientWithLogin.setUrl("https://user.transit-service.example/uc/aesValid.do");
        clientWithLogin.setRequestStringParamsWithLogin(paramMap);
        clientWithLogin.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "data" is absent, and the catch below
                    // handles that by dismissing the dialog.
                    String data = jsonObject.getString("data");
                    if(!TextUtils.isEmpty(data)){
                        xiaomaRegister(data) ;
                    }else if(dialogWaiting != null) {
                        dialogWaiting.dimiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(dialogWaiting != null) {
                        dialogWaiting.dimiss();
                    }
                }
            }

            @Override
            public void onHttpResponseFailure(String errorMessage) {
                if(dialogWaiting != null) {
                    dialogWaiting.dimiss();
                }
            }

            @Override
            public void onHttpRefreshedToken(String errorMessage) {
                if(dialogWaiting != null) {
                    dialogWaiting.dimiss();
                }
            }
        });

    }

    /**
     * Registers and opens an account for the customer id. A non-null entity is saved so that later
     * resumes skip straight to getAccountInfo, and it is then loaded now, with the dialog still
     * showing.
     */
    void xiaomaRegister(String customerId){
        XiaoMaServices.getInstance().registrationAndOpen(customerId, new XiaomaResponseListener<LoginInfo.LoginAccountEntity>() {
            @Override
            public void onSuccess(LoginInfo.LoginAccountEntity entity) {
                if(entity != null){
                    WbusPreferences.getInstance().setLoginAccountEntity(entity);
                    getAccountInfo() ;
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
               if(dialogWaiting != null) {
                   dialogWaiting.dimiss();
               }
            }
        });
    }
}
