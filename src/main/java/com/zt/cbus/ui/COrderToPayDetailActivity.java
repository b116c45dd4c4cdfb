/*
 * Shows an unpaid order and lets the user pay for it or cancel it. onCreate reads orderId, wires
 * the pay button and the title's cancel text, then calls initData. initData fetches the order,
 * fills the price fields and builds per-passenger arrays for the list adapter. It then calls
 * getLineDetail with the order's line id, and that response fills the boarding and alighting stop
 * texts. Cancelling posts the same orderId and closes the screen only when the server answers
 * resultCode "1"; paying forwards the ToBePaidBean that the launching intent carried.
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
import com.zt.publicmodule.core.model.ComparatorDate;
import com.zt.publicmodule.core.model.OrderInfoDatesBean;
import com.zt.publicmodule.core.model.OrderInfoResult;
import com.zt.publicmodule.core.model.ToBePaidBean;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ListViewForScrollView;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class COrderToPayDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Identifies the order for both the detail and cancel requests; set from the intent in
	 * onCreate, and null if the extra is absent.
	 */
	private String orderId = "";
	/**
	 * Stop-name buffers filled by getLineDetail, one for stop type "1" and one for type "2"; as
	 * fields they keep what earlier responses appended.
	 */
	private StringBuffer onsb = new StringBuffer();
	private StringBuffer offsb = new StringBuffer();
	/**
	 * Written by the detail callback and read by setListViewData and for the line id; null until
	 * that response arrives.
	 */
	private OrderInfoResult orderInfoResult = null;
	private String[] names;
	private String[] phones;
	private String[] upStops;
	private String[] dates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_order_topay_detail_layout, true,
				true, true);

		orderId = getIntent().getStringExtra("orderId");

		// The pay button is handled in onClick, which forwards the intent's bean rather than
		// anything loaded here.
		findViewById(R.id.sub_btn).setOnClickListener(this);

		setTitle("订单详情");
		setRightText("取消订单");
		setTitleClickListener(new TitleClickListener() {

			@Override
			public void rightTextClick() {
				// 取消订单
				cacelOrder();
			}
		});
		initData();
		// Registers the cancel handler again after the request has started; both registrations
		// call cacelOrder.
		setTitleClickListener(new TitleClickListener() {

			@Override
			public void rightTextClick() {
				cacelOrder();
			}
		});
	}

	/**
	 * 请求详情页数据 网络请求
	 */
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
		map.put("orderId", orderId);

		HttpBusClient httpClient = new HttpBusClient(this);
		httpClient.setUrl(CustomizeConstant.BUS_ROUTE_PAID_DETAIL_LIST);
		httpClient.setRequestStringParamsWithLogin(map);
		httpClient.post(new HttpBusClient.HttpResponseInterface() {

			@Override
			public void onHttpResponseSuccess(String msg) {
				if (!TextUtils.isEmpty(msg)) {
					orderInfoResult = new GsonBuilder().create().fromJson(msg,
							OrderInfoResult.class);
					// Returns before any view is touched when the body parses to nothing or lacks
					// data, so every later step may assume getData() is non-null.
					if (orderInfoResult == null || orderInfoResult.getData() == null) {
						return;
					}

					((TextView) findViewById(R.id.sub_order_linename))
							.setText(orderInfoResult.getData().getLineName());
					((TextView) findViewById(R.id.sub_order_gotime))
							.setText(orderInfoResult.getData().getDepartTime());
					((TextView) findViewById(R.id.sub_order_singleprice))
							.setText("￥"
									+ orderInfoResult.getData().getPrice());
					((TextView) findViewById(R.id.sub_order_pricenum))
							.setText(orderInfoResult.getData()
									.getPassengersNum());
					
					
					((TextView) findViewById(R.id.sub_order_totalprice))
							.setText("￥"
									+ orderInfoResult.getData().getCashValue());
					
					
					
					((TextView) findViewById(R.id.sub_order_total_value))
					.setText("￥"
							+ orderInfoResult.getData().getCashAmount());
					
					
					// A rate of exactly 1.0 shows "-"; any other rate is scaled by ten, so "0.8"
					// shows "8.0折".
					if(!TextUtils.isEmpty(orderInfoResult.getData().getDiscountedRate())){
						if(Double.valueOf(orderInfoResult.getData().getDiscountedRate()) == 1.0){
							((TextView) findViewById(R.id.sub_order_discount_value))
									.setText("-");
						}else{
							((TextView) findViewById(R.id.sub_order_discount_value))
							.setText((Double.valueOf(orderInfoResult.getData().getDiscountedRate()) * 10) + "折");
							
						}
					}

					// Runs before the line request, so the passenger list is filled whatever
					// getLineDetail later does.
					setListViewData();

					//获取线路详情
					getLineDetail(orderInfoResult.getData().getLineId());
				}
			}

			@Override
			public void onHttpResponseFailure(String arg0) {
			}

			@Override
			public void onHttpRefreshedToken(String refreshResponse) {

			}
		});
	}
	
	
	/**
	 * 取消订单
	 */
	public void cacelOrder() {
		// Sends the order id with the stored token to the cancel endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
		map.put("orderId", orderId);

		HttpBusClient httpClient = new HttpBusClient(this);
		httpClient.setUrl(CustomizeConstant.BUS_ROUTE_CACEL_ORDER);
		httpClient.setRequestStringParamsWithLogin(map);
		httpClient.post(new HttpBusClient.HttpResponseInterface() {

			@Override
			public void onHttpResponseSuccess(String msg) {
				if (!TextUtils.isEmpty(msg)) {
					JSONObject json;
					try {
						json = new JSONObject(msg);
						String resultCode = json
								.getString("resultCode");
						// Only resultCode "1" counts as success: the toast is shown and the screen
						// closes. Any other code, a missing key (getString throws JSONException)
						// or malformed JSON leaves the screen open, and the exception is only
						// printed.
						if ("1".equals(resultCode)) {
							ToastUtils.show("取消订单成功");
							finish();
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}

			// A network failure gives no feedback and keeps the screen open.
			@Override
			public void onHttpResponseFailure(String arg0) {
			}

			@Override
			public void onHttpRefreshedToken(String refreshResponse) {

			}
		});
	}

	/**
	 * 设置乘客listview
	 */
	void setListViewData() {
		// No passengers means the arrays stay null and the list gets no adapter.
		if (orderInfoResult.getData().getPassengers() != null
				&& orderInfoResult.getData().getPassengers().size() > 0) {
			// Four arrays of equal length, one slot per passenger, so index i in each refers to
			// the same person.
			names = new String[orderInfoResult.getData().getPassengers().size()];
			phones = new String[orderInfoResult.getData().getPassengers().size()];
			upStops = new String[orderInfoResult.getData().getPassengers().size()];
			dates = new String[orderInfoResult.getData().getPassengers().size()];

			for (int i = 0; i < orderInfoResult.getData().getPassengers().size(); i++) {
				names[i] = orderInfoResult.getData().getPassengers().get(i)
						.getPassengerName();

				phones[i] = orderInfoResult.getData().getPassengers().get(i)
						.getPassengerPhone();
				
				
				upStops[i] = orderInfoResult.getData().getPassengers().get(i)
						.getOnStop();
				
				// Dates are comma-joined and the trailing comma is cut: dates A, B give "A,B,"
				// then "A,B"; a null or empty list leaves "".
				StringBuffer temp = new StringBuffer();
				List<OrderInfoDatesBean> dateList = orderInfoResult.getData().getPassengers().get(i).getDates();
				
				if(dateList != null && dateList.size() > 0){
					
					for(OrderInfoDatesBean sting : dateList){
						temp.append(sting.getDate() + ",");
					}
					
				}

				// 去掉末尾的逗号
				dates[i] = temp.length() > 0 ? temp.toString().substring(0,temp.toString().length()-1) : "";
				
				
			}

			// The shared array length becomes the adapter's row count.
			ListViewForScrollView lv = (ListViewForScrollView) findViewById(R.id.order_passener_info_listview);
			PassengerDetailAdapter plistAdapter = new PassengerDetailAdapter(
					COrderToPayDetailActivity.this, names, phones, upStops, dates);
			lv.setAdapter(plistAdapter);

		}
	}

	/**
	 * 获取线路详情
	 */
	void getLineDetail(String lineId) {

		NetApi.getLineDetailMap(this, lineId,
				new NetResponseListener(COrderToPayDetailActivity.this, false) {
					@Override
					protected void onSuccess(NetResponseResult response) {
						// An empty body ends the callback without changing the stop texts.
						if (TextUtils.isEmpty(response.getJsonStr()))
							return;

						CStopResult result = new GsonBuilder().create()
								.fromJson(response.getJsonStr(),
										CStopResult.class);

						if (result != null && result.getData() != null
								&& result.getData().size() > 0) {

							// Stop type "1" goes to the boarding buffer and "2" to the alighting
							// buffer, and any other type is skipped. E.g. stops X(1), Y(1) and
							// Z(2) give "X,Y," and "Z,", shown as "X,Y" and "Z" once the last
							// comma is removed.
							for (CStopBean bean : result.getData()) {
								if ("1".equals(bean.getStopType())) {
									onsb.append(bean.getStopName() + ",");
								} else if ("2".equals(bean.getStopType())) {
									offsb.append(bean.getStopName() + ",");
								}

							}

							((TextView) findViewById(R.id.line_detail_upbus_stop))
									.setText(onsb.length() > 0 ? onsb.toString().substring(0,
											onsb.toString().length() - 1) : "");
							((TextView) findViewById(R.id.line_detail_downbus_stop))
									.setText(offsb.length() > 0 ? offsb.toString().substring(0,
											offsb.toString().length() - 1) : "");

						}
					}

					@Override
					protected void onFailure(Throwable error, String message) {
						// Leaves failure handling to NetResponseListener; the stop texts keep
						// their layout values.
						super.onFailure(error, message);

					}
				});
	}

	@Override
	public void onClick(View v) {
		// After sorting, the first and last dates become the calendar range, so godates must hold
		// at least one date here.
		if (v.getId() == R.id.sub_order_item_date) {
			Collections.sort(godates, new ComparatorDate()); // 日期先后顺序排序

			Intent intent = new Intent(COrderToPayDetailActivity.this,
					CalendarDetailActivity.class);
			intent.putExtra("accessMode", "2");
			intent.putExtra("calendarState", "1");
			intent.putExtra("startDate", godates.get(0));
			intent.putExtra("endDate", godates.get(godates.size() - 1));
			intent.putExtra("goDate", "");
			intent.putExtra("userSelectedGoDate", godates);
			startActivity(intent);
		} else if (v.getId() == R.id.sub_btn) {
			Intent intent = new Intent(COrderToPayDetailActivity.this,
					PaymentWayActivity.class);
			intent.putExtra("bean",
					(ToBePaidBean) this.getIntent().getSerializableExtra("bean"));
			startActivity(intent);

		}
	}

	/**
	 * 去程日历数据
	 */
	ArrayList<String> godates = new ArrayList<String>();

}
