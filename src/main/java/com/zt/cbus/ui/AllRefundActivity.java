/*
 * Lists the signed-in user's refund records. onCreate loads the stored User and binds the views.
 * initData then posts phone and password to NetApi.refundList if the user has a non-empty phone;
 * otherwise it shows the placeholder image at once. Success is decided by the raw JSON's
 * resultCode: "1" fills the ListView through AllRefundListAdapter, and any other code shows the
 * placeholder. Transport failures choose between the placeholder and the noData panel, and leaving
 * by either back control reopens UserInfoActivity.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.adapter.AllRefundListAdapter;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.RefundEntity;
import com.zt.publicmodule.core.model.RefundItemEntity;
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
import org.json.JSONObject;

public class AllRefundActivity extends BaseActivity{
	
	private static final String TAG = "AllRefundActivity";
	
	private SettingPreference settingsPreference;
	
	private User user;
	
	private LinearLayout noData;
	private ListView listView;
	private ImageView imageView;
	
	private AllRefundListAdapter adapter;

	private List<RefundItemEntity> refundList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_refund_layout, true);
		setTitle("退款记录");

		settingsPreference = new SettingPreference(databaseHelper);
		// user can be null here, and initData checks for that before building the request.
		user = settingsPreference.getUser();

		noData = (LinearLayout) findViewById(R.id.not_data);

		initListView();
		initData();
	}

	public void initListView() {		
		listView = (ListView)findViewById(R.id.refund_listview_id);
		imageView = (ImageView)findViewById(R.id.refund_list_defult_image);
	}

	public void initData() {
		// Guards the request: without a user, or with an empty phone, no call is made and only the
		// placeholder is shown.
		if(user != null && !user.getPhone().equals("")){
			String[][] params = {
					{"phone",user.getPhone()},
					{"password",user.getPassword()},
					};

			// the password entry is left out of the log
			LogBus.i(TAG, "params = " + Tools.arrayToString(new String[][]{params[0]}));
			NetApi.refundList(AllRefundActivity.this, params, new NetResponseListener(AllRefundActivity.this, false) {
				protected void onSuccess(NetResponseResult result) {
					String jsonStr = result.getJsonStr();
					// A success with no body text is treated as a network problem, showing the
					// noData panel plus a toast.
					if(jsonStr == null){
						noData.setVisibility(View.VISIBLE);
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}else{
						try{
							JSONObject jsonObject = new JSONObject(jsonStr);
							// getString throws JSONException when resultCode is missing, which
							// lands in the catch below just like malformed JSON.
							String resultCode = jsonObject.getString("resultCode");
							// Only the string "1" counts as success. For example, resultCode "0"
							// hides the list and shows the placeholder.
							if(resultCode.equals("1")){
								RefundEntity refund = ParseJSON.refundList(jsonStr);
								
								// refundList is kept so the failure callback can clear it on a
								// later no-orders reply.
								refundList = refund.getOrderBackArray();
								
								imageView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								adapter = new AllRefundListAdapter(AllRefundActivity.this, refundList);
								listView.setAdapter(adapter);

							}else {
								listView.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}	
						}catch (JSONException e) {
							noData.setVisibility(View.VISIBLE);
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				};

				@Override
				protected void onFailure(Throwable error, String jsonStr) {
					if (jsonStr != null && !jsonStr.equals("")) {
						// A body containing the no-orders phrase is treated as an empty result, so
						// any rows already shown are cleared and the placeholder appears.
						if(jsonStr.contains("没有订单")){

							// refundList is only assigned next to the adapter, so a non-null list
							// guarantees that adapter is set.
							if (refundList != null) {
								refundList.clear();
								adapter.notifyDataSetChanged();
							}
							imageView.setVisibility(View.VISIBLE);

						}else{
							// Other server text is shown verbatim and the noData panel appears.
							Toast.makeText(getApplicationContext(), jsonStr, Toast.LENGTH_SHORT).show();
							noData.setVisibility(View.VISIBLE);

						}
					} else {
						noData.setVisibility(View.VISIBLE);
					}
					// Base failure handling runs after the views are updated.
					super.onFailure(error, jsonStr);
				}
			});
		}else{
			// The placeholder stands in for the list when there is no usable user.
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
		@Override
		protected void handleTitleBarLeftButtonEvent() {
			super.handleTitleBarLeftButtonEvent();
			// Always returns to UserInfoActivity before finishing instead of relying on the back
			// stack.
			startActivity(new Intent(this, UserInfoActivity.class));
			finish();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key mirrors the title-bar button, and every other key keeps the default
			// behaviour.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				startActivity(new Intent(this, UserInfoActivity.class));
				finish();
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	
	@Override
	public void finish() {
		super.finish();
		// The slide and alpha transition is applied after super.finish(), so it covers every exit
		// path.
		overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
	}

	
}
