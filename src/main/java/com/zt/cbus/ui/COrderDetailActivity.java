/*
 * Shows the details of one customized-bus order, identified by the "orderId" extra. onCreate wires
 * the clicks and calls initData, which posts the order id with the stored auth token. A reply with
 * data fills the price fields, then setListViewData builds the per-passenger arrays for the list
 * and getLineDetail fetches the line's stops to list boarding and alighting names. The parsed
 * result and the passenger arrays are kept in fields so the title's right text can pass names,
 * phones and boarding stops to CheckQrcodeActivity, and the bottom button can pass the whole
 * result to COrderRefundDetailActivity.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.PassengerDetailAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.CStopBean;
import com.zt.publicmodule.core.model.CStopResult;
import com.zt.publicmodule.core.model.OrderInfoDatesBean;
import com.zt.publicmodule.core.model.OrderInfoResult;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ListViewForScrollView;
import com.zt.wbus.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    定制车订单详情
 */

public class COrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the launching intent and sent both to the detail request and to the refund
     * screen.
     */
    private String orderId = null;
    /**
     * Boarding stop names collected by getLineDetail, each followed by a comma; this class appends
     * to the buffer and never clears it.
     */
    private StringBuffer onsb = new StringBuffer();
    private StringBuffer offsb = new StringBuffer();

    /**
     * Null until a detail reply with data arrives, so the QR and station clicks check it for null
     * before reading it.
     */
    private OrderInfoResult orderInfoResult = null;
    /**
     * Parallel arrays indexed by passenger position, filled by setListViewData; they stay null
     * when no reply with passengers has arrived.
     */
    private String[] names;
    private String[] phones;
    private String[] upStops;
    private String[] dates;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_c_order_detail_layout, true, true, true);
        orderId = getIntent().getStringExtra("orderId");
        findViewById(R.id.sub_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.line_detail_upbus_stop)).setOnClickListener(this);
        ((TextView) findViewById(R.id.line_detail_downbus_stop)).setOnClickListener(this);
        setTitle("订单详情");
        setRightText("查看乘车码");
        // The request is asynchronous, so the fields above are filled only after onCreate returns.
        initData();
        setTitleClickListener(new TitleClickListener() {
            @Override
            public void rightTextClick() {
                // Opens the QR screen only once an order id has come back; the three arrays are
                // passed as they stand.
                if (orderInfoResult != null && orderInfoResult.getData() != null && !TextUtils.isEmpty(orderInfoResult.getData().getOrderId())) {
                    Intent intent = new Intent(COrderDetailActivity.this, CheckQrcodeActivity.class);
                    intent.putExtra("names", names);
                    intent.putExtra("phones", phones);
                    intent.putExtra("upStops", upStops);
                    intent.putExtra("orderId", orderInfoResult.getData().getOrderId());
                    startActivity(intent);
                }
            }
        });
    }

    public void initData() {
        Map<String, String> map = new HashMap<>();
        // The token and the order id are the only parameters of the detail request.
        map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        map.put("orderId", orderId);
        HttpBusClient client = new HttpBusClient(this);
        client.setUrl(CustomizeConstant.BUS_ROUTE_PAID_DETAIL_LIST);
        client.setRequestStringParamsWithLogin(map);
        client.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // This field also feeds the refund screen and the station preview clicks, so
                    // both use the latest response that held data.
                    OrderInfoResult result = new GsonBuilder().create().fromJson(response, OrderInfoResult.class);
                    // A reply that parses to nothing or lacks data leaves the previous result and
                    // the views untouched.
                    if (result == null || result.getData() == null) {
                        return;
                    }
                    orderInfoResult = result;
                    ((TextView) findViewById(R.id.sub_order_linename)).setText(orderInfoResult.getData().getLineName());
                    ((TextView) findViewById(R.id.sub_order_gotime)).setText(orderInfoResult.getData().getDepartTime());
                    ((TextView) findViewById(R.id.sub_order_singleprice)).setText("￥" + orderInfoResult.getData().getPrice());
                    ((TextView) findViewById(R.id.sub_order_pricenum)).setText(orderInfoResult.getData().getPassengersNum());
                    ((TextView) findViewById(R.id.sub_order_totalprice)).setText("￥" + orderInfoResult.getData().getCashValue());
                    ((TextView) findViewById(R.id.sub_order_value)).setText("￥" + orderInfoResult.getData().getCashValue());

                    // An empty rate leaves the discount view as the layout set it. A rate of
                    // exactly 1 shows "-"; any other rate is multiplied by ten, so "0.5" shows
                    // "5.0折".
                    if (!TextUtils.isEmpty(orderInfoResult.getData().getDiscountedRate())) {
                        if (Double.valueOf(orderInfoResult.getData().getDiscountedRate()) == 1) {
                            ((TextView) findViewById(R.id.sub_order_discount_value)).setText("-");
                        } else {
                            ((TextView) findViewById(R.id.sub_order_discount_value)).setText(Double.valueOf(orderInfoResult.getData().getDiscountedRate()) * 10 + "折");
                        }
                    }

                    // Order matters: the list reads the result field set above, and the stop
                    // lookup needs its line id.
                    setListViewData();
                    getLineDetail(orderInfoResult.getData().getLineId());
                }
            }

            @Override
            public void onHttpResponseFailure(String s) {

            }

            @Override
            public void onHttpRefreshedToken(String s) {

            }
        });
    }

    /**
     * Turns each passenger into one row of name, phone, boarding stop and comma-joined dates, so
     * dates d1 and d2 become "d1,d2". Runs only when the passenger list is non-empty; otherwise
     * the arrays and the list adapter keep their previous state.
     */
    void setListViewData() {
        if (orderInfoResult.getData().getPassengers() != null && orderInfoResult.getData().getPassengers().size() > 0) {
            names = new String[orderInfoResult.getData().getPassengers().size()];
            phones = new String[orderInfoResult.getData().getPassengers().size()];
            upStops = new String[orderInfoResult.getData().getPassengers().size()];
            dates = new String[orderInfoResult.getData().getPassengers().size()];
            for (int i = 0; i < orderInfoResult.getData().getPassengers().size(); i++) {
                names[i] = orderInfoResult.getData().getPassengers().get(i).getPassengerName();
                phones[i] = orderInfoResult.getData().getPassengers().get(i).getPassengerPhone();
                upStops[i] = orderInfoResult.getData().getPassengers().get(i).getOnStop();
                StringBuffer sb = new StringBuffer();
                List<OrderInfoDatesBean> datesList = orderInfoResult.getData().getPassengers().get(i).getDates();
                if (datesList != null && datesList.size() > 0) {
                    for (OrderInfoDatesBean bean : datesList) {
                        sb.append(bean.getDate() + ",");
                    }
                }
                // drop the trailing comma; a passenger without dates gets an empty string
                dates[i] = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
            }

            PassengerDetailAdapter adapter = new PassengerDetailAdapter(this, names, phones, upStops, dates);
            ListViewForScrollView listview = (ListViewForScrollView) findViewById(R.id.order_passener_info_listview);
            listview.setAdapter(adapter);
        }
    }

    /**
     * Fetches the stops of the given line and writes them into the two stop views; failures go to
     * the listener's default handling.
     */
    void getLineDetail(String id) {
        NetApi.getLineDetailMap(this, id, new NetResponseListener(this, false) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                if (TextUtils.isEmpty(result.getJsonStr())) {
                    return;
                }
                CStopResult mLineDetailResult = new GsonBuilder().create().fromJson(result.getJsonStr(), CStopResult.class);
                if (mLineDetailResult != null && mLineDetailResult.getData() != null &&
                        mLineDetailResult.getData().size() > 0) {
                    for (CStopBean stopBean : mLineDetailResult.getData()) {
                        // Stop type "1" goes to the boarding list and "2" to the alighting list;
                        // any other type is skipped. For stops A(1), B(1), C(2) the views show
                        // "A,B" and "C", with the trailing comma cut.
                        if ("1".equals(stopBean.getStopType())) {
                            onsb.append(stopBean.getStopName() + ",");
                        } else if ("2".equals(stopBean.getStopType())) {
                            offsb.append(stopBean.getStopName() + ",");
                        }
                    }

                    ((TextView) findViewById(R.id.line_detail_upbus_stop)).setText(onsb.length() > 0 ? onsb.toString().substring(0, onsb.toString().length() - 1) : "");
                    ((TextView) findViewById(R.id.line_detail_downbus_stop)).setText(offsb.length() > 0 ? offsb.toString().substring(0, offsb.toString().length() - 1) : "");
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The refund screen reads orderInfoResult and orderId from these extras and fills its
        // header from the result.
        if (id == R.id.sub_btn) {
            Intent intent = new Intent(COrderDetailActivity.this, COrderRefundDetailActivity.class);
            intent.putExtra("orderInfoResult", orderInfoResult);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else if (id == R.id.line_detail_upbus_stop && orderInfoResult != null) {
            startActivity(new Intent(this,StationPreviewActivity.class).putExtra("stationLineId",orderInfoResult.getData().getLineId()));
        } else if (id == R.id.line_detail_downbus_stop && orderInfoResult != null) {
            startActivity(new Intent(this,StationPreviewActivity.class).putExtra("stationLineId",orderInfoResult.getData().getLineId()));
        }
    }
}
