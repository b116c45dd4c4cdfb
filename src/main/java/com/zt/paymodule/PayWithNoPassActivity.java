/*
 * Turns password-free withholding on or off for each payment channel. onResume fetches the
 * account's channels and lists them through PayModeAdapter. A tap is acted on only for channel id
 * "1". If its agent flag is "0", openWithhold is called and the returned URL is opened with an
 * ACTION_VIEW intent. If the flag is "1", a bottom dialog is shown whose open button calls
 * closeWithHold, and that finishes the activity on success.
 */
package com.zt.paymodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.xiaoma.TQR.accountcodelib.model.vo.ChannelInfoVo;
import com.zt.paymodule.adapter.PayModeAdapter;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import java.util.List;

public class PayWithNoPassActivity extends BasePayActivity {
    /**
     * Passed unchanged to openWithhold as the callback address.
     */
    private String callbackUrl = "xl://withhold:8888/pay";
    private ListView listView;
    /**
     * Set only by a fetch that returns a non-empty body; item clicks index into it by position,
     * and the adapter is built from the same list.
     */
    private List<ChannelInfoBody> list;

    /**
     * Built in onCreate; every show and dismiss in this class goes through this field.
     */
    private DialogWaiting dialogWaiting = null;

    private PickerDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant.releseOutBar(this);
        setContentView(R.layout.pay_with_no_pass_activity);
        setTitle(true, "免密支付");
        // Must exist before any click or fetch callback can show or dismiss it.
        dialogWaiting = DialogWaiting.build(this);
        onClickEvent();
    }

    private void onClickEvent() {
        // Only looked up here; getChannelInfo, called from onResume after onCreate, later sets its
        // adapter.
        listView = (ListView) findViewById(R.id.paymode_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ChannelInfoBody channelInfoBody = list.get(position);
                // Taps on any channel id other than "1" do nothing.
                if (channelInfoBody.getChannelId().equals("1")) {
                    // Flag "0" starts opening withholding; flag "1" offers to close it; any other
                    // flag does nothing.
                    if ("0".equals(channelInfoBody.getAgentFlg())) {
                        dialogWaiting.show();
                        AccountCode.getInstance(PayWithNoPassActivity.this).openWithhold(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(), callbackUrl,
                                channelInfoBody.getChannelId(), "WITHHOLD_KEY_PLACEHOLDER",
                                new OnAccountCodeListener() {
                                    @Override
                                    public void onSuccess(String responseCode, String responseMsg, Object object) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The result object is used as the URL to open. A
                                                    // failed cast, parse or intent launch is caught and
                                                    // logged, so the waiting dialog below still closes.
                                                    String paybackUrl = (String) object;
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paybackUrl));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Placed after the try/catch so the waiting dialog
                                                // closes whether or not the URL opened.
                                                dialogWaiting.dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String failCode, String failMsg) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialogWaiting.dismiss();
                                            }
                                        });
                                    }
                                });
                    } else if ("1".equals(channelInfoBody.getAgentFlg())) {
                        showDialog(channelInfoBody);
                    }
                }
            }
        });
    }

    void getChannelInfo() {
        AccountCode.getInstance(this).getChannelInfo(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(), new OnAccountCodeListener() {
            @Override
            public void onSuccess(String responseCode, String responseMsg, final Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list and adapter are replaced only for "00000" with a non-empty
                        // body; otherwise the previous list and adapter stay.
                        if ("00000".equals(responseCode)) {
                            if (object != null && object instanceof ChannelInfoVo) {
                                ChannelInfoVo vo = (ChannelInfoVo) object;
                                List<ChannelInfoBody> body = vo.getBody();
                                if (body != null && body.size() > 0) {
                                    list = body;
                                    // A new adapter is built on each successful fetch, which keeps
                                    // the rows in step with list.
                                    PayModeAdapter payModeAdapter = new PayModeAdapter(PayWithNoPassActivity.this, list);
                                    listView.setAdapter(payModeAdapter);
                                }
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

    /**
     * Uses the same bottom-sheet setup as PayModeActivity.showDialog, with
     * pay_withhold_choose_dialog as its content; the chosen channel is captured for the open
     * button.
     */
    void showDialog(final ChannelInfoBody channelInfoBody) {
        dialog = new PickerDialog(this, R.style.slideDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View drawView = inflater.inflate(R.layout.pay_withhold_choose_dialog, null);
        drawView.setMinimumWidth(10000);

        TextView cancel = (TextView) drawView.findViewById(R.id.cacel);

        final TextView open = (TextView) drawView.findViewById(R.id.open);
        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the close request and its waiting dialog, then closes the picker; the
                // result arrives later on the listener.
                closeWithHold(channelInfoBody);
                dialog.cancel();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(drawView);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the channels on each resume, so the flags are fresh when the screen returns from
        // the opened URL.
        getChannelInfo();
    }

    /**
     * Shows the waiting dialog and asks for withholding to be closed on this channel for the
     * logged-in account.
     */
    void closeWithHold(ChannelInfoBody channelInfoBody) {
        dialogWaiting.show();
        AccountCode.getInstance(this).closeWithhold(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(),
                channelInfoBody.getChannelId(), new OnAccountCodeListener() {
                    @Override
                    public void onSuccess(final String responseCode, final String responseMsg, Object object) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogWaiting.dismiss();
                                // Only "00000" shows the message and finishes the activity; any
                                // other code just closes the waiting dialog, with no message.
                                if ("00000".equals(responseCode)) {
                                    ToastUtils.show(responseMsg);
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String failCode, String failMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failure only closes the waiting dialog; the screen stays open.
                                dialogWaiting.dismiss();
                            }
                        });
                    }
                });
    }
}
