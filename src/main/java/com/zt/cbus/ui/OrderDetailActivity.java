/*
 * Shows one order with its passengers. On create it reads the launch intent's "type", "orderId",
 * "phone" and "password" extras and asks the server for the order detail. The response callback
 * fills the header views and the passenger list, and decides whether the title-bar right button
 * appears. The fields orderEntity, lineEntity and userList stay null until that response arrives,
 * so the passenger click handler, the map click handler and the right-button handler all work on
 * state written by initData's callback. The right button closes the order after a confirm dialog
 * when the screen was opened with FROM_PAYMENT; otherwise it opens the refund screen.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.adapter.OrderPassengerDetailAdapter;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.OrderArrayListEntity;
import com.zt.publicmodule.core.model.OrderDetailEntity;
import com.zt.publicmodule.core.model.OrderEntity;
import com.zt.publicmodule.core.model.OrderSubEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.wbus.ui.BaseActivity;

import java.util.List;

import org.json.JSONException;

/**
 * 订单详情，包含订单里的乘客详情
 */
public class OrderDetailActivity extends BaseActivity {
    private final static String TAG="OrderDetailActivity";
    private OrderArrayListEntity orderEntity;
    private OrderSubEntity lineEntity;
    private List<OrderDetailEntity> userList;
    private String orderId;
    private ListView listView;
    private TextView orderDate, orderLineName,orderLineNum,orderStartGoTime, orderStartDate, orderSinglePrice, orderTotalPrice;
    private LinearLayout orderStartDateLinear;
    private String phone;
    private String pwd;
    private TextView upStop, downStop;
    private RelativeLayout intoMap; // 进入地图

    /**
     * Callers put this value in the "type" extra. It selects both the title's right-button label
     * and what that button does.
     */
    public static final int FROM_PAYMENT = 1104;
    public static final int FROM_ORDER_LIST = 1105;
    /**
     * Read once in onCreate and also handed to the passenger adapter, so the source screen can
     * change how each passenger row is built.
     */
    private int typeFlag = 0; // 来源：FROM_PAYMENT 或其他（如 FROM_ORDER_LIST）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout, true);
        // A missing extra yields 0, which falls into the else branch: the button is labelled
        // "申请退款" and tapping it opens the refund screen.
        typeFlag = getIntent().getIntExtra("type", 0);
        // 1104 is the value of FROM_PAYMENT.
        if (typeFlag == 1104) {
            setTitle("订单详情", "删除订单");
        } else {
            setTitle("订单详情", "申请退款");
        }
        // initView must run before initData, because the network callback writes into the views
        // looked up there. initView also hides the right button, which the callback may later
        // reveal.
        initView();
        initData();
    }

    public void initData() {
        Intent intentOrderList = getIntent();
        if (intentOrderList != null) {
            orderId = intentOrderList.getStringExtra("orderId");
            phone = intentOrderList.getStringExtra("phone");
            pwd = intentOrderList.getStringExtra("password");
            // The real password goes to the server. logParams is a copy with the password replaced
            // by "***", so the log line never carries it.
            String[][] params = {{"phone", phone}, {"password", pwd},
                    {"orderId", orderId}};
            String[][] logParams = {{"phone", phone}, {"password", "***"},
                    {"orderId", orderId}};
            LogBus .i(TAG, "alreadyPayOrderDetail@params = " + Tools.arrayToString(logParams));
            NetApi.orderDetail(this, params, new NetResponseListener(this,
                    false) {

                @Override
                protected void onSuccess(NetResponseResult netResponseResult) {
                    // A response without a body is reported as a network error, and no view is
                    // filled.
                    if (netResponseResult.getJsonStr() == null) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Parsing walks order → station line → passenger array. Only
                            // JSONException is caught here; it shows a server-error toast and
                            // leaves the views unfilled.
                            OrderEntity od = ParseJSON.orderDetail(netResponseResult.getDataJSONObject());
                            orderEntity = od.getOrderJson();
                            lineEntity = orderEntity.getStationLineJson();
                            userList = lineEntity.getUserArray();

                            orderLineName.setText(lineEntity.getStartName()
                                    + " --> " + lineEntity.getEndName());
                            orderLineNum.setText(lineEntity.getLineNum());
                            orderDate.setText(orderEntity.getOrderDate());
                            // State "0" (date pending) shows the start-date row with the order's
                            // start date. State "1" hides the row. Any other state leaves the row
                            // as the layout defines it.
                            if(lineEntity.getState().equals("0")){//待定日期
                                orderStartDateLinear.setVisibility(View.VISIBLE);
                                orderStartDate.setText(orderEntity.getStartDate());
                            } else if(lineEntity.getState().equals("1")){
                                orderStartDateLinear.setVisibility(View.GONE);
                            }
                            orderStartGoTime.setText(lineEntity
                                    .getDepartureTime());
                            upStop.setText(lineEntity.getOnStation());
                            downStop.setText(lineEntity.getOffStation());
                            orderTotalPrice.setText(orderEntity
                                    .getTotalPrice() + "元");
                            String singlePrice = orderEntity.getSinglePrice();
                            orderSinglePrice.setText(singlePrice
                                    + "元");
                            // The list holds one row per entry of userList. Click positions below
                            // index into the same list.
                            listView.setAdapter(new OrderPassengerDetailAdapter(
                                    OrderDetailActivity.this, userList, typeFlag));
                            // The right button becomes visible only when the order's refund flag
                            // is "1". This holds whichever label the title set, so a FROM_PAYMENT
                            // order with another flag keeps the button hidden.
                            if(orderEntity.getRefund().equals("1")){
                                rightButton.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // Only a non-empty server message is toasted. The superclass handler still
                    // runs in every case.
                    if(content != null && !content.equals("")){
                        Toast.makeText(getContext(),content,Toast.LENGTH_SHORT).show();
                    }
                    super.onFailure(error, content);
                }
            });
        }
    }

    public void initView() {
        // Hidden until the detail response decides otherwise. This stops the button from acting on
        // an order that is not loaded yet.
        rightButton.setVisibility(View.GONE);
        orderDate = (TextView) findViewById(R.id.sub_order_date);
        orderLineName = (TextView) findViewById(R.id.sub_order_linename);
        orderLineNum = (TextView) findViewById(R.id.sub_order_line_num);
        orderStartGoTime = (TextView) findViewById(R.id.sub_order_gotime);
        orderStartDate = (TextView) findViewById(R.id.sub_order_startdate);
        orderStartDateLinear = (LinearLayout) findViewById(R.id.sub_order_startdate_linear);
        intoMap = (RelativeLayout) findViewById(R.id.line_detail_map_image); // 进入地图
        intoMap.setOnClickListener(new OnClickEvent());
        upStop = (TextView) findViewById(R.id.line_detail_upbus_stop);
        downStop = (TextView) findViewById(R.id.line_detail_downbus_stop);
        orderSinglePrice = (TextView) findViewById(R.id.sub_order_singleprice);
        orderTotalPrice = (TextView) findViewById(R.id.sub_order_totalprice);
        listView = (ListView) findViewById(R.id.order_passener_info_listview);
        // The branch depends on the line state. "0" shows "日期待定". "1" or "2" opens the calendar
        // screen for the tapped passenger if that passenger has a date list, else shows "无订购日期".
        // Any other state also shows "无订购日期".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (lineEntity.getState().equals("0")) {// 待定日期
                    Toast.makeText(getApplicationContext(), "日期待定",
                            Toast.LENGTH_SHORT).show();
                } else if (lineEntity.getState().equals("1")
                        || lineEntity.getState().equals("2")) {
                    if (ValidateUtils.isNotEmpty(userList.get(position)
                            .getDateList())) {
                        Intent intent = new Intent(OrderDetailActivity.this,
                                CalendarDetailActivity.class);
                        intent.putExtra("accessMode", "2");
                        intent.putExtra("calendarState", "2");
                        // The passenger's start and end times bound the calendar. The date list
                        // string is turned into a list by Tools.String2List and passed as the
                        // selected go-dates.
                        intent.putExtra("startDate", userList.get(position)
                                .getStartTime());
                        intent.putExtra("endDate", userList.get(position)
                                .getEndTime());
                        intent.putExtra("goDate", "");
                        intent.putExtra("userSelectedGoDate", Tools
                                .String2List(userList.get(position).getDateList()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "无订购日期",
                                Toast.LENGTH_SHORT).show();
                    }
                } else { // 其他
                    Toast.makeText(getApplicationContext(), "无订购日期",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        super.handleTitleBarRightButtonEvent();
        // Taps before the detail response arrives find orderEntity null and do nothing.
        if(orderEntity != null){
            if(typeFlag == FROM_PAYMENT){
                // confirm() runs only after the user accepts the dialog shown below. It sends the
                // same phone/password/orderId triple as the detail request.
                CustomDialog.DialogListenerImpl dialogListener = new CustomDialog.DialogListenerImpl(){
                    @Override
                    public void confirm() {
                        String[][] params = {{"phone", phone}, {"password", pwd},
                                {"orderId", orderId}};
                        String[][] logParams = {{"phone", phone}, {"password", "***"},
                                {"orderId", orderId}};
                        LogBus.i(TAG,"closeOrder@params = "+ Tools.arrayToString(logParams));
                        NetApi.closeOrder(OrderDetailActivity.this, params, new NetResponseListener(OrderDetailActivity.this,
                                false) {
                            @Override
                            protected void onSuccess(NetResponseResult netResponseResult) {
                                Toast.makeText(getApplicationContext(), "订单删除成功！",
                                        Toast.LENGTH_SHORT).show();
                                // After a successful close the detail screen finishes, because the
                                // order it shows no longer exists.
                                finish();
                            }
                            @Override
                            protected void onFailure(Throwable error,
                                                     String content) {
                                if(content != null && !content.equals("")){
                                    Toast.makeText(OrderDetailActivity.this,content,Toast.LENGTH_SHORT).show();
                                }
                                super.onFailure(error, content);
                            }
                        });
                    }
                };
                new CustomDialog(this,R.style.MyDialog,"确定要删除订单吗？",dialogListener).show();
            }else{
                Intent intentApplyRefund = new Intent(this,ApplyRefundActivity.class);
                // The refund screen gets the order id from the parsed server entity, not from the
                // launch intent's extra.
                intentApplyRefund.putExtra("orderId",orderEntity.getOrderId());
                startActivity(intentApplyRefund);
            }
        }
    }
    /**
     * Handles taps on the map area. When the line is loaded and has a non-empty image URL, it
     * fills an AccessCooperate with a title, that URL and an empty param. Otherwise it shows
     * "暂无站点图片".
     */
    private class OnClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.line_detail_map_image) {
                // The null check matters because the area can be tapped before the detail response
                // sets lineEntity.
                if (lineEntity != null
                        && !lineEntity.getImageUrl().equals("")) {
                    // 进入地图
                    AccessCooperate accessCooperate = new AccessCooperate();
                    accessCooperate.setName("地点详情");
                    accessCooperate.setLink(lineEntity.getImageUrl());
                    accessCooperate.setParam("");
                } else {
                    Toast.makeText(getApplicationContext(), "暂无站点图片",
                            Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
}
