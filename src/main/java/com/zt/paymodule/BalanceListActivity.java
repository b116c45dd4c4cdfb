/*
 * Lists the account's recharge and withdrawal records page by page in a pull-to-refresh XListView.
 * index is the page number shared by refresh, resume and load-more. initData requests page index
 * of PAGE_SIZE rows from AccountCode and then, on the UI thread, stops both loading indicators and
 * passes the rows to setUI. The isSpecial flag decides whether a page replaces or extends payList,
 * which accumulates every row shown.
 */
package com.zt.paymodule;

import android.os.Bundle;
import android.view.Window;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;
import com.xiaoma.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.zt.paymodule.adapter.BalanceListAdapter;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class BalanceListActivity extends BasePayActivity {
    private XListView listView;
    /**
     * 1-based page number sent with each request; load-more increments it, while refresh and
     * resume reset it to 1.
     */
    private int index = 1;
    /**
     * Sent as both date bounds of the query; nothing here assigns it, so it stays null.
     */
    private String date = null;
    private ArrayList<RechargeAndWithdrawDetailInfo> payList = new ArrayList<RechargeAndWithdrawDetailInfo>();
    /**
     * Rows requested per page; a shorter page marks the end of the data.
     */
    int PAGE_SIZE = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.balance_list_activity);
        setTitle(true, "余额明细");
        listView = (XListView) findViewById(R.id.listView);
        // Enables the load-more footer, which is switched off once a short page arrives.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1; the list is emptied once the new page arrives.
                index = 1;
                listView.setPullLoadEnable(true);
                initData(true);
            }

            @Override
            public void onLoadMore() {
                // Advances to the next page before requesting it.
                index++;
                initData(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Each time the screen is shown it reloads from page 1 and re-enables paging.
         index = 1;
         listView.setPullLoadEnable(true);
         initData(true);
    }

    void initData(final boolean isSpecial) {
        AccountCode.getInstance(this).getRechargeAndWithdrawList(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(),
                index + "", PAGE_SIZE + "", null, date, date,
                new OnAccountCodeListener() {
                    @Override
                    public void onFail(String code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogWaiting.dismiss();
                                // On failure both indicators stop so the list is not left
                                // spinning, and payList is unchanged.
                                listView.stopLoadMore();
                                listView.stopRefresh();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String code, final String msg, final Object data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogWaiting.dismiss();
                                listView.stopLoadMore();
                                listView.stopRefresh();
                                // "00000" is the success code; any other code leaves the list as
                                // it was.
                                if ("00000".equals(code)) {
                                    RechargeAndWithdrawBody rechargeAndWithdrawBody =
                                            (RechargeAndWithdrawBody) data;
                                    if (rechargeAndWithdrawBody != null) {
                                        List<RechargeAndWithdrawDetailInfo> rechargeAndWithdrawDetailInfos =
                                                rechargeAndWithdrawBody.getRechargeInfos();
                                        // With PAGE_SIZE 20, a page of 13 rows turns load-more off
                                        // and a full page of 20 keeps it on; an empty page also
                                        // turns it off and adds nothing.
                                        if (rechargeAndWithdrawDetailInfos != null && rechargeAndWithdrawDetailInfos.size() < PAGE_SIZE) {
                                            listView.setPullLoadEnable(false,true);
                                        }
                                        if (rechargeAndWithdrawDetailInfos != null && rechargeAndWithdrawDetailInfos.size() > 0) {
                                            // Refresh and resume pass true to replace the rows;
                                            // load-more passes false to append the page.
                                            if (isSpecial) {
                                                payList.clear();
                                            }
                                            setUI(rechargeAndWithdrawDetailInfos);
                                        }

                                    }
                                }

                            }
                        });
                    }
                });
    }

    void setUI(List<RechargeAndWithdrawDetailInfo> list) {
        // A new adapter is built over the whole accumulated list each time, so the view shows
        // every page loaded so far.
        payList.addAll(list);
        listView.setAdapter(new BalanceListAdapter(this, payList));
    }
}
