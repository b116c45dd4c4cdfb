/*
 * Lets the user pick refund dates per passenger for a customized-bus order and submit a refund.
 * onCreate fills the header from the OrderInfoResult passed by the detail screen, then initData
 * asks the server for the refundable order and replaces that result, and setListViewData turns it
 * into parallel arrays for RefundDetailAdapter. Date lists returned to onActivityResult are stored
 * per passenger in dateSelect. The submit button runs refundCashValue, which serialises the
 * passengers into backInfos and asks the server for the amount; confirming the dialog then calls
 * refund, which sends the same backInfos, so refund must follow refundCashValue.
 */
package com.zt.cbus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.RefundDetailAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.OrderInfoDatesBean;
import com.zt.publicmodule.core.model.OrderInfoPassengerBean;
import com.zt.publicmodule.core.model.OrderInfoResult;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ListViewForScrollView;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    定制车退款详情
 */

public class COrderRefundDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the result passed from the detail screen, then is replaced by the refundable-order
     * reply; refundCashValue reads passengers from whichever is current.
     */
    private OrderInfoResult orderInfoResult = null;
    private String[] names;
    private String[] phones;
    private String[] upStops;
    private String[] dates;  //搭乘日期
    private String[] dateSelect; //退款日期

    private String orderId = null;

    /**
     * Last date list returned to onActivityResult; only its joined form in dateSelect is read
     * afterwards.
     */
    private ArrayList<String> dateList;

    private RefundDetailAdapter mRefundDetailAdapter;

    /**
     * Built by refundCashValue and reused by refund, so both requests carry the same passengers
     * and dates.
     */
    private String backInfos;  //OrderInfoPassengerBean对象数组的json

    /**
     * Taken from the plan status of the reply and handed to the adapter; "1" makes refundCashValue
     * send only the picked dates.
     */
    private String lineType = ""; //线路类型

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_c_order_refund_detail_layout, true, true, false);
        orderId = getIntent().getStringExtra("orderId");
        // The header views below are filled from this extra straight away, before any network
        // reply.
        orderInfoResult = (OrderInfoResult) getIntent().getSerializableExtra("orderInfoResult");
        findViewById(R.id.sub_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.sub_order_linename)).setText(orderInfoResult.getData().getLineName());
        ((TextView) findViewById(R.id.sub_order_gotime)).setText(orderInfoResult.getData().getDepartTime());
        ((TextView) findViewById(R.id.sub_order_singleprice)).setText(orderInfoResult.getData().getPrice());
        ((TextView) findViewById(R.id.sub_order_pricenum)).setText(orderInfoResult.getData().getPassengersNum());
        ((TextView) findViewById(R.id.sub_order_totalprice)).setText("￥" + orderInfoResult.getData().getCashValue());
        setTitle("申请退款");
        initData();
    }

    /**
     * Posts the order id and token; the failure callbacks do nothing, leaving the header from the
     * passed result and no list.
     */
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        map.put("orderId", orderId);
        HttpBusClient client = new HttpBusClient(this);
        client.setUrl(CustomizeConstant.BUS_ROUTE_PAID_CAN_REFUND);
        client.setRequestStringParamsWithLogin(map);
        client.post(new HttpBusClient.HttpResponseInterface() {

            @Override
            public void onHttpResponseSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The new parse overwrites the field even when it yields null or no data, in
                    // which case the list is not built.
                    orderInfoResult = new GsonBuilder().create().fromJson(response, OrderInfoResult.class);
                    if (orderInfoResult != null && orderInfoResult.getData() != null) {
                        setListViewData();
                    }
                }
            }

            @Override
            public void onHttpResponseFailure(String response) {

            }

            @Override
            public void onHttpRefreshedToken(String response) {

            }
        });
    }

    /**
     * Builds one row per passenger as the detail screen does, plus an empty dateSelect slot per
     * passenger that is passed to the adapter and later filled by onActivityResult. A passenger
     * with no dates leaves its dates entry null.
     */
    void setListViewData() {
        if (orderInfoResult.getData().getPassengers() != null && orderInfoResult.getData().getPassengers().size() > 0) {
            names = new String[orderInfoResult.getData().getPassengers().size()];
            phones = new String[orderInfoResult.getData().getPassengers().size()];
            upStops = new String[orderInfoResult.getData().getPassengers().size()];
            dates = new String[orderInfoResult.getData().getPassengers().size()];
            dateSelect = new String[orderInfoResult.getData().getPassengers().size()];

            for (int i = 0; i < orderInfoResult.getData().getPassengers().size(); i++) {
                names[i] = orderInfoResult.getData().getPassengers().get(i).getPassengerName();
                phones[i] = orderInfoResult.getData().getPassengers().get(i).getPassengerPhone();
                upStops[i] = orderInfoResult.getData().getPassengers().get(i).getOnStop();

                List<OrderInfoDatesBean> datesList = orderInfoResult.getData().getPassengers().get(i).getDates();

                StringBuffer sb = new StringBuffer();
                if (datesList != null && datesList.size() > 0) {
                    for (OrderInfoDatesBean bean : datesList) {
                        sb.append(bean.getDate() + ",");
                    }
                    // Cuts the trailing comma, so dates a and b become "a,b".
                    dates[i] = sb.toString().substring(0, sb.length() - 1);
                }
            }

            lineType = orderInfoResult.getData().getPlan().getPlanStatus();
            mRefundDetailAdapter = new RefundDetailAdapter(this, names, phones, upStops, dates, dateSelect, lineType);
            ListViewForScrollView listview = (ListViewForScrollView) findViewById(R.id.order_passener_info_listview);
            listview.setAdapter(mRefundDetailAdapter);
            // The submit button is made visible only when at least one passenger has a date;
            // otherwise it keeps the layout's visibility.
            if (!isDatesEmpty(orderInfoResult.getData().getPassengers())) {
                findViewById(R.id.sub_btn).setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // At least one passenger must have a pick before the amount is asked for.
        if (R.id.sub_btn == v.getId()) {
            if (isDateSelectEmpty()) {
                ToastUtils.show("请选择退款日期");
                return;
            }
            refundCashValue();
        }
    }

    /**
     * 判断是否没有退款日期
     */
    boolean isDatesEmpty(List<OrderInfoPassengerBean> list) {
        // Returns true for an empty list or when every passenger's date list is null or empty;
        // stops at the first passenger that has a date.
        boolean isdateEmpty = true;
        for (OrderInfoPassengerBean bean : list) {
            if (bean.getDates() != null && bean.getDates().size() > 0) {
                isdateEmpty = false;
                break;
            }
        }
        return isdateEmpty;
    }

    /**
     * 判断是否选择退款日期
     */
    boolean isDateSelectEmpty() {
        // True when every slot is null or empty, so one pick for any passenger is enough to
        // continue.
        boolean isDateSelectEmpty = true;
        for (String str : dateSelect) {
            if (!TextUtils.isEmpty(str)) {
                isDateSelectEmpty = false;
                break;
            }
        }
        return isDateSelectEmpty;
    }

    /**
     * Submits the refund with the backInfos left by refundCashValue. A resultCode of "1" closes
     * the screen; any other code shows the server's resultDes. Empty or unparseable replies and
     * failures show nothing.
     */
    void refund() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        map.put("backInfos", backInfos);
        map.put("orderBackType", "1");
        map.put("orderId", orderId);
        HttpBusClient client = new HttpBusClient(this);
        client.setUrl(CustomizeConstant.BUS_ROUTE_APPLY_RERUND);
        client.setRequestStringParamsWithLogin(map);
        client.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultCode = jsonObject.getString("resultCode");
                        String resultDes = jsonObject.getString("resultDes");
                        if ("1".equals(resultCode)) {
                            ToastUtils.show("申请退款成功");
                            finish();
                        } else {
                            ToastUtils.show(resultDes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHttpResponseFailure(String response) {

            }

            @Override
            public void onHttpRefreshedToken(String response) {

            }
        });
    }

    /**
     * Asks the server for the refund amount before asking the user to confirm. When lineType is
     * "1", each passenger bean is cut down while backInfos is built and then gets its dates back.
     * A passenger with nothing picked is kept but
     * gets an empty date list. For other line types, every passenger is sent with all dates.
     */
    void refundCashValue() {
        // This is the live passenger list of the result, so setDates below changes the beans held
        // in orderInfoResult.
        List<OrderInfoPassengerBean> list = orderInfoResult.getData().getPassengers();
        // Snapshot of each passenger's own list reference, used to put the beans back once
        // backInfos is built; without it a second tap would start from the cut-down lists.
        List<List<OrderInfoDatesBean>> originalDates = new ArrayList<>();
        for (OrderInfoPassengerBean passenger : list) {
            originalDates.add(passenger.getDates());
        }
        //线路类型为"1"时，只保留所选的退款日期
        if (!TextUtils.isEmpty(lineType) && lineType.equals("1")) {
            for (int i = 0; i < list.size(); i++) {
                OrderInfoPassengerBean bean = list.get(i);
                List<OrderInfoDatesBean> listBean = bean.getDates();
                List<OrderInfoDatesBean> selectListBean = new ArrayList<>();
                if (!TextUtils.isEmpty(dateSelect[i])) {
                    // Each picked date keeps every bean with the same date text, in the order of
                    // the picks, so picks "b,a" over beans a, b, c give [b, a]. A pick that
                    // matches no bean adds nothing.
                    String[] date = dateSelect[i].split(",");
                    for (String selectDate : date) {
                        for (OrderInfoDatesBean beanDate : listBean) {
                            if (selectDate.equals(beanDate.getDate())) {
                                selectListBean.add(beanDate);
                            }
                        }
                    }
                    bean.setDates(selectListBean);
                } else {
                    // A passenger with no pick is still sent, with an empty date list.
                    bean.setDates(new ArrayList<OrderInfoDatesBean>());
                }
            }
        }
        // Serialises the same list as list, while the cut-down dates are in place.
        backInfos = new GsonBuilder().create().toJson(orderInfoResult.getData().getPassengers());
        // Puts the original lists back by position; the list was not resized, so the indexes still
        // match.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setDates(originalDates.get(i));
        }
        Map<String, String> map = new HashMap<>();
        map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        map.put("orderId", orderId);
        map.put("backInfos", backInfos);
        HttpBusClient client = new HttpBusClient(this);
        client.setUrl(CustomizeConstant.BUS_ROUTE_CAN_REFUND_CASH);
        client.setRequestStringParamsWithLogin(map);
        client.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultCode = jsonObject.getString("resultCode");
                        // Only resultCode "1" with a non-empty price opens the confirm dialog; an
                        // empty price does nothing.
                        if ("1".equals(resultCode)) {
                            JSONObject jo = jsonObject.getJSONObject("data");
                            String cashvalue = jo.getString("price");
                            if (!TextUtils.isEmpty(cashvalue)) {
                                showRefundDialog(cashvalue);
                            }
                        } else {
                            // Any other code closes the screen after the toast.
                            ToastUtils.show("申请退款操作失败");
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHttpResponseFailure(String response) {

            }

            @Override
            public void onHttpRefreshedToken(String response) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted and a missing intent is ignored; "index" defaults to 0 when
        // absent.
        if (null != data) {
            int index = data.getIntExtra("index", 0);
            dateList = (ArrayList<String>) data.getSerializableExtra("data");
            if (dateList != null && dateList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (String str : dateList) {
                    sb.append(str + ",");
                }
                // Stores the picks joined with commas, so ["a","b"] becomes "a,b", which
                // refundCashValue splits again. An empty or missing list leaves the old pick in
                // place.
                dateSelect[index] = sb.toString().substring(0, sb.length() - 1);
                mRefundDetailAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 退款提醒弹窗
     */
    void showRefundDialog(final String cashvalue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(COrderRefundDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage("退款金额为：¥" + cashvalue + "元，确定要退款吗");
        // Cancelling closes the whole screen, not just the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // Confirming sends the refund with the backInfos that produced the quoted amount.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                refund();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
