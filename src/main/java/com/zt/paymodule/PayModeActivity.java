/*
 * Shows the user's two payment modes, stored-value ("1", the chuzhi row) and pay ("2"), and lets
 * them switch between them. Tapping a row stores the chosen mode in currentMode and opens a bottom
 * dialog. If no ride card id is saved, confirming runs openECard, which saves the new card id and
 * then calls setPayMode. Otherwise confirming calls setPayMode straight away. A successful
 * setPaymentMode writes the mode to PayPreferences and redraws through setModeView, which onResume
 * also runs each time the screen returns.
 */
package com.zt.paymodule;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.ridingcodelib.OnRidingCodeListener;
import com.xiaoma.TQR.ridingcodelib.RidingCode;
import com.xiaoma.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

public class PayModeActivity extends BasePayActivity {
    /**
     * Replaced by every showDialog call; the open and cancel listeners read this field, so they
     * act on the dialog most recently built.
     */
    private PickerDialog dialog = null;

    /**
     * Stays "0" until a row is tapped, then holds "1" or "2"; this is the value setPayMode
     * receives from the dialog's open button and from openECard's success path.
     */
    private String currentMode = "0";

    private TextView charge_text;

    private TextView pay_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature has to happen before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_mode_activity);
        setTitle(true, "支付模式", "帮助",R.color.orange);
        // Has to run before onResume calls setModeView, which writes to charge_text and pay_text.
        findViews();
        findViewById(R.id.chuzhi_mode).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is recorded before the dialog opens because the confirm path reads
                // currentMode, possibly much later after the e-card request returns.
                currentMode = "1";
                showDialog("1");
            }
        });
        findViewById(R.id.pay_mode).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMode = "2";
                showDialog("2");
            }
        });
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // Opens the feedback screen, then lets the base class handle the title button too.
        FeedbackAPI.openFeedbackActivity();
        super.handleTitleBarRightButtonEvent();
    }

    /**
     * Three states: with no saved card id, both rows read "未开通" and stay enabled. With mode "1",
     * the charge row reads "使用中", is disabled and visible, and the pay row is hidden. With mode
     * "2", the pay row reads "使用中", is disabled and visible, and the charge row is hidden. Any
     * other stored mode leaves the views as they are.
     */
    private void setModeView() {
        if (TextUtils.isEmpty(PayPreferences.getInstance(this).getPayRideCardId())) {
            charge_text.setText("未开通");
            pay_text.setText("未开通");
            findViewById(R.id.chuzhi_mode).setEnabled(true);
            findViewById(R.id.pay_mode).setEnabled(true);
        } else {
            if (PayPreferences.getInstance(this).getPayMode().equals("1")) {
                charge_text.setText("使用中");
                charge_text.setTextColor(getResources().getColor(R.color.color_pay_mode_text));
                findViewById(R.id.chuzhi_mode).setEnabled(false);
                pay_text.setText("未开通");
                pay_text.setTextColor(getResources().getColor(R.color.color_pay_mode_normal_text));
                findViewById(R.id.pay_mode).setEnabled(true);
                findViewById(R.id.pay_mode).setVisibility(View.GONE);
                findViewById(R.id.chuzhi_mode).setVisibility(View.VISIBLE);
            } else if (PayPreferences.getInstance(this).getPayMode().equals("2")) {
                pay_text.setText("使用中");
                pay_text.setTextColor(getResources().getColor(R.color.color_pay_mode_text));
                findViewById(R.id.pay_mode).setEnabled(false);
                findViewById(R.id.pay_mode).setVisibility(View.VISIBLE);
                findViewById(R.id.chuzhi_mode).setVisibility(View.GONE);

                charge_text.setText("已开通");
                charge_text.setTextColor(getResources().getColor(R.color.color_pay_mode_normal_text));
                findViewById(R.id.chuzhi_mode).setEnabled(true);
            }
        }
    }

    private void findViews() {
        charge_text = (TextView) findViewById(R.id.charge_text);
        pay_text = (TextView) findViewById(R.id.pay_text);
    }

    /**
     * Builds a fresh bottom-anchored PickerDialog on every call; "open" and "cancel" are its only
     * two actions.
     */
    void showDialog(String payMode) {
        dialog = new PickerDialog(this, R.style.slideDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View drawView = inflater.inflate(R.layout.pay_mode_choose_dialog, null);
        // A minimum width far larger than any screen makes the content take the full width the
        // dialog window allows.
        drawView.setMinimumWidth(10000);

        // The view id is spelled "cacel" in the layout and must match it.
        TextView cancel = (TextView) drawView.findViewById(R.id.cacel);

        final TextView open = (TextView) drawView.findViewById(R.id.open);
        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so only the waiting dialog shows while the request
                // runs.
                dialog.dismiss();
                // With no saved ride card, openECard applies for one and calls setPayMode itself
                // on success; with a card, the mode is sent right away.
                if (TextUtils.isEmpty(PayPreferences.getInstance(PayModeActivity.this).getPayRideCardId())) {
                    openECard();
                } else {
                    setPayMode(currentMode);
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Anchors the dialog to the bottom edge through BOTTOM gravity, with an x offset of 0.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        // Pushes the edited layout params back to the dialog's window before the dialog is shown.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(drawView);
        dialog.show();
    }

    /**
     * Shows the waiting dialog and sends the mode for the logged-in account id; the result comes
     * back through the listener.
     */
    void setPayMode(final String payMode) {
        dialogWaiting.show();
        AccountCode.getInstance(this).setPaymentMode(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(), payMode, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String responseCode, final String responseMsg, Object object) {
                // "00000" is the success code here. All UI work is posted to the main thread with
                // runOnUiThread.
                if ("00000".equals(responseCode)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only "1" and "2" are saved; any other value still shows the message
                            // and redraws from whatever mode was saved before.
                            if (payMode.equals("1")) {
                                PayPreferences.getInstance(PayModeActivity.this).setPayMode("1");
                            } else if (payMode.equals("2")) {
                                PayPreferences.getInstance(PayModeActivity.this).setPayMode("2");
                            }
                            ToastUtils.show(responseMsg);
                            dialogWaiting.dismiss();
                            setModeView();
                        }
                    });
                } else {
                    // On a non-success code the message is shown and the saved mode is left
                    // unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(responseMsg);
                            dialogWaiting.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                // Only the waiting dialog is closed; no message is shown.
                dialogWaiting.cancel();
            }
        });
    }

    void openECard() {
        // Does nothing when there is no logged-in account id.
        if (!TextUtils.isEmpty(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId())) {
            // Builds the sign parameters and body for the account. The body is signed with the
            // channel private key and sent with the SDK public key.
            ResultDataInfo resultDataInfo = RidingCode.getInstance(this).applyECardSignBodyData(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId());
            RidingCode.getInstance(this).applyECardData(resultDataInfo.getSignParamData(), getChannelSign(resultDataInfo.getSignBodyData()), getSDKPK(), new OnRidingCodeListener() {
                @Override
                public void onSuccess(final String responseCode, String responseMsg, final String cardId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A card id is saved only when the code is "00000" and the id is
                            // non-empty; otherwise nothing changes.
                            if ("00000".equals(responseCode)) {
                                if (!TextUtils.isEmpty(cardId)) {
                                    // The id is saved before setPayMode, so the setModeView that
                                    // follows finds a card and leaves the "未开通" state.
                                    PayPreferences.getInstance(PayModeActivity.this).setPayRideCardId(cardId);
                                    setPayMode(currentMode);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFail(String failCode, String failMsg) {

                }
            });
        }
    }

    /*
     * 用渠道私钥签名
     */
    String getChannelSign(String json) {
        // Reads the key from the app manifest's meta-data under this entry and passes it, with the
        // JSON, to RidingCode.sign.
        return RidingCode.getInstance(this).sign(json, MetaDataUtil.getMetaData(this, "com.xiaoma.TQR.v2.SDK.channel.privatekey"));
    }

    String getSDKPK() {
        // Read from manifest meta-data and passed as the public-key argument of applyECardData.
        return MetaDataUtil.getMetaData(this, "com.xiaoma.TQR.v2.SDK.PUBLICKEY");
    }

    @Override
    protected void onResume() {
        // Redraws from saved preferences each time the activity comes back to the front.
        setModeView();
        super.onResume();
    }
}
