/*
 * Lets the user reorder the channels payments are deducted from, using a PayOrderAdapter list. On
 * each resume, getChannelInfo fetches the account's channels and keeps those whose agent flag is
 * "1". It turns their ids into Integers in data, which the adapter was built with, then calls
 * notifyDataSetChanged. When the adapter reports a drop through OnOrderDropInterface, onDrop sends
 * the first two ids as the new order. Success with a message closes the screen; failure reloads
 * the list from the server.
 */
package com.zt.paymodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.xiaoma.TQR.accountcodelib.model.vo.ChannelInfoVo;
import com.zt.paymodule.adapter.PayOrderAdapter;
import com.zt.paymodule.model.OnOrderDropInterface;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.ArrayList;
import java.util.List;

public class PayOrderActivity extends BasePayActivity implements OnOrderDropInterface {
    private RecyclerView recyclerView;
    /**
     * This same list instance is passed to the adapter. getChannelInfo clears and refills it in
     * place rather than assigning a new list.
     */
    private List<Integer> data;
    private PayOrderAdapter payOrderAdapter;
    /**
     * Holds the channels with agent flag "1" from the latest fetch; it is cleared at the start of
     * every successful response.
     */
    List<ChannelInfoBody> orderList = new ArrayList<>();

    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constant.releseOutBar(this);
        setContentView(R.layout.pay_order_activity);
        setTitle(true, "扣款顺序");

        data = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is given the RecyclerView and the shared data list, before the layout
        // manager is set.
        payOrderAdapter = new PayOrderAdapter(recyclerView, data);
        recyclerView.setAdapter(payOrderAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers this activity so the adapter's drop ends in onDrop.
        payOrderAdapter.setOnOrderDropInterface(this);
    }

    @Override
    public void onDrop() {
        // With fewer than two channels there is nothing to reorder, and data.get(1) would be out
        // of range.
        if (data.size() <= 1) {
            return;
        }
        dialogWaiting.show();
        // Joins the first two ids with ":"; for example, data [2, 1] sends "2:1". Entries after
        // the second are not included.
        AccountCode.getInstance(this).setChannelOrder(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(), String.valueOf(data.get(0)) + ":" + String.valueOf(data.get(1)), new OnAccountCodeListener() {
            @Override
            public void onSuccess(final String responseCode, final String responseMsg, Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                        // The toast, and on "00000" the finish, happen only when a message came
                        // back; a success with an empty message keeps the screen open.
                        if (!TextUtils.isEmpty(responseMsg)) {
                            ToastUtils.show(responseMsg);
                            if ("00000".equals(responseCode)) {
                                finish();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFail(String failCode, final String failMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                        if (!TextUtils.isEmpty(failMsg)) {
                            ToastUtils.show(failMsg);
                        }
                        // Reloads from the server so the list goes back to the stored order after
                        // a failed change.
                        getChannelInfo();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on each resume, so the list reflects the server every time the screen
        // returns.
        getChannelInfo();
    }

    void getChannelInfo() {
        dialogWaiting.show();
        AccountCode.getInstance(this).getChannelInfo(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(), new OnAccountCodeListener() {
            @Override
            public void onSuccess(final String responseCode, String responseMsg, final Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogWaiting.dismiss();
                        // 每次刷新前清空旧数据，避免重复
                        orderList.clear();
                        data.clear();
                        // A null or non-ChannelInfoVo result leaves both lists empty, which leads
                        // to the "请先开通扣款渠道" toast below.
                        if (object != null && object instanceof ChannelInfoVo) {
                            ChannelInfoVo vo = (ChannelInfoVo) object;
                            List<ChannelInfoBody> list = vo.getBody();
                            if (list != null && list.size() > 0) {
                                for (ChannelInfoBody channelInfoBody : list) {
                                    // Only channels whose agent flag is "1" go into the order
                                    // list.
                                    if (channelInfoBody.getAgentFlg().equals("1")) {
                                        orderList.add(channelInfoBody);
                                    }
                                }
                            }
                        }
                        if (orderList.size() > 0) {
                            for (ChannelInfoBody channelInfoBody : orderList) {
                                // Integer.valueOf parses the channel id string, so "2" becomes 2;
                                // a non-numeric id throws NumberFormatException.
                                data.add(Integer.valueOf(channelInfoBody.getChannelId()));
                            }
                            setUI();
                        } else {
                            // setUI runs in this branch too, so a list that was emptied is also
                            // redrawn.
                            setUI();
                            ToastUtils.show("请先开通扣款渠道");
                        }
                    }
                });
            }

            @Override
            public void onFail(String failCode, final String failMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the waiting dialog closes and the last shown list stays.
                        dialogWaiting.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Redraws the list from data; it is called after data has been refilled.
     */
    void setUI() {
        payOrderAdapter.notifyDataSetChanged();
    }
}
