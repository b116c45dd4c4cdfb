/*
 * Shows the signed-in user's paid orders. onCreate reads the stored User and binds the views, then
 * initData posts the phone, the password and a status of "2" to NetApi.alreadyPayOrder. On success
 * the ListView is filled through AllOrderListAdapter, or the placeholder image is shown when the
 * parsed array is missing or empty. On failure the code chooses between that image and the noData
 * panel. Tapping a row opens OrderDetailActivity for that order, and both the title-bar back
 * button and the hardware back key return to UserInfoActivity.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.adapter.AllOrderListAdapter;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.OrderArrayListEntity;
import com.zt.publicmodule.core.model.OrderListEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;
import com.zt.wbus.ui.BaseActivity;

import java.util.List;

import org.json.JSONException;

public class AllOrderActivity extends BaseActivity{
	private static final String TAG = "AllOrderActivity";
	
	private SettingPreference settingsPreference;
	
	private User user;
	
	private LinearLayout noData;
	private ListView listView;
	private ImageView imageView;
	
	private AllOrderListAdapter adapter;

	private List<OrderArrayListEntity> orderList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order_layout, true);
		setTitle("已付款订单");

		settingsPreference = new SettingPreference(databaseHelper);
		// The stored user supplies the credentials sent in initData and passed on to the detail
		// screen.
		user = settingsPreference.getUser();

		noData = (LinearLayout) findViewById(R.id.not_data);

		// initListView runs before initData so that listView and imageView are bound before any
		// network callback touches them.
		initListView();
		initData();
	}

	public void initListView() {		
		listView = (ListView)findViewById(R.id.order_listview_id);
		// Clicks index into orderList, which is only set together with the adapter, so a row can
		// only be clicked after a successful load.
		listView.setOnItemClickListener(new OnOrderItemListener());
		imageView = (ImageView)findViewById(R.id.order_list_defult_image);
	}

	public void initData() {
		String[][] params = {
				{"phone",user.getPhone()},
				{"password",user.getPassword()},
				{"status", "2"},
				};

		// the password entry is left out of the log
		LogBus.i(TAG, "params = " + Tools.arrayToString(new String[][]{params[0], params[2]}));

		NetApi.alreadyPayOrder(AllOrderActivity.this, params, new NetResponseListener(AllOrderActivity.this, false) {
			protected void onSuccess(NetResponseResult result) {
				// Stays null if the data object fails to parse, which sends the flow to the
				// empty-state branch below.
				OrderListEntity orderListEntity = null;
				try {
					orderListEntity = ParseJSON.orderList(result.getDataJSONObject());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Three cases reach the else branch: a parse failure, a missing array, or an empty
				// one (size 0). All three show the placeholder image.
				if(orderListEntity != null && orderListEntity.getOrderArray() != null && orderListEntity.getOrderArray().size() > 0){
					imageView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					orderList = orderListEntity.getOrderArray();
					// A new adapter is built on each success rather than updating an earlier one.
					adapter = new AllOrderListAdapter(AllOrderActivity.this, orderList);
					listView.setAdapter(adapter);
				}else{
					//空数据时需要显示图片替代数据为空的情况
					imageView.setVisibility(View.VISIBLE);
				}
			};

			@Override
			protected void onFailure(Throwable error, String jsonStr) {
				// A null or empty body shows the noData panel, while a body containing the
				// no-orders phrase is treated as an empty result rather than an error.
				if (jsonStr != null && !jsonStr.equals("")) {
					if(jsonStr.contains("没有订单")){
						//空数据时需要显示图片替代数据为空的情况
						if (orderList != null) {
							orderList.clear();
							adapter.notifyDataSetChanged();
						}
						imageView.setVisibility(View.VISIBLE);

					}else{
						// Any other server text is shown to the user as-is.
						Toast.makeText(getApplicationContext(), jsonStr, Toast.LENGTH_SHORT).show();
						noData.setVisibility(View.VISIBLE);

					}
				} else {
					noData.setVisibility(View.VISIBLE);
				}
				// Base failure handling runs last, after the view state has been set.
				super.onFailure(error, jsonStr);
			}
		});
	}

	private class OnOrderItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			if (user != null) {
				Intent orderDetail = new Intent(AllOrderActivity.this,
						OrderDetailActivity.class);

				// position indexes orderList directly, matching the list the adapter was given.
				orderDetail.putExtra("orderId", orderList.get(position).getOrderId());

				orderDetail.putExtra("phone", user.getPhone());
				orderDetail.putExtra("password", user.getPassword());
				// The detail screen receives the same credentials used for the list request, plus
				// a fixed type of 1105.
				orderDetail.putExtra("type", 1105);
				startActivity(orderDetail);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish(), so every path that closes this screen uses these
		// animations.
		overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
	}
	
		@Override
		protected void handleTitleBarLeftButtonEvent() {
			super.handleTitleBarLeftButtonEvent();
			// Opens UserInfoActivity explicitly before finishing, so leaving always lands on the
			// user page rather than whatever screen was below.
			startActivity(new Intent(this, UserInfoActivity.class));
			finish();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is handled the same way as the title-bar button, and other keys fall through to
			// the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				startActivity(new Intent(this, UserInfoActivity.class));
				finish();
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
}
