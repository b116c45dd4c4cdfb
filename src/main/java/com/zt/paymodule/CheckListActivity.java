/*
 * Shows the logged-in account's payment transactions as a paged list grouped under per-day
 * headers, and opens a detail screen for a tapped bill. Each load goes through initData, which
 * requests one page using the current page number and an optional date filter. On success the page
 * is appended to the shared flat list, and setUI rebuilds the grouped adapter from the whole list.
 * Refresh, resume and the calendar filter reset the page to 1, load-more advances it, and a failed
 * request steps it back.
 */
package com.zt.paymodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.PaymentOrderBody;
import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.zt.paymodule.adapter.CategoryAdapter;
import com.zt.paymodule.model.Category;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpCalendarWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class CheckListActivity extends BasePayActivity {

    private SlideUpCalendarWheelPicker slideUpCalendarWheelPicker;
    private XListView listView;

    /**
     * One-based page number sent with each request; load-more raises it before requesting, and
     * refresh, resume and a new date filter set it back to 1.
     */
    private int index = 1;
    private int PAGE_SIZE = 20;// 每页20条

    /**
     * Date filter sent as both date arguments of the request; it stays null until the user picks a
     * month in the calendar picker and keeps its value across later refreshes.
     */
    private String date = null;
    /**
     * Every row loaded since the last reset, page after page in arrival order; setUI regroups it
     * in full and item clicks index into it.
     */
    private ArrayList<PaymentOrderInfo> paymentOrderInfos = new ArrayList<PaymentOrderInfo>();// 对账单列表数据
    /**
     * Stays true until a response returns at least one row; while it is true, an empty response
     * hides the calendar button.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_list_activity);

        setRightButtonImage(R.drawable.calender_icon);
        setTitle(true, "支付账单");
        listView = (XListView) findViewById(R.id.listView);
        // Enabled again here and on each reset because a short page switches it off in the success
        // callback.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listView.setPullLoadEnable(true);
                index = 1;
                // Cleared before the request because initData(false) appends to the list rather
                // than replacing it.
                paymentOrderInfos.clear();
                initData(false);
            }
            @Override
            public void onLoadMore() {
                index++;
                initData(false);
            }
        });
    }

    // 处理滑轮选择
    @Override
    protected void handleTitleBarRightButtonEvent() {
        // A new picker is built on every tap and preset to the current year and month.
        slideUpCalendarWheelPicker = new SlideUpCalendarWheelPicker(this,"筛选");
        slideUpCalendarWheelPicker.setSelectCurrentYearAndMonth();
        slideUpCalendarWheelPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {

            @Override
            public void onFinished(String dateString, int wheelType) {
                // An empty result means nothing was picked, so no request is made and the filter
                // is unchanged.
                if (!TextUtils.isEmpty(dateString)) {
                    dialogWaiting.show();
                    date =  DateUtils.getStringDateFormat(dateString);
                    listView.setPullLoadEnable(true);
                    index = 1;
                    // The list is not cleared here; with isFresh true, the success callback clears
                    // it only once a response comes back, so the old rows stay visible while
                    // waiting and after a failure.
                    initData(true);
                }
            }
        });
        super.handleTitleBarRightButtonEvent();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including right after onCreate and on return from the detail
        // screen, so the list is reloaded from page 1 each time.
        listView.setPullLoadEnable(true);
        index = 1;
        paymentOrderInfos.clear();
        initData(false);
        super.onResume();
    }

    // 请求交易列表
    void initData(final boolean isFresh) {
        // The page number and page size are sent as strings. Both callbacks post their work with
        // runOnUiThread before touching views.
        AccountCode.getInstance(this).getTransactionList(
                WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId(), String.valueOf(index)
                , String.valueOf(PAGE_SIZE), null, date, date, new OnAccountCodeListener() {

                    @Override
                    public void onSuccess(final String code,final String msg,final Object object) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The waiting dialog and both pull indicators are stopped first,
                                // whatever the result code.
                                dialogWaiting.dismiss();
                                listView.stopLoadMore();
                                listView.stopRefresh();
                                // Only the "00000" code reads the body; any other code leaves the
                                // list unchanged and does not step the page number back.
                                if ("00000".equals(code)) {
                                    PaymentOrderBody paymentOrderBody = (PaymentOrderBody) object;
                                    if (paymentOrderBody != null) {
                                        List<PaymentOrderInfo> list = paymentOrderBody.getTranInfos();
                                        // A page shorter than PAGE_SIZE is treated as the last
                                        // one. For example, 13 rows on a 20-row page turns
                                        // pull-to-load off until the next refresh, resume or
                                        // date filter re-enables it.
                                        if(list!=null && list.size() <  PAGE_SIZE) {
                                            listView.setPullLoadEnable(false,true);
                                        }

                                        if (list != null && list.size() > 0) {
                                            if (isFresh){
                                                paymentOrderInfos.clear();
                                            }
                                            isFirstLoad = false;
                                            setUI(list);
                                        }else{
                                            if(isFirstLoad){
                                                getRightButton().setVisibility(View.GONE);
                                            }

                                            if (isFresh){
                                                paymentOrderInfos.clear();
                                            }
                                            // When nothing is loaded at all, an empty adapter
                                            // replaces the old one so no stale groups show; an
                                            // empty later page leaves the loaded rows as they are.
                                            if (paymentOrderInfos.isEmpty()) {
                                                ArrayList<Category> categories = new ArrayList<Category>();
                                                CategoryAdapter categoryAdapter = new CategoryAdapter(CheckListActivity.this, categories);
                                                listView.setAdapter(categoryAdapter);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(final String code,final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stepping back undoes the increment from onLoadMore, so the next
                                // load-more asks for the same page again; for example, a failed
                                // page 3 returns index to 2 and the next pull requests 3. Page 1
                                // is never taken below 1.
                                if (index > 1) {
                                    index--;
                                }
                                dialogWaiting.dismiss();
                                listView.stopLoadMore();
                                listView.stopRefresh();
                            }
                        });
                    }
                });
    }

    /**
     * Appends the new page, then rebuilds every day group from the full list and sets a new
     * adapter. Rows are grouped by consecutive runs of the same short date, so a date that
     * reappears after a different one starts a second group.
     */
    void setUI(List<PaymentOrderInfo> listsource) {
        ArrayList<Category> categories = new ArrayList<Category>();
        Category category;
        paymentOrderInfos.addAll(listsource);


        // The caller passes only non-empty pages, so the list has a first row; seeding the first
        // group with its date makes the loop add that row to it.
        category = new Category(DateUtils.getStringDateShort(paymentOrderInfos.get(0).getTranDate()));
        for (int i = 0; i < paymentOrderInfos.size(); i++) {
            PaymentOrderInfo info = paymentOrderInfos.get(i);
            // Trace for dates A, A, B: rows 0 and 1 join group A; row 2 differs, so A is saved and
            // group B is started with that row; because it is the last row, B is saved too, giving
            // [A(2), B(1)].
            if (category.getmCategoryName().equals(DateUtils.getStringDateShort(info.getTranDate()))){
                // 日期相同则加入当前category
                category.addItem(info);
                // 如果到了最后一个也需要加入到category
                if (i == paymentOrderInfos.size()-1){
                    categories.add(category);
                }
            }else {
                // 日期不同则保存当前category，并以该日期新建category
                categories.add(category);
                category = new Category(DateUtils.getStringDateShort(info.getTranDate()));
                category.addItem(info);
                // 如果到了最后一个也需要加入到category
                if (i == paymentOrderInfos.size()-1){
                    categories.add(category);
                }
            }
        }

        // 初始化ListView
        CategoryAdapter categoryAdapter = new CategoryAdapter(CheckListActivity.this, categories);
        // Replacing the adapter on every page redraws the whole grouped list rather than appending
        // to it.
        listView.setAdapter(categoryAdapter);

        // The listener is set again on each call; it reads paymentOrderInfos at click time, so it
        // sees the rows loaded so far.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // The tapped row's bill is looked up in the flat order list (each day's header row
                // shifts the rows, so the row id is no index into it). Header rows are ignored.
                int p = paymentOrderInfos.indexOf(adapterView.getItemAtPosition(position));
                if (paymentOrderInfos.size() > 0 && p >= 0 && p < paymentOrderInfos.size()) {
                    if (paymentOrderInfos != null) {
                        PaymentOrderInfo information = paymentOrderInfos.get(p);
                        Intent intent = new Intent(CheckListActivity.this,
                                CheckDetailActivity.class);
                        // The detail screen receives only these six fields of the bill, each under
                        // its own key.
                        intent.putExtra("outTradeNo", information.getOutTradeNo());
                        intent.putExtra("payChannel", information.getPayChannel());
                        intent.putExtra("tranAmtYuan", information.getTranAmtYuan());
                        intent.putExtra("tranDate", information.getTranDate());
                        intent.putExtra("tranSno", information.getTranSno());
                        intent.putExtra("tranStat", information.getTranStat());

                        startActivity(intent);
                    }
                }

            }
        });
    }
}
