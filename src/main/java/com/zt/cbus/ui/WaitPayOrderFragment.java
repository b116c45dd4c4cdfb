/*
 * Lists the signed-in user's unpaid orders and opens the payment detail screen for a tapped row.
 * Each time the fragment resumes, initData2 posts the stored access token to the to-be-paid list
 * endpoint through NetApi and parses the reply with Gson. It then keeps the resulting bean list in
 * the data field and binds it to the list view with a new OrderInfoAdapter. The row click handler
 * reads that same data field, so positions match the adapter built from it. initData builds the
 * same request through HttpBusClient instead.
 */
package com.zt.cbus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.OrderInfoAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.ToBePaidBean;
import com.zt.publicmodule.core.model.ToBePaidResult;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitPayOrderFragment extends BaseScheduleFragment {

	private Context mAppContext;
	//数据为空的时候，显示
	private LinearLayout noData;
	//查询文本
	private EditText editText;
	private ListView lineListView;
    private List<ToBePaidBean> data;

	public WaitPayOrderFragment() {
		super();
	}

	public WaitPayOrderFragment(String title) {
		super(title);
	}

	/**
	 * 创建实例
	 * @return WaitPayOrderFragment
	 */
	public static WaitPayOrderFragment newInstance() {
		Bundle args = new Bundle();
		WaitPayOrderFragment workerLineListFragment = new WaitPayOrderFragment();
		workerLineListFragment.setArguments(args);
		return workerLineListFragment;
	}

	

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // The layout is inflated through the base class helper, and views are then looked up in
	    // the returned root.
	    View result = getViews(inflater, R.layout.fragemnt_to_be_paid_layout, container, false,true);
		noData = (LinearLayout) result.findViewById(R.id.not_data);
	    lineListView = (ListView) result.findViewById(R.id.line_book_listview);
	    lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   	Intent detail = new Intent(getActivity(), COrderToPayDetailActivity.class);
				Bundle bundle = new Bundle();
				// Row positions index the data list that was last bound to the adapter, so a click
				// always refers to the row the user sees.
				bundle.putSerializable("orderId", data.get(position).getOrderId());
				bundle.putSerializable("type", 0);
				detail.putExtras(bundle);
				// The explicit Serializable cast is checked at run time, so the bean type must
				// implement Serializable or this line throws ClassCastException.
				detail.putExtra("bean",(Serializable)data.get(position));
				getActivity().startActivity(detail);
			}
		});
	    titleVisible(false);
	    // The application context is kept rather than the activity, so it stays valid after the
	    // activity is destroyed.
	    mAppContext = getActivity().getApplicationContext();
		return result;
	}
	

	@Override
	public void onResume() {
		// Reloading on every resume refreshes the list whenever the user comes back to this
		// fragment, including returning from the detail screen.
		initData2();
		super.onResume();
	}

	/**
	 * 查询待支付订单
	 */
	private void initData(){
		Map<String, String> params = new HashMap<>();
		// The token is read at request time, so the value currently stored in preferences is sent.
		params.put("access_token", WbusPreferences.getInstance().getAuthtoken());
		HttpBusClient httpBusClient = new HttpBusClient(getActivity());
		httpBusClient.setUrl(CustomizeConstant.BUS_ROUTE_TOBE_PAID_LIST);
		httpBusClient.setRequestStringParamsWithLogin(params);
		httpBusClient.post(new HttpBusClient.HttpResponseInterface() {
			@Override
			public void onHttpResponseSuccess(String responseData) {
				// An empty body leaves the previously shown list and its data field unchanged.
				if(!TextUtils.isEmpty(responseData)){
					ToBePaidResult toBePaidResult = new GsonBuilder().create().fromJson(responseData, ToBePaidResult.class);
					data = toBePaidResult.getData();
					// A new adapter replaces the old one, so the list is rebuilt from scratch
					// rather than updated in place.
					lineListView.setAdapter(new OrderInfoAdapter(getActivity(), data));
				}
			}
			@Override
			public void onHttpResponseFailure(String responseData) {
			}

			@Override
			public void onHttpRefreshedToken(String newToken) {
			}
		});
	}
	
	private void initData2(){
		Map<String, String> params = new HashMap<>();
		params.put("access_token", WbusPreferences.getInstance().getAuthtoken());
		// The boolean argument is false here; WorkerLineListFragment passes its loading flag in
		// the same position.
		NetApi.submit(getActivity(), CustomizeConstant.BUS_ROUTE_TOBE_PAID_LIST, params, new NetResponseListener(getActivity(), false) {
			
			
			@Override
			protected void onFailure(Throwable throwable, String content) {
				// This override and the error override below only delegate to the base listener,
				// which handles failures.
				super.onFailure(throwable, content);
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
			
			@Override
			protected void onSuccess(NetResponseResult nre) {
				// A null result or an empty JSON string is ignored, and the current list stays on
				// screen.
				if(nre != null && !TextUtils.isEmpty(nre.getJsonStr())){
					ToBePaidResult toBePaidResult = new GsonBuilder().create().fromJson(nre.getJsonStr(), ToBePaidResult.class);
					data = toBePaidResult.getData();
					lineListView.setAdapter(new OrderInfoAdapter(getActivity(), data));
				}
			}

		@Override
		public void onResponse(NetResponseResult response) {
			super.onResponse(response);
		}
		});
	}


}
