/*
 * Shows the user's bus requests as a list that can be pulled to refresh or pulled to load more.
 * onCreate connects the XListView to an OrderListAdapter and to an XListViewListener subclass
 * bound to the request endpoint. It then starts the first refresh with the stored user's phone and
 * password. The listener's parserData turns each JSON array into OrderInfo rows, and together with
 * failNotifi it switches between the list and the empty-state view through displayNoDate. Tapping
 * a row opens the detail screen for a result, and a returned result code of 1002 repeats the same
 * refresh.
 */
package com.zt.dbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zt.dbus.R;
import com.zt.dbus.adapter.OrderListAdapter;
import com.zt.dbus.model.OrderInfo;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 特惠巴士请求中的订单列表
 *
 */
public class OrderListActivity extends BaseActivity {

	/**
	 * Hidden in favour of noData whenever neither the latest page nor the adapter holds any
	 * orders.
	 */
	private XListView listView;
	private LinearLayout noData;
	private OrderListAdapter adapter;
	private User user;
	private XListViewListener<OrderInfo> xListViewListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_orderlist_layout,true);
		setTitle("我的订单");
		// The stored user supplies the phone and password sent as request parameters on every
		// refresh, both here and in onActivityResult.
		user=preference.getUser();
		listView= (XListView) this.findViewById(R.id.xListView);
		noData= (LinearLayout) findViewById(R.id.not_data);
		listView.setOnItemClickListener(new ListItemOnClick());
		adapter = new OrderListAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		xListViewListener = new XListViewListener<OrderInfo>(this, listView, adapter,
				"https://api.transit.example/dzzcjson/getMyRequire.do?","") {
			@Override
			protected List<OrderInfo> parserData(JSONArray jsonArr) throws JSONException{
				// Each array element becomes one OrderInfo. optString yields an empty string for a
				// missing key instead of throwing, so only an element that is not a JSON object
				// makes getJSONObject throw.
				List<OrderInfo> models = new ArrayList<>();
				JSONObject jsonObject;
				for (int i=0;i<jsonArr.length();i++){
					jsonObject=jsonArr.getJSONObject(i);
					OrderInfo orderInfo=new OrderInfo();
					orderInfo.setId(jsonObject.optString("requireId"));
					orderInfo.setUseCarDate(jsonObject.optString("departDate"));
					orderInfo.setRadingNum(jsonObject.optString("departPassenger"));
					orderInfo.setStartAddress(jsonObject.optString("departPlace"));
					orderInfo.setOrderState(jsonObject.optString("requireStatus"));
					orderInfo.setStateName(jsonObject.optString("stateName"));
					models.add(orderInfo);
				}
				// Both counts are checked because the adapter does not yet hold the rows parsed
				// here. An empty first page with an empty adapter shows the no-data view, while an
				// empty load-more page after 10 loaded rows keeps the list visible.
				displayNoDate(models.size()>0||adapter.getCount()>0?false:true);
				return models;
			}
			@Override
			protected void failNotifi(Throwable throwable, String s){
				// After a failed request the list stays visible only if earlier rows are still in
				// the adapter.
				displayNoDate(adapter.getCount()<=0);
			}
		};
		listView.setXListViewListener(xListViewListener);
		xListViewListener.refresh(new String[][] {{"phone", user.getPhone()},{"password", user.getPassword()}});
	}

	/**
	 * 控制listview和没有数据视图的显示
	 * @param isNoData true:没有数据  false：有数据
	 */
	private void displayNoDate(boolean isNoData) {
		if (isNoData){
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 reloads the list with the same credentials; any other code,
		// including a plain back press from the detail screen, keeps the current rows.
		if (resultCode==1002)//跳转到订单详细页面后退出后刷新列表
			xListViewListener.refresh(new String[][] {{"phone", user.getPhone()},{"password", user.getPassword()}});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 *  列表项点击事件
	 */
	class ListItemOnClick implements AdapterView.OnItemClickListener{
		/**
		 * Callback method to be invoked when an item in this AdapterView has
		 * been clicked.
		 * <p>
		 * Implementers can call getItemAtPosition(position) if they need to access
		 * the data associated with the selected item.
		 *
		 * @param parent   The AdapterView where the click happened.
		 * @param view     The view within the AdapterView that was clicked (this
		 *                 will be a view provided by the adapter)
		 * @param position The position of the view in the adapter.
		 * @param id       The row id of the item that was clicked.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null item makes the tap do nothing. Otherwise the id parsed from requireId is
			// passed as orderId with request code 1, and the detail screen's result code comes
			// back to onActivityResult.
			if (adapter.getClickedItem(position)!=null) {
				Intent intent = new Intent(OrderListActivity.this,
						SpecialOrderDetailActivity.class);
				intent.putExtra("orderId", adapter.getClickedItem(position).getId());
				startActivityForResult(intent, 1);
			}
		}
	}
}
