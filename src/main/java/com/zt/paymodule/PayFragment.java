/*
 * Shows a transit riding-code screen that switches between a logged-out view, a QR-code view and
 * an exception view whose button leads to a fixing screen. On every resume, init reads login and
 * real-name data from WbusPreferences. When no payment account id exists yet, it registers one
 * through XiaoMaServices. It then runs the chain updateKey, updateCardIssuer and
 * updateRidingCodeImg, where each step has its request body signed by SignManager before
 * RidingCode receives it. A successful card-issuer update draws the code and starts a 60 s Handler
 * loop that redraws it until onPause. The steps share loginAccountId, RIDE_EXCEPTION, isQrcodeBusy
 * and the brightness saved when the view was built.
 */
package com.zt.paymodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaoma.TQR.accountcodelib.model.body.AccountInfoBody;
import com.xiaoma.TQR.ridingcodelib.OnRidingCodeListener;
import com.xiaoma.TQR.ridingcodelib.RidingCode;
import com.xiaoma.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.xiaoma.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.manager.OnSignListener;
import com.zt.paymodule.manager.PayRideManager;
import com.zt.paymodule.manager.SignManager;
import com.zt.paymodule.model.CertInfo;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.PayQrcode;
import com.zt.publicmodule.core.model.xiaoma.LoginInfo;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.xiaoma.XiaoMaServices;
import com.zt.publicmodule.core.net.xiaoma.XiaomaResponseListener;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.ScreenLightUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends BaseFragment {
    private String TAG = "PayFragment";
    //登录模式
    private RelativeLayout login_mode;
    //乘车码模式
    private RelativeLayout ride_mode;
    //异常模式
    private LinearLayout exception_mode;
    //结果模式tip
    private TextView tip_content;
    //结果模式button
    private Button apply_pay_mode;
    //异常模式的支付方式
    private TextView exception_mode_textView;
    //普通模式的支付方式
    private TextView pay_mode_textView;
    //普通模式的支付方式layout
    private RelativeLayout pay_mode_relative;
    //异常模式的支付方式layout
    private RelativeLayout exception_pay_mode_relative;
    //轮训时间
    private int DELAY = 60000;
    /**
     * Drives the periodic redraw. It is cleared in onPause, and again before each restart in
     * updateCardIssuer, so a restart does not queue a second pending copy of the runnable.
     */
    private Handler handler = new Handler();
    //fragment是否隐藏
    private boolean hidden = false;
    private DialogWaiting dialogWaiting;
    //登录过期提示框
    private AlertDialog netDialog;

    /**
     * Redraws first and then reposts itself, so once started the loop keeps a 60 s period until
     * handler.removeCallbacks(runnable) runs.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            updateRidingCodeImg();
            handler.postDelayed(this, DELAY);
        }
    };
    /**
     * Holds the last exception code set by init or by the card-issuer failure handler. The
     * apply_pay_mode click handler matches it to choose the screen to open. While it is empty, no
     * branch matches and a tap does nothing.
     */
    private String RIDE_EXCEPTION = "";
    //乘车码图片
    private ImageView pay;

    /**
     * Set by a tap on the QR image and cleared by updateRidingCodeImg on every return path,
     * including the "00010" path.
     */
    private boolean isQrcodeBusy = false;
    /**
     * Reloaded from WbusPreferences on each init and replaced after registration. While it is
     * empty, updateKey, updateCardIssuer and updateRidingCodeImg do nothing.
     */
    private String loginAccountId = "";
    /**
     * Brightness level restored by onHiddenChanged after a drawn code has raised the window to
     * full brightness.
     */
    private int britght = 0;

    public PayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View views = getViews(inflater, R.layout.pay_fragment, container, false);

        login_mode = (RelativeLayout) views.findViewById(R.id.login_mode);
        ride_mode = (RelativeLayout) views.findViewById(R.id.ride_mode);
        exception_pay_mode_relative = (RelativeLayout) views.findViewById(R.id.exception_pay_mode_relative);
        pay_mode_relative = (RelativeLayout) views.findViewById(R.id.pay_mode_relative);
        exception_mode = (LinearLayout) views.findViewById(R.id.exception_mode);
        pay = (ImageView) views.findViewById(R.id.pay);

        dialogWaiting = DialogWaiting.build(getActivity());
        // Lets the user dismiss the waiting dialog with back, because some paths in the update
        // chain never close it themselves.
        dialogWaiting.setCancelable(true);

        initUI(views);
        onClickEvent(views);

        // Read here, before any code has been drawn, so it holds the level that was in effect
        // before the 255 override.
        britght = ScreenLightUtils.getScreenBrightness(getActivity());
        return views;
    }

    void initUI(View views) {
        tip_content = (TextView) views.findViewById(R.id.tips_content);
        apply_pay_mode = (Button) views.findViewById(R.id.apply_pay_mode);
        exception_mode_textView = (TextView) views.findViewById(R.id.exception_mode_textView);
        pay_mode_textView = (TextView) views.findViewById(R.id.pay_mode_textView);
    }

    void onClickEvent(View views) {
        //登录
        views.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Names LoginActivity only by a class-name string, so this module needs no
                // compile-time reference to that class.
                intent.setComponent(new ComponentName(PayFragment.this.getActivity(), "com.zt.wbus.ui.LoginActivity"));
                getActivity().startActivity(intent);
            }
        });
        //乘车码模式钱包
        views.findViewById(R.id.card_relativelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });
        //异常模式钱包
        views.findViewById(R.id.exception_card_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });

        //申请乘车码
        views.findViewById(R.id.apply_pay_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The codes set in this class are SELF90000, 30054, 30055, 30002 and 30052, and
                // each maps to the screen that resolves it. The 20001 failure code is stored as
                // 30052, so it also opens the check list.
                if ("30054".equals(RIDE_EXCEPTION)) {
                    //余额不足
                    PayConstant.IS_FROM_WALLET_RECHARGE = true;
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                } else if ("20000".equals(RIDE_EXCEPTION)) {
                    //未申请乘车码
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                } else if ("30055".equals(RIDE_EXCEPTION)) {
                    //未开通扣款
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                } else if ("30002".equals(RIDE_EXCEPTION)) {
                    //开通中
                    Intent intent = new Intent(getActivity(), WithDrawResultActivity.class);
                    intent.putExtra("isApplied", true);
                    intent.putExtra("isFromRide", true);
                    startActivity(intent);
                } else if ("30052".equals(RIDE_EXCEPTION)) {
                    //待查补单
                    startActivity(new Intent(getActivity(), CheckListActivity.class));
                } else if ("SELF90000".equals(RIDE_EXCEPTION)) {
                    //未实名
                    ToastUtils.show("未实名，请实名");
                    Intent intent = new Intent();
                    // Builds the component from the app's own package name, whereas the login
                    // button passes the Activity as the context.
                    intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.zt.wbus.ui.RealNameCertActivity"));
                    startActivity(intent);
                }
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a refresh is in progress, so repeated taps cannot stack
                // dialogs and code requests. The flag is cleared when updateRidingCodeImg
                // returns.
                if (isQrcodeBusy)
                    return;

                isQrcodeBusy = true;
                if (dialogWaiting != null)
                    dialogWaiting.show();
                updateRidingCodeImg();
            }
        });

    }

    @Override
    public void onResume() {
        // init runs before super.onResume and on every resume, so login, real-name and account
        // state are checked again each time the fragment returns. The refresh loop is restarted
        // only at the end of the chain that init starts.
        init();
        super.onResume();
    }

    /**
     * The 60 s refresh stops here; the next onResume runs init again, which restarts it.
     */
    @Override
    public void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored so that updateRidingCodeImg and showLoginDialog skip brightness changes and
        // dialogs while the fragment is hidden.
        this.hidden = hidden;
        if (this.hidden) {
            if (dialogWaiting != null)
                dialogWaiting.dimiss();
            // Undoes the full brightness set when a code was drawn, using the value captured in
            // onCreateView.
            setLight(getActivity(), britght);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Chooses one of three views. A logged-in user with both a real name and an id goes to the
     * code view. If that user has no account id, CertInfo is posted to get a key and an account is
     * registered; otherwise updateKey and getPayMode run straight away. A logged-in user without
     * real-name data gets the exception view with SELF90000. A logged-out user gets the login
     * view.
     */
    void init() {
        loginAccountId = WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId();
        //登录成功
        if (WbusPreferences.getInstance().getLoginState()) {
            // Shown only when the fragment is visible. Setup failures, a card-issuer result that
            // stops the chain, card-issuer failures and successful redraws dismiss it.
            showDialog();
            login_mode.setVisibility(View.GONE);
            ride_mode.setVisibility(View.VISIBLE);
            exception_mode.setVisibility(View.GONE);
            //实名验证后绑定
            if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserRealName())
                    && !TextUtils.isEmpty(WbusPreferences.getInstance().getUserRealNameId())) {
                //注册账户
                if (TextUtils.isEmpty(loginAccountId)) {
                    CertInfo info = new CertInfo();
                    info.setCertName(WbusPreferences.getInstance().getUserRealName());
                    info.setCertNo(WbusPreferences.getInstance().getUserRealNameId());
                    info.setCertType("01");
                    info.setMobile(WbusPreferences.getInstance().getUserRealNamePhone());

                    final String url = "https://accounts.example/uc/aesValid.do";
                    Map<String, String> map = new HashMap<>();
                    map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
                    Gson gson = new GsonBuilder().create();
                    // CertInfo is sent as JSON under "key", together with the access token.
                    map.put("key", gson.toJson(info));
                    HttpBusClient client = new HttpBusClient(getActivity(), false);
                    client.setUrl(url);
                    client.setRequestStringParamsWithLogin(map);
                    client.post(new HttpBusClient.HttpResponseInterface() {
                                @Override
                                public void onHttpResponseSuccess(String data) {
                                    try {
                                        // Only a non-empty "data" string goes on to registration.
                                        // A missing field throws JSONException, which is printed,
                                        // and the chain stops.
                                        JSONObject object = new JSONObject(data);
                                        String key = object.getString("data");
                                        if (!TextUtils.isEmpty(key))
                                            xiaomaRegister(key);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onHttpResponseFailure(String resultMsg) {
                                    if (dialogWaiting != null)
                                        dialogWaiting.dimiss();
                                }

                                @Override
                                public void onHttpRefreshedToken(String resultMsg) {
                                    if (dialogWaiting != null)
                                        dialogWaiting.dimiss();
                                    // The client reports a token refresh here, which means the
                                    // login has expired, so the user is offered a fresh login.
                                    showLoginDialog();
                                }
                            });
                } else {
                    //账户绑定信息
                    updateKey();
                    // Fetches the pay mode alongside the key update. Its result only changes the
                    // mode labels and does not wait for updateKey.
                    getPayMode();
                }
            } else {
                //告诉未实名
                RIDE_EXCEPTION = "SELF90000";
                setExceptionUI(R.drawable.ride_exception_one, R.string.pay_exception_eight, R.string.open_cer);
            }

        } else {
            //未登录
            login_mode.setVisibility(View.VISIBLE);
            ride_mode.setVisibility(View.GONE);
            exception_mode.setVisibility(View.GONE);
        }
    }

    /**
     * Exchanges the key for a LoginAccountEntity. On success it saves the entity, so the next init
     * finds an account id, then keeps the new id and continues with updateKey and getPayMode. A
     * null entity ends the chain here.
     */
    void xiaomaRegister(String key) {
        XiaoMaServices.getInstance().registrationAndOpen(key, new XiaomaResponseListener<LoginInfo.LoginAccountEntity>() {

            @Override
            public void onSuccess(LoginInfo.LoginAccountEntity object) {
                if (null != object) {
                    WbusPreferences.getInstance().setLoginAccountEntity(object);
                    loginAccountId = object.getLoginAccountId();
                    updateKey();
                    getPayMode();
                }
            }

            @Override
            public void onError(Throwable error, String content) {
                if (dialogWaiting != null)
                    dialogWaiting.dimiss();
            }
        });
    }

    /**
     * Dismisses the waiting dialog, shows only the exception view, refreshes the pay-mode labels
     * and fills in the tip text, top icon and button text from resource ids.
     */
    void setExceptionUI(int exceptionImageid, int tipContentStrid, int btnText) {
        if (dialogWaiting != null)
            dialogWaiting.dimiss();
        login_mode.setVisibility(View.GONE);
        ride_mode.setVisibility(View.GONE);
        exception_mode.setVisibility(View.VISIBLE);
        setModeUI();
        tip_content.setText(tipContentStrid);
        Drawable img = getResources().getDrawable(exceptionImageid);
        // TextView.setCompoundDrawables draws nothing unless bounds are set, so the drawable is
        // given its minimum width and height first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tip_content.setCompoundDrawables(null, img, null, null);
        apply_pay_mode.setText(btnText);
    }


    /**
     * Performs a signed key update. RidingCode builds a sign body from the account id and the
     * public key, SignManager signs it, and updateKeyData sends the signed body. Code "00000" with
     * a card id saves the id and goes on to updateCardIssuer. A RidingCode failure dismisses the
     * dialog, shows the message and clears the image on the UI thread.
     */
    void updateKey() {
        if (!TextUtils.isEmpty(loginAccountId)) {
            ResultDataInfo resultInfo = RidingCode.getInstance(getActivity()).updateKeySignBodyData(loginAccountId, getSDKPK());
            SignManager.getInstance().sign(getActivity(), resultInfo.getSignBodyData(), new OnSignListener() {
                @Override
                public void onSuccess(String signBody) {
                    RidingCode.getInstance(getActivity()).updateKeyData(resultInfo.getSignParamData(),
                            signBody, getSDKPK(), new OnRidingCodeListener() {

                                @Override
                                public void onFail(String returnCode, String returnDes) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (dialogWaiting != null)
                                                dialogWaiting.dimiss();
                                            ToastUtils.show(returnDes);
                                            // Clearing the image keeps an older code from staying
                                            // on screen after the key update fails.
                                            pay.setImageDrawable(null);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String returnCode, String returnDes, String cardId) {
                                    if ("00000".equals(returnCode) && !TextUtils.isEmpty(cardId)) {
                                        PayPreferences.getInstance(getActivity()).setPayRideCardId(cardId);
                                        updateCardIssuer();
                                    }
                                }
                            });
                }

                @Override
                public void onFail() {
                    if (dialogWaiting != null)
                        dialogWaiting.dimiss();
                }
            });
        }
    }

    /**
     * Goes ahead only when the sign-body result code is "00000" and the sign body is non-empty;
     * otherwise it just dismisses the dialog. After signing, a failure from updateCardIssuerData
     * is mapped to an exception view. A success saves the card id, draws the code and restarts the
     * loop.
     */
    void updateCardIssuer() {
        if (!TextUtils.isEmpty(loginAccountId)) {
            ResultDataInfo resultInfo = RidingCode.getInstance(getActivity()).updateCardIssuerSignBodyData(loginAccountId);
            if (TextUtils.isEmpty(resultInfo.getResultCode()) ||
                    !"00000".equals(resultInfo.getResultCode()))
                dialogWaiting.dismiss();
            else if (!TextUtils.isEmpty(resultInfo.getSignBodyData())) {
                if ("00003".equals(resultInfo.getResultCode())) {
                    dialogWaiting.dismiss();
                    return;
                }
                SignManager.getInstance().sign(getActivity(), resultInfo.getSignBodyData(), new OnSignListener() {
                    @Override
                    public void onSuccess(String signBody) {
                        RidingCode.getInstance(getActivity()).updateCardIssuerData(resultInfo.getSignParamData(),
                                signBody, getSDKPK(), new OnRidingCodeListener() {


                                    @Override
                                    public void onFail(final String returnCode, String returnDes) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (dialogWaiting != null)
                                                    dialogWaiting.dimiss();
                                                // A code without a branch below only dismisses the
                                                // dialog and leaves the current view as it was.
                                                if (!TextUtils.isEmpty(returnCode)) {
                                                    if ("30054".equals(returnCode)) {
                                                        // 余额不足
                                                        RIDE_EXCEPTION = "30054";
                                                        setExceptionUI(R.drawable.pay_banice, R.string.pay_exception_four, R.string.recharge_rightnow);
                                                    } else if ("30055".equals(returnCode)) {
                                                        // 乘车码被禁用，表明未开通扣款
                                                        RIDE_EXCEPTION = "30055";
                                                        setExceptionUI(R.drawable.ride_exception_one, R.string.pay_exception_five, R.string.open_rightnow);
                                                    } else if ("30002".equals(returnCode)) {
                                                        // 张三，您的开通正在审核中，请耐心等待
                                                        RIDE_EXCEPTION = "30002";
                                                        setExceptionUI(R.drawable.ride_exception_three, R.string.pay_exception_three, R.string.check_progress);
                                                    } else if ("30052".equals(returnCode) ||
                                                            "20001".equals(returnCode)) {
                                                        //30052 表示 张三，你有锁车待查补单，请点补单查看
                                                        //20001  表示 乘车码被禁用
                                                        RIDE_EXCEPTION = "30052";
                                                        setExceptionUI(R.drawable.qrcode_pay_icon, R.string.pay_exception_two, R.string.check_order);
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(final String returnCode, String returnDes, final String cardId) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A success code without a card id draws nothing and
                                                // starts no loop.
                                                if ("00000".equals(returnCode) && !TextUtils.isEmpty(cardId)) {
                                                    PayPreferences.getInstance(getActivity()).setPayRideCardId(cardId);
                                                    updateRidingCodeImg();
                                                    // Removing the pending runnable before posting means
                                                    // the next redraw comes one full DELAY (60000 ms)
                                                    // after this draw.
                                                    handler.removeCallbacks(runnable);
                                                    handler.postDelayed(runnable, DELAY);
                                                }
                                            }
                                        });
                                    }
                                });
                    }

                    @Override
                    public void onFail() {
                        if (dialogWaiting != null)
                            dialogWaiting.dimiss();
                    }
                });
            } else
                dialogWaiting.dismiss();
        }
    }

    /**
     * Reads the public key from the app's manifest meta-data. The same value goes to both the key
     * and the card-issuer update calls.
     */
    private String getSDKPK() {
        return MetaDataUtil.getMetaData(getActivity(), "com.xiaoma.TQR.v2.SDK.PUBLICKEY");
    }

    /**
     * Synchronized on the fragment because taps, the timer and the card-issuer callback all call
     * it. It asks RidingCode for a fresh code for the account. A non-empty code is saved, rendered
     * to a bitmap by PayQrcode and shown, and the window goes to full brightness while the
     * fragment is visible. An empty account id or an empty code still reaches the dismiss and the
     * busy reset.
     */
    synchronized void updateRidingCodeImg() {
        if (!TextUtils.isEmpty(loginAccountId)) {
            ResultRidingCode resultRidingCode = RidingCode.getInstance(getActivity()).riseRidingCode(loginAccountId);
            String resultStr = resultRidingCode.getRidingCode();
            // "00010" clears isQrcodeBusy, sends the flow back through updateKey and returns before
            // the waiting dialog is dismissed. The dialog is next dismissed when a successful
            // card-issuer update calls this method again.
            if (resultRidingCode.getResultCode().equals("00010")) {
                isQrcodeBusy = false;
                updateKey();
                return;
            } else if (!TextUtils.isEmpty(resultStr)) {
                PayPreferences.getInstance(getActivity()).setPayRideQrcodeString(resultStr);
                BitmapDrawable localBitmapDrawable = new BitmapDrawable(PayQrcode.generateBitmap(resultStr));
                pay.setImageDrawable(localBitmapDrawable);
                if (!hidden) {
                    // 255 becomes screenBrightness 1.0 through setLight.
                    setLight(getActivity(), 255);
                }
            }
        }
        if (dialogWaiting != null)
            dialogWaiting.dimiss();
        isQrcodeBusy = false;
    }

    /**
     * 设置模式
     */
    void setModeUI() {
        // The pay-mode labels appear only once a card id has been saved. Mode "2" shows 后付 and "1"
        // shows 储值; any other value leaves the previous text.
        if (!TextUtils.isEmpty(PayPreferences.getInstance(getActivity()).getPayRideCardId())) {
            pay_mode_relative.setVisibility(View.VISIBLE);
            exception_pay_mode_relative.setVisibility(View.VISIBLE);
            exception_mode_textView.setVisibility(View.VISIBLE);
            pay_mode_textView.setVisibility(View.VISIBLE);
            if (PayPreferences.getInstance(getActivity()).getPayMode().equals("2")) {
                exception_mode_textView.setText("后付");
                pay_mode_textView.setText("后付");
            } else if (PayPreferences.getInstance(getActivity()).getPayMode().equals("1")) {
                exception_mode_textView.setText("储值");
                pay_mode_textView.setText("储值");
            }
        } else {
            pay_mode_relative.setVisibility(View.GONE);
            pay_mode_textView.setVisibility(View.GONE);
            exception_pay_mode_relative.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches account info. When the result is an AccountInfoBody, its pay configuration is stored
     * as the pay mode and the labels are refreshed on the UI thread. Both failure callbacks are
     * empty, so the labels keep the mode stored earlier.
     */
    private void getPayMode() {
        PayRideManager.getInstance().getAccountInfo(new PayRideManager.PayRideListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof AccountInfoBody) {
                    AccountInfoBody accountInfoBody = (AccountInfoBody) object;
                    PayPreferences.getInstance(getActivity()).setPayMode(accountInfoBody.getPayConf());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setModeUI();
                        }
                    });
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFailed(String err) {

            }


        });
    }

    /**
     * A builder is made on each call, but only the first one is turned into a dialog. That dialog
     * is kept in netDialog and shown again on later calls, so repeated expiry reports reuse one
     * dialog instead of stacking new ones. Nothing is shown while the fragment is hidden.
     */
    private void showLoginDialog() {
        //实例化builder
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("登录");
        builder.setMessage("您的登录已经过期，是否重新登录？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(PayFragment.this.getActivity(), "com.zt.wbus.ui.LoginActivity"));
                getActivity().startActivity(intent);
            }
        });
        if (netDialog == null) {
            netDialog = builder.create();
            netDialog.setCanceledOnTouchOutside(false);
            if (!hidden) {
                netDialog.show();
            }
        } else {
            netDialog.setCanceledOnTouchOutside(false);
            if (!hidden) {
                netDialog.show();
            }
        }
    }

    /**
     * 设置屏幕亮度
     */
    private void setLight(Activity act, int a) {
        // Converts a 0–255 level to the window's 0.0–1.0 screenBrightness and changes only this
        // activity's window. For example, 255 * (1/255) = 1.0 and 128 gives about 0.502.
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(a) * (1f / 255f);
        act.getWindow().setAttributes(lp);
    }

    /**
     * Fragment.isVisible is false while the fragment is hidden, detached or not yet added, so no
     * dialog appears over another tab.
     */
    private void showDialog() {
        if (isVisible() && dialogWaiting != null) {
            dialogWaiting.show();
        }
    }

}
