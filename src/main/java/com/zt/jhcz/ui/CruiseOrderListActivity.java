/*
 * Shows the user's cruise orders in a pull-to-refresh, load-more list and opens the detail screen
 * for a tapped order. An XListViewListener subclass, bound to the adapter and the order endpoint,
 * turns each JSON array into CruiseOrderInfo rows and switches between the list and the no-data
 * view. onStart triggers a refresh with the user's phone and password each time the screen becomes
 * visible, so initView must already have created the listener.
 */
package com.zt.jhcz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zt.jhcz.R;
import com.zt.jhcz.adapter.CruiseOrderAdapter;
import com.zt.jhcz.model.CruiseOrderInfo;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CruiseOrderListActivity extends BaseActivity {
	private XListView listView;
	private LinearLayout noData;
	private CruiseOrderAdapter adapter;
	/**
	 * Created in initView and refreshed in onStart; onStart depends on that order.
	 */
	private XListViewListener<CruiseOrderInfo> xListViewListener;
	private User user;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.xlistview, true);
		setTitle("我的订单");
		user = preference.getUser();
		initView();
	}

	private void initView() {
		listView = (XListView) this.findViewById(R.id.xListView);
		noData = (LinearLayout) this.findViewById(R.id.not_data);
		listView.setOnItemClickListener(new ListItemOnClick());
		adapter = new CruiseOrderAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		xListViewListener = new XListViewListener<CruiseOrderInfo>(this,
				listView, adapter,
				"http://dz.transit.example/gjdz/jhcz/json/myOrder.do?", "") {

			// Reads only the id, order date, ticket count, line name and status; missing keys do
			// not throw because optString is used. The detail screen fetches the remaining fields
			// later by id.
			@Override
			protected List<CruiseOrderInfo> parserData(JSONArray paramJSONArray)
					throws JSONException {
				List<CruiseOrderInfo> list = new ArrayList<CruiseOrderInfo>();
				boolean hasDate = false;
				for (int i = 0; i < paramJSONArray.length(); i++) {
					JSONObject object = paramJSONArray.getJSONObject(i);
					CruiseOrderInfo order = new CruiseOrderInfo();
					order.setOrderID(object.optString("id"));
					order.setStartDate(object.optString("orderDate"));
					order.setTicketNum(object.optString("num"));
					order.setLineName(object.optString("lineName"));
					order.setOrderState(object.optString("status"));
					list.add(order);
				}
				// hasDate stays false, so the no-data view shows only when this page is empty and
				// the adapter holds no rows. For example, an empty first page with an empty
				// adapter shows it, while an empty later page with 10 rows already listed keeps
				// the list.
				displayNoDate(list.size() <= 0 && adapter.getCount() <= 0 ? true : hasDate);
				return list;
			}

			@Override
			protected void failNotifi(Throwable paramThrowable,
					String paramString) {
				// On failure the list stays visible while it still holds rows from earlier loads.
				displayNoDate(adapter.getCount() <= 0);
			}

		};
		listView.setXListViewListener(xListViewListener);
	}

	class ListItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions with no order behind them are ignored.
			if (adapter.getClickedItem(position) == null) {
				return;
			} else {
				Intent intent = new Intent(CruiseOrderListActivity.this,
						CruiseOrderDetailActivity.class);
				intent.putExtra("orderId", adapter
						.getClickedItem(position).getOrderID());
				startActivity(intent);
				// The list finishes itself, and the detail screen starts a new one on every way
				// back.
				finish();
			}
		}

	}

	private void displayNoDate(boolean isNoData) {
		if (isNoData) {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every return to the screen, so orders changed elsewhere are reloaded.
	 */
	protected void onStart() {
		super.onStart();
		String[][] params = { { "phone", user.getPhone() },
				{ "password", user.getPassword() } };
		xListViewListener.refresh(params);
	}

	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed on this screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
