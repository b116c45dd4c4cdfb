/*
 * Booking form for a ferry line. The caller passes lineId, lineName and shipsPrice, the user picks
 * a date, and the page asks the server how many tickets remain for that date. submit validates the
 * phone, the count and the required fields, then compares the requested count with the remaining
 * figure held in ticketNum before posting the order. On success it opens CruiseOrderDetailActivity
 * with the returned orderId and closes itself. Because ticketNum starts at 0, a date must be
 * picked and looked up successfully before submit can post anything.
 */
package com.zt.jhcz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.DatePickertNormalDailog;
import com.zt.wbus.ui.BaseActivity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class CruiseOnlineOrderActivity extends BaseActivity {

	private Context mContext;
	private TextView infoNameText;
	private TextView shipPriceText;
	private EditText passengerNameEdit;
	private EditText passengerPhoneEdit;
	private EditText passengerOrderNumEdit;
	private TextView passengerOrderDataText;
	private Button submitBtn;

	private String lineName;
	private String shipsPrice;
	private String lineId;
	private String orderId;

	private User user;
	/**
	 * Themed context handed to the date picker so the dialog uses the pickerdialog style.
	 */
	private ContextThemeWrapper contextTheme;
	private SimpleDateFormat formatDate;
	/**
	 * Remaining tickets for the chosen date, set by validateInfo as maxNum minus orderedNum. It
	 * stays 0 until a lookup succeeds and keeps its old value when a later lookup fails.
	 */
	private int ticketNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_online_order, true, true);
		setTitle("在线预订");
		user = preference.getUser();
		contextTheme = new ContextThemeWrapper(this, R.style.pickerdialog);
		formatDate = new SimpleDateFormat("yyyy-MM-dd");
		initView();
		initData();
	}

	private void initView() {
		mContext = this;
		infoNameText = (TextView) findViewById(R.id.info_name);
		shipPriceText = (TextView) findViewById(R.id.ship_price);
		passengerOrderDataText = (TextView) findViewById(R.id.passenger_order_data);
		passengerOrderDataText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickertNormalDailog dtd = new DatePickertNormalDailog(
						contextTheme, new DatePickertNormalDailog.OnDateTimeListener() {

							@Override
							public void onDateSet(String dateTime) {
								// The picked date string is shown and immediately used for the
								// remaining-ticket query, so every new pick refreshes ticketNum.
								passengerOrderDataText.setText(dateTime);
								validateInfo(dateTime);
							}

						}, 0, System.currentTimeMillis(), "date");
				dtd.show();
			}
		});
		passengerNameEdit = (EditText) findViewById(R.id.passenger_name);
		passengerPhoneEdit = (EditText) findViewById(R.id.passenger_phone);
		passengerOrderNumEdit = (EditText) findViewById(R.id.passenger_order_num);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void validateInfo(String dateTime) {
		NetApi.getTicketNum(this, new String[][] { {"date", dateTime }, {"lineId", lineId}}, new NetResponseListener(
				this, false) {

			@Override
			protected void onSuccess(NetResponseResult result) {
				JSONObject data = result.getDataJSONObject();
				// optInt gives 0 for a missing key. With maxNum 50 and orderedNum 48, the field
				// becomes 2 and the toast reports 2 tickets left.
				int ticketNum = data.optInt("orderedNum");
				int maxTicketNum = data.optInt("maxNum");
				// The local ticketNum shadows the field, so the field is reached through the
				// outer-class qualifier.
				CruiseOnlineOrderActivity.this.ticketNum = maxTicketNum - ticketNum;
				Toast.makeText(getApplicationContext(), "剩余"+CruiseOnlineOrderActivity.this.ticketNum+"张票", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			protected void onFailure(Throwable error, String content) {
				if (ValidateUtils.isNotEmpty(content)) {
					Toast.makeText(getApplicationContext(), content,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		// lineId must arrive with the intent; it is sent with both the ticket query and the order.
		lineId = getIntent().getStringExtra("lineId");
		lineName = intent.getStringExtra("lineName");
		shipsPrice = intent.getStringExtra("shipsPrice");
		infoNameText.setText(lineName);
		// The price is shown as received with the yuan suffix appended, without number formatting.
		shipPriceText.setText(shipsPrice+"元");
	}

	private void submit() {
		String ptname = passengerNameEdit.getText().toString();
		String ptphone = passengerPhoneEdit.getText().toString();
		String ptnum = passengerOrderNumEdit.getText().toString();
		String ptdate = passengerOrderDataText.getText().toString();
		// Checks run in this order: phone format, then numeric count, then emptiness of all four
		// fields. The first failure toasts and stops.
		boolean isPhone = ValidateUtils.isPhone(ptphone);
		if (!isPhone) {
			Toast.makeText(getApplicationContext(), "手机号有误", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (!ValidateUtils.isNum(ptnum)) {
			Toast.makeText(getApplicationContext(), "票数存在非数字",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (ValidateUtils.isNotEmpty(ptname) && ValidateUtils.isNotEmpty(ptphone)
				&& ValidateUtils.isNotEmpty(ptnum) && ValidateUtils.isNotEmpty(ptdate)) {
			// Authentication uses the phone and password of the user read once in onCreate, so a
			// logged-in user is required.
			String[][] params = new String[][] {
					{ "phone", user.getPhone() },
					{ "password", user.getPassword() }, 
					{ "lineId",lineId },
					{"num","" + ptnum}, 
					{"orderDate","" + ptdate}, 
					{"ticketerPhone","" + ptphone}, 
					{"ticketerName","" + ptname},
			};
			// Zero covers both a sold-out date and a date never looked up, and either way the
			// order is refused here.
			if (ticketNum==0) {
				Toast.makeText(getApplicationContext(), "票数已售完", Toast.LENGTH_SHORT).show();
				return;
			}
			// parseInt relies on the isNum check above. With 2 remaining, a request for 3 stops
			// here while a request for 2 proceeds.
			if (Integer.parseInt(ptnum)>ticketNum) {
				Toast.makeText(getApplicationContext(), "剩余票数不足购买", Toast.LENGTH_SHORT).show();
				return;
			}
			NetApi.submitCruiseOrder(this, params, new NetResponseListener(this,
					false) {

				@Override
				protected void onSuccess(NetResponseResult result) {
					Toast.makeText(getApplicationContext(), "提交成功",
							Toast.LENGTH_SHORT).show();
					JSONObject data = result.getDataJSONObject();
					// orderId is kept on the activity so toPay can pass it to the detail screen.
					orderId = data.optString("orderId");
					toPay();
				}

				@Override
				protected void onFailure(Throwable error, String content) {
					if (ValidateUtils.isNotEmpty(content)) {
						Toast.makeText(getApplicationContext(), content,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "提交不能有空",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void toPay() {
		Intent orderDetailIntent = new Intent(this,
				CruiseOrderDetailActivity.class);
		orderDetailIntent.putExtra("orderId", orderId);
		startActivity(orderDetailIntent);
		// Finishing removes the form from the back stack, so leaving the detail page does not
		// return to a submitted form.
		finish();

	}
}
