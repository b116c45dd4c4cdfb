/*
 * Shows the user's refund orders in a list. onResume calls initData, which queries the refund list
 * with the login token, parses the JSON into RefundResult with Gson and either fills the list
 * through RefundInfoAdapter or shows the no-data view. A tapped row opens
 * COrderRefundedDetailActivity with that order's orderBackId, taken from the same data list the
 * adapter was given.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.RefundInfoAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.RefundBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.List;

/**
 * 我的订单：退款记录。每次显示时重新加载，点击一行打开退款订单详情。
 */
public class RefoundHistoryFragment extends BaseScheduleFragment {

	private LinearLayout noData;
	private ListView listView;
	/**
	 * 列表适配器的数据，点击位置直接对应这里的下标
	 */
	private List<RefundBean> data;

	public RefoundHistoryFragment() {
		super();
	}

	public static RefoundHistoryFragment newInstance() {
		// The Bundle stays empty; the fragment takes no arguments.
		Bundle args = new Bundle();
		RefoundHistoryFragment fragment = new RefoundHistoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_refund_history_layout, container, false, true);
		noData = (LinearLayout) view.findViewById(R.id.not_data);
		listView = (ListView) view.findViewById(R.id.refund_history_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps while nothing has been loaded yet.
				if (data == null || data.size() <= 0) {
					return;
				}
				Intent intent = new Intent(getActivity(), COrderRefundedDetailActivity.class);
				intent.putExtra("orderBackId", data.get(position).getOrderBackId());
				startActivity(intent);
			}
		});
		titleVisible(false);
		return view;
	}

	@Override
	public void onResume() {
		// Loading on every resume refreshes the list each time the page comes back into view.
		initData();
		super.onResume();
	}

	/**
	 * 查询退款订单
	 */
	private void initData() {
		NetApi.query(getActivity(), CustomizeConstant.BUS_ROUTE_REFUND_LIST,
				new String[][] { { "access_token", WbusPreferences.getInstance().getAuthtoken() } },
				new NetResponseListener(getActivity(), false) {
			@Override
			protected void onSuccess(NetResponseResult result) {
				// A null result or an empty body leaves the list and the no-data view as they
				// were.
				if (result != null && !TextUtils.isEmpty(result.getJsonStr())) {
					// Gson fills the private data field by reflection, matching the JSON key
					// "data".
					RefundResult refundResult = new GsonBuilder().create().fromJson(result.getJsonStr(), RefundResult.class);
					data = refundResult.data;
					if (data != null && data.size() > 0) {
						noData.setVisibility(View.GONE);
						listView.setAdapter(new RefundInfoAdapter(getActivity(), data));
					} else {
						noData.setVisibility(View.VISIBLE);
						// Clearing the adapter removes rows left from an earlier load when the new
						// list is empty.
						listView.setAdapter(null);
					}
				}
			}

			@Override
			protected void onFailure(Throwable throwable, String content) {
				// A failed request shows the no-data view but keeps any adapter from an earlier
				// load.
				noData.setVisibility(View.VISIBLE);
				super.onFailure(throwable, content);
			}
		});
	}

	/**
	 * 退款列表的应答
	 */
	private static class RefundResult {
		/**
		 * The only field read from the response; Gson ignores the other top-level keys.
		 */
		private List<RefundBean> data;
	}
}
