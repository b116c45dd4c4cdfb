/*
 * Shows one refunded order. onCreate reads orderBackId from the launching intent, posts it with
 * the stored access token to the refund-detail endpoint, and fills the price, refund and fee
 * fields from the parsed OrderInfoResult. setListViewData then turns the same response into
 * parallel per-passenger arrays. Those arrays feed the passenger list adapter and, through the
 * title's right-hand text, the QR code screen. The arrays and orderInfoResult stay null until a
 * non-empty, parseable response arrives, so both the list and the QR jump depend on that request
 * finishing first.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.PassengeeRefundDetailAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.ComparatorDate;
import com.zt.publicmodule.core.model.OrderInfoDatesBean;
import com.zt.publicmodule.core.model.OrderInfoResult;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ListViewForScrollView;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class COrderRefundedDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Key sent to the server; onCreate replaces it with the intent extra, which is null when the
	 * extra is absent.
	 */
	private String orderBackId = "";
	private StringBuffer onsb = new StringBuffer();
	private StringBuffer offsb = new StringBuffer();
	/**
	 * Set only by the success callback, and read by the title click and setListViewData, so it is
	 * the shared result of the one detail request.
	 */
	private OrderInfoResult orderInfoResult = null;
	/**
	 * Parallel arrays indexed by passenger position, all sized to the passenger count in
	 * setListViewData; entry i of each describes the same passenger.
	 */
	private String[] names;
	private String[] phones;
	private String[] upStops;
	private String []  dates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_order_refunded_detail_layout, true,
				true, false);

		orderBackId = getIntent().getStringExtra("orderBackId");

		setTitle("退款订单详情");

		// The request is asynchronous, so the title listener registered below can fire before any
		// data exists; its null checks cover that case.
		initData();

		setTitleClickListener(new TitleClickListener() {

			@Override
			public void rightTextClick() {
				// Opens the QR screen only once a response with an order id has arrived; names,
				// phones and upStops may still be null if that response had no passengers, and are
				// passed as they are.
				if(orderInfoResult != null && orderInfoResult.getData()!= null && 
						!TextUtils.isEmpty(orderInfoResult.getData().getOrderId())){
					Intent intent = new Intent(COrderRefundedDetailActivity.this,CheckQrcodeActivity.class);
					intent.putExtra("names", names);
					intent.putExtra("phones", phones);
					intent.putExtra("upStops", upStops);
					intent.putExtra("orderId", orderInfoResult.getData().getOrderId());
					startActivity(intent);
				}

			}
		});
	}
	
	/**
	 * 请求详情页数据 网络请求
	 */
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", WbusPreferences.getInstance().getAuthtoken());
		map.put("orderBackId", orderBackId);

		HttpBusClient httpClient = new HttpBusClient(this);
		httpClient.setUrl(CustomizeConstant.BUS_ROUTE_REFUND_DETAIL);
		httpClient.setRequestStringParamsWithLogin(map);
		httpClient.post(new HttpBusClient.HttpResponseInterface() {

			@Override
			public void onHttpResponseSuccess(String msg) {
				if (!TextUtils.isEmpty(msg)) {
					// Parsing happens only for a non-empty body; an empty body leaves any earlier
					// result in place.
					orderInfoResult = new GsonBuilder().create().fromJson(msg,
							OrderInfoResult.class);

					if( orderInfoResult != null &&  orderInfoResult.getData()!= null) {
						((TextView) findViewById(R.id.sub_order_linename))
								.setText(orderInfoResult.getData().getLineName());

						((TextView) findViewById(R.id.sub_order_gotime))
								.setText(orderInfoResult.getData().getDepartTime());

						
						((TextView) findViewById(R.id.sub_order_singleprice))
								.setText(orderInfoResult.getData().getPrice());
						
						

						((TextView) findViewById(R.id.sub_order_totalprice))
								.setText("￥" +orderInfoResult.getData().getCashAmount());
						
						
						((TextView) findViewById(R.id.sub_order_item_date))
						.setText("￥" +orderInfoResult.getData().getRefundAmount());
						
						
						
						((TextView) findViewById(R.id.sub_order_feeprice))
						.setText("￥" +orderInfoResult.getData().getRefundFee());
						
						// A negative refund amount is shown as zero, e.g. "-2.5" displays ￥0.0
						// while "12.5" displays ￥12.5.
						if(!TextUtils.isEmpty(orderInfoResult.getData().getRefundMoney())){
							
							if(Double.valueOf(orderInfoResult.getData().getRefundMoney()) < 0){
								((TextView) findViewById(R.id.sub_order_discount_value))
								.setText("￥0.0");
							}else{
								((TextView) findViewById(R.id.sub_order_discount_value))
								.setText("￥" +orderInfoResult.getData().getRefundMoney());
								
							}
							
						}
						
						// Writes to the same sub_order_discount_value view as the refund-money
						// branch above and runs after it, so a present rate replaces that text; a
						// rate of 1.0 shows "-", while "0.8" is scaled by ten and shows "8.0折".
						if(!TextUtils.isEmpty(orderInfoResult.getData().getDiscountedRate())){
							if(Double.valueOf(orderInfoResult.getData().getDiscountedRate()) == 1.0){
								((TextView) findViewById(R.id.sub_order_discount_value))
								.setText("-");
							}else{
								((TextView) findViewById(R.id.sub_order_discount_value))
								.setText((Double.valueOf(orderInfoResult.getData().getDiscountedRate()) * 10) + "折");
								
							}
						}
						
						
						// Reached only after the data check above, which setListViewData relies on
						// because it calls getData() without checking.
						setListViewData();
					}
				}
			}

			// Failures and token refreshes do nothing, so the views keep their layout values.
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
		// With no passengers the arrays stay null and no adapter is set.
		if (orderInfoResult.getData().getPassengers() != null
				&& orderInfoResult.getData().getPassengers().size() > 0) {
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
				
				// Each passenger's dates are joined with commas: for dates A and B the buffer
				// holds "A,B," and the substring below drops the last character to give "A,B"; a
				// null or empty list yields "".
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

			// The four arrays share one length, which becomes the adapter's row count.
			ListViewForScrollView lv = (ListViewForScrollView) findViewById(R.id.order_passener_info_listview);
			PassengeeRefundDetailAdapter plistAdapter = new PassengeeRefundDetailAdapter(
					COrderRefundedDetailActivity.this, names, phones, upStops, dates);
			lv.setAdapter(plistAdapter);

		}
	}

	@Override
	public void onClick(View v) {
		// Sorting with ComparatorDate puts the earliest date at index 0 and the latest at the end,
		// which become the calendar's start and end dates; both reads need a non-empty list.
		if (v.getId() == R.id.sub_order_item_date) {
			Collections.sort(godates, new ComparatorDate()); // 日期先后顺序排序

			Intent intent = new Intent(COrderRefundedDetailActivity.this,
					CalendarDetailActivity.class);
			// The mode values and an empty goDate go to CalendarDetailActivity, which passes them
			// to CalendarView along with the sorted dates as the preselection.
			intent.putExtra("accessMode", "2");
			intent.putExtra("calendarState", "1");
			intent.putExtra("startDate", godates.get(0));
			intent.putExtra("endDate", godates.get(godates.size() - 1));
			intent.putExtra("goDate", "");
			intent.putExtra("userSelectedGoDate", godates);
			startActivity(intent);
		}
	}

	/**
	 * 去程日历数据
	 */
	ArrayList<String> godates = new ArrayList<String>();

}
