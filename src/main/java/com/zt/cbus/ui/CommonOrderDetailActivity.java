/*
 * Confirms a bus booking before it is sent. It reads the line, stops, departure time, selected
 * dates and passengers mostly from the shared app.userMesEtity object. It shows the per-passenger
 * list and the price, and fetches a discount whose first entry is kept in discountBean. onCreate
 * runs initView, which binds views and listeners, then initData, which fills those views and
 * requests the discount. Tapping the date label opens the calendar with the sorted dates. Tapping
 * submit builds one passenger entry per phone and posts the order, including the discount id if
 * one arrived.
 */
package com.zt.cbus.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.PassengerDetailAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.CStopBean;
import com.zt.publicmodule.core.model.ComparatorDate;
import com.zt.publicmodule.core.model.DiscountBean;
import com.zt.publicmodule.core.model.DiscountResult;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.model.SubmitBookOrderBean;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.publicmodule.core.widget.ListViewForScrollView;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单页面
 *
 * @encode utf-8
 */
public class CommonOrderDetailActivity extends BaseActivity {

    /* log tag */
    private static final String TAG = "CommOrderDetail";

    /* 下单提交按钮 */
    private Button submitBtn;
    /* 线路名称 */
    private TextView orderLineName;
    /* 始发时间 */
    private TextView orderStartGoTime;
    /* 出发日期 */
    private TextView orderStartDate;
    /* 段上车地点 */
    private TextView upStop;
    /* 段下车地点 */
    private TextView downStop;
    /* 票价 */
    private TextView orderSinglePrice;
    /* 总票价 */
    private TextView orderTotalPrice;
    /* 订票人数 */
    private TextView orderAmount;
    /* 出发日期布局 */
    private RelativeLayout orderStartDateLinear;
    /* 选择的日期 */
    private TextView checkDays;
    /* 乘客信息列表 */
    private ListViewForScrollView listView;

    /**
     * Comma-joined selected dates, rebuilt on each submit and sent as "dates". initData and
     * initView build their own local buffers of the same name instead of using this field.
     */
    private StringBuffer sbDate;

    /**
     * Per-passenger parallel arrays. Names, phones and stops come from app.userMesEtity and codes
     * come from the intent. dates holds one copy of the joined date string per passenger, for the
     * list adapter.
     */
    private String[] names = null;
    private String[] phones = null;
    private String[] upStops = null;
    private String[] codes = null;
    private String[] dates = null;
    /**
     * First discount returned by the server, or null if none has arrived; submit sends its id, or
     * an empty string when it is null.
     */
    private DiscountBean discountBean;
    private String totalPrice;
    private TextView sub_order_discount;
    private TextView discount_name;

    // 提示框
    private Dialog dialog;

    /**
     * Shared application object whose userMesEtity holds the booking being confirmed; most methods
     * here read from it.
     */
    PublicApplication app;

    /**
     * 页面初始化方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_order_detail_layout, true);
        setTitle("确认订单");
        // initView has to run first, because initData writes into the views it binds.
        initView();
        initData();
    }

    /**
     * Fills the screen from the intent and from app.userMesEtity, then asynchronously requests the
     * discount that fills the discount labels.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The intent must carry a "phones" string array extra; without it, reading its length
            // fails.
            int num = intent.getStringArrayExtra("phones").length;
            names = new String[num];
            codes = new String[num];
            phones = new String[num];
            upStops = new String[num];
            names = app.userMesEtity.getNames();
            // codes is the only passenger array taken from the intent; the other arrays come from
            // app.userMesEtity.
            codes = intent.getStringArrayExtra("codes");
            phones = app.userMesEtity.getPhones();
            upStops = app.userMesEtity.getUpStationNames();
        }
        orderLineName.setText(app.userMesEtity.getLineName());
        // Trims the station name and drops its last character, so a trimmed name of 5 characters
        // shows as its first 4. A name that is empty after trimming shows as "".
        upStop.setText(app.userMesEtity.getOnStation().trim().length() > 0 ? app.userMesEtity.getOnStation().trim().substring(0, app.userMesEtity.getOnStation().trim().length() - 1) : "");
        downStop.setText(app.userMesEtity.getOffStation().trim().length() > 0 ? app.userMesEtity.getOffStation().trim().substring(0, app.userMesEtity.getOffStation().trim().length() - 1) : "");
        orderStartGoTime.setText(app.userMesEtity.getUserSelectedGoTime());

        // Gives every passenger row the same date text. For selected dates ["A","B"] the buffer is
        // "A,B," and the cut gives "A,B". With no selected dates, dates stays null.
        if (app.userMesEtity.getUserSelectGoList() != null && app.userMesEtity.getUserSelectGoList().size() > 0) {
            dates = new String[names.length];
            StringBuffer sbDate = new StringBuffer();
            for (String s : app.userMesEtity.getUserSelectGoList()) {
                sbDate.append(s + ",");
            }
            for (int i = 0; i < dates.length; i++) {
                dates[i] = sbDate.toString().substring(0, sbDate.toString().length() - 1);
            }
        }
        // User type "1" lists passengers by their codes and any other type lists them by name;
        // submit makes the same choice.
        if (app.userMesEtity.getUserType().equals("1")) {
            listView.setAdapter(new PassengerDetailAdapter(this, codes, phones, upStops, dates));
        } else {
            listView.setAdapter(new PassengerDetailAdapter(this, names, phones, upStops, dates));
        }
        // Total = single price × passenger count × number of selected dates. For example, price 5
        // with 2 passengers and 3 dates gives "30.0元" in Double's formatting. The single price
        // must parse as a double.
        orderTotalPrice.setText(Double.valueOf(app.userMesEtity.getSinglePrice()) * phones.length * app.userMesEtity.getUserSelectGoList().size() + "元");
        orderSinglePrice.setText(app.userMesEtity.getSinglePrice() + "元");
        orderAmount.setText(phones.length + "人");

        // pDate is used only in the log line below.
        String pDate = "";
        if (app.userMesEtity.getUserSelectGoList().size() > 0) {
            pDate = Tools.List2String(app.userMesEtity.getUserSelectGoList());
        }

        // Logs the request parameters with the password written as "***".
        LogBus.i(TAG, "getLineDetailPrice@params = " + Tools.arrayToString(new String[][]{
                {"phone", app.userMesEtity.getPhone()},
                {"password", "***"},
                {"stationLineId", app.userMesEtity.getStationLineId()},
                {"dateList", pDate},
                {"num", phones.length + ""}}));

        // Unlike the list text, this string keeps the trailing comma: "A,B,".
        StringBuffer sbDate = new StringBuffer();
        for (String s : app.userMesEtity.getUserSelectGoList()) {
            sbDate.append(s + ",");
        }
        // Asks for a discount for this line, plan, date string and passenger count (names.length);
        // the discount labels stay unset until a reply arrives.
        NetApi.getOrderDiscount(this,
                app.userMesEtity.getLineId(),
                app.userMesEtity.getPlanId(),
                sbDate.toString(),
                String.valueOf(names.length), new NetResponseListener(this, false) {
                    @Override
                    protected void onSuccess(NetResponseResult result) {

                        DiscountResult d = new GsonBuilder().create().fromJson(result.getJsonStr(), DiscountResult.class);

                        if (d != null) {
                            if (d.getData() != null) {
                                // Only the first discount returned is used.
                                if (d.getData().size() > 0) {
                                    discountBean = d.getData().get(0);
                                    // The rate is multiplied by ten for the 折 label; for example,
                                    // rate 0.8 shows "8.0折".
                                    sub_order_discount.setText((Double.valueOf(discountBean.getDiscountRate()) * 10) + "折");
                                    discount_name.setText(discountBean.getDiscountName());
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, String jsonStr) {
                        // Shows the server's text only when it is non-empty, then hands the error
                        // to the base listener.
                        if (jsonStr != null) {
                            if (!jsonStr.equals("")) {
                                Toast.makeText(CommonOrderDetailActivity.this, jsonStr, Toast.LENGTH_SHORT).show();
                            }
                        }
                        super.onFailure(error, jsonStr);
                    }
                });
    }

    /**
     * Binds the views and listeners and shows the selected dates. It must run before initData,
     * which fills these views.
     */
    public void initView() {
        submitBtn = (Button) findViewById(R.id.sub_btn);
        orderLineName = (TextView) findViewById(R.id.sub_order_linename);
        orderStartGoTime = (TextView) findViewById(R.id.sub_order_gotime);
        orderStartDate = (TextView) findViewById(R.id.sub_order_startdate);
        discount_name = (TextView) findViewById(R.id.discount_name);
        orderStartDateLinear = (RelativeLayout) findViewById(R.id.sub_order_startdate_linear);
        upStop = (TextView) findViewById(R.id.line_detail_upbus_stop);
        downStop = (TextView) findViewById(R.id.line_detail_downbus_stop);
        // Both stop labels open the same station preview for this line's stationLineId.
        upStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonOrderDetailActivity.this, StationPreviewActivity.class);
                intent.putExtra("stationLineId", app.userMesEtity.getStationLineId());
                startActivity(intent);
            }
        });
        downStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonOrderDetailActivity.this, StationPreviewActivity.class);
                intent.putExtra("stationLineId", app.userMesEtity.getStationLineId());
                startActivity(intent);
            }
        });
        orderSinglePrice = (TextView) findViewById(R.id.sub_order_singleprice);
        orderTotalPrice = (TextView) findViewById(R.id.sub_order_totalprice);
        sub_order_discount = (TextView) findViewById(R.id.sub_order_discount_value);
        orderAmount = (TextView) findViewById(R.id.sub_order_pricenum);
        checkDays = (TextView) findViewById(R.id.sub_order_item_date);
        checkDays.setOnClickListener(new OnClickEvent());

        // The date label keeps the trailing comma; for example, dates A and B show as "A,B,".
        StringBuffer sbDate = new StringBuffer();
        for (String s : app.userMesEtity.getUserSelectGoList()) {
            sbDate.append(s + ",");
        }
        checkDays.setText(sbDate.toString());

        listView = (ListViewForScrollView) findViewById(R.id.order_passener_info_listview);
        listView.setDivider(null);
        // The date label and the submit button share OnClickEvent, which acts on the id of the
        // tapped view.
        submitBtn.setOnClickListener(new OnClickEvent());
    }

    /**
     * Handles the date label, which opens the calendar, and the submit button, which posts the
     * order.
     */
    private class OnClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.sub_order_item_date) {


                    //对选择的日期进行排序
                    Collections.sort(app.userMesEtity.getUserSelectGoList(), new ComparatorDate());


                    // After sorting, element 0 is the earliest date and the last element is the
                    // latest, which become startDate and endDate. This needs at least one selected
                    // date.
                    Intent intentCalendarDetailActivity = new Intent(CommonOrderDetailActivity.this, CalendarDetailActivity.class);
                    intentCalendarDetailActivity.putExtra("accessMode", "2");
                    intentCalendarDetailActivity.putExtra("calendarState", "1");
                    intentCalendarDetailActivity.putExtra("startDate", app.userMesEtity.getUserSelectGoList().get(0));
                    intentCalendarDetailActivity.putExtra("endDate", app.userMesEtity.getUserSelectGoList().get(app.userMesEtity.getUserSelectGoList().size() - 1));
                    intentCalendarDetailActivity.putExtra("goDate", app.userMesEtity.getGoDate());
                    intentCalendarDetailActivity.putExtra("userSelectedGoDate", app.userMesEtity.getUserSelectGoList());
                    startActivity(intentCalendarDetailActivity);
            } else if (id == R.id.sub_btn) {
                        /*
                         * 提交订单
						 */
                    List<SubmitBookOrderBean> orderBeans = new ArrayList<>();
                    // Builds one passenger bean per phone and reads names and stops by the same
                    // position.
                    String phones[] = app.userMesEtity.getPhones();
                    String nameArray[] = app.userMesEtity.getNames();
                    String stops[] = app.userMesEtity.getUpStationNames();
                    List<CStopBean> list = app.userMesEtity.getcStopBeanArrayList();
                    for (int i = 0; i < phones.length; i++) {
                        SubmitBookOrderBean submitBookOrderBean = null;
                        String stopId = null;
                        // Looks up the stop id for the passenger's boarding stop name. If several
                        // stops match, the last one wins; if none matches, stopId stays null.
                        for (int j = 0; j < list.size(); j++) {
                            if (stops[i].equals(list.get(j).getStopName())) {
                                stopId = list.get(j).getStopId();
                            }
                        }

                        // Uses the same userType rule as the list: type "1" sends the intent's
                        // codes in place of names.
                        if (app.userMesEtity.getUserType().equals("1")) {

                            submitBookOrderBean = new SubmitBookOrderBean(codes[i], phones[i], stopId, "");
                        } else {
                            submitBookOrderBean = new SubmitBookOrderBean(nameArray[i], phones[i], stopId, "");
                        }
                        orderBeans.add(submitBookOrderBean);
                    }
                    // Stored in the field; like the discount request, it keeps the trailing comma.
                    sbDate = new StringBuffer();
                    for (String s : app.userMesEtity.getUserSelectGoList()) {
                        sbDate.append(s + ",");
                    }


                    Map<String, String> params = new HashMap<String, String>();
                    params.put("lineId", app.userMesEtity.getLineId());
                    params.put("planId", app.userMesEtity.getPlanId());
                    // Sends an empty discountId when no discount has arrived.
                    if (discountBean != null) {
                        params.put("discountId", discountBean.getDiscountId());
                    } else {
                        params.put("discountId", "");
                    }

                    // The passengers go as a JSON array of the beans.
                    params.put("passengers", new GsonBuilder().create().toJson(orderBeans));
                    params.put("dates", sbDate.toString());
                    params.put("access_token", WbusPreferences.getInstance().getAuthtoken());
                    HttpBusClient httpBusClient = new HttpBusClient(CommonOrderDetailActivity.this);
                    httpBusClient.setUrl(CustomizeConstant.BUS_ROUTE_SUBMIT_ORDER);
                    httpBusClient.setRequestStringParamsWithLogin(params);
                    httpBusClient.post(new HttpBusClient.HttpResponseInterface() {
                        @Override
                        public void onHttpResponseSuccess(String responseString) {
                            if (!TextUtils.isEmpty(responseString)) {
                                ResultBean resultBean = new GsonBuilder().create().fromJson(responseString, ResultBean.class);
                                if (resultBean != null) {
                                    // On resultCode "1", opens MyOrderActivity with CLEAR_TOP. If
                                    // that activity is already in the task, the activities above
                                    // it, this one included, are closed.
                                    if ("1".equals(resultBean.getResultCode())) {
                                        ToastUtils.show("订单提交成功");
                                        Intent intent = new Intent(CommonOrderDetailActivity.this, MyOrderActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(resultBean.getResultDes());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHttpResponseFailure(String exceptionMsg) {
                            // A transport failure shows a generic "try again later" toast; the
                            // order screen stays open.
                            ToastUtils.show("订单提交失败，请稍后重试");
                        }

                        @Override
                        public void onHttpRefreshedToken(String exceptionMsg) {

                        }
                    });
            }
        }
    }

    /**
     * Both dialog buttons only dismiss the dialog, so OK and Cancel behave the same.
     */
    public HintDialog.HintOnClickListener listener = new HintDialog.HintOnClickListener() {
        @Override
        public void OnClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_button_ok) {
                    dialog.dismiss();
            } else if (id == R.id.dialog_button_cancel) {
                    dialog.dismiss();
            }

        }
    };
}
