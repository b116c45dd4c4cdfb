/*
 * Shows the opened worker bus lines grouped under catalog headers, with a search box that filters
 * them by line name. initData fetches the lines once per view creation through NetApi.getWorkLine.
 * It flattens each catalog into one header item followed by its line items in mData and binds a
 * BookAdapter to that list. Each text change runs onSearch, which rebuilds tempData and binds that
 * list instead. dataFlag records which of the two lists the adapter shows, so the click handler
 * indexes the same list. A click sets the global user type to "1" and opens
 * CustomBusLineDetailActivity with the chosen item.
 */
package com.zt.cbus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.BookAdapter;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.OpenLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineBean;
import com.zt.publicmodule.core.model.OpenedLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineResult;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

import java.util.ArrayList;
import java.util.List;

public class WorkerLineListFragment extends BaseScheduleFragment {

	/**
	 * True while the list view shows mData, and false after a search has bound tempData.
	 */
	private boolean dataFlag = true;
	
	private Context mAppContext;
	//数据为空的时候，显示
	private LinearLayout noData;
	//查询文本
	private EditText editText;
	private ListView lineListView;
	/**
	 * The full flattened list, holding catalog headers and line items in display order.
	 */
	private List<OpenLineItemBean> mData = new ArrayList<>();
	/**
	 * The search result list, rebuilt on every search from mData.
	 */
	private List<OpenLineItemBean> tempData = new ArrayList<>();

	public WorkerLineListFragment() {
		super();
	}

	public WorkerLineListFragment(String title) {
		super(title);
	}

	

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View result = getViews(inflater, R.layout.activity_first_page_layout, container, false,true);
		noData = (LinearLayout) result.findViewById(R.id.not_data);
	    lineListView = (ListView) result.findViewById(R.id.line_book_listview);
		editText = (EditText) result.findViewById(R.id.search_edittext);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The search runs on every edit. Clearing the box passes "", which every line name
				// contains, so all items come back while dataFlag stays false.
				onSearch(s.toString());
			}
		});
	    lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// TableOneRelat reads this global user type and shows its code field instead of
				// the name field when the value is "1".
				PublicApplication.userMesEtity.setUserType("1");
				OpenLineItemBean item;
				// The list is chosen by dataFlag so the position maps onto the list the adapter
				// was built from.
				if (dataFlag) {
					 item = mData.get(position);
				} else {
					 item = tempData.get(position);
				}
				
				if (item != null) {
					Intent intent = new Intent(getActivity(), CustomBusLineDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("user", item);
					intent.putExtras(extras);
					startActivity(intent);
				}
			}
		});
	    titleVisible(false);
	    mAppContext = getActivity().getApplicationContext();
	    // Data is loaded here rather than on resume, so it reloads only when the view is
	    // recreated.
	    initData();
		return result;
	}


	/**
	 * 搜索所包含的名字
	 */
	private void onSearch(String content) {
		// tempData is cleared first so that successive keystrokes do not pile up earlier matches.
		tempData.clear();
		// Before any data has loaded, mData is empty and the search changes nothing, leaving both
		// the adapter and dataFlag as they were.
		if (mData.size() > 0) {
			for (OpenLineItemBean bean : mData) {
				// Items with a catalog are the headers and are always kept, so a header stays
				// visible even when none of its lines match.
				if (!TextUtils.isEmpty(bean.getCatalog())) {
					tempData.add(bean);
				}
				if (bean.getOpenedLineItemBean() != null
						&& !TextUtils.isEmpty(bean.getOpenedLineItemBean().getLineName())) {
					if (bean.getOpenedLineItemBean().getLineName().contains(content)) {
						// The contains check stops an item from being added twice when it has both
						// a catalog and a matching line name.
						if (!tempData.contains(bean)) {
							tempData.add(bean);
						}
					}
				}
			}
			dataFlag = false;
			lineListView.setAdapter(new BookAdapter(getActivity(), tempData));
		}
	}

	/**
	 * 查询开通的线路
	 */
	private void initData(){
		boolean showLoadign = false;
		// loadNum comes from the base class, and the loading indicator is requested only when it
		// is above zero.
		if (loadNum > 0) {
			showLoadign = true;
		}
		NetApi.getWorkLine(getActivity(), "1", "0", new NetResponseListener(getActivity(), showLoadign) {
			@Override
			protected void onSuccess(NetResponseResult response) {
				String dataStr = response.getJsonStr();
				if (dataStr != null) {
					Gson gSon = new GsonBuilder().create();
					OpenedLineResult result = gSon.fromJson(dataStr, OpenedLineResult.class);
					if (result != null) {
						// The empty view is hidden first and is shown again below if the result
						// holds no groups.
						noData.setVisibility(View.GONE);
						if (result.getData() != null && result.getData().size() > 0) {
							// Clearing makes a reload replace the list instead of appending to it.
							// For example, catalog A with lines L1 and L2, plus catalog B with L3,
							// gives mData = [A, L1, L2, B, L3].
							mData.clear();
							for (OpenedLineBean item:result.getData()) {
								mData.add(new OpenLineItemBean(item.getCatalog()));
								for (OpenedLineItemBean data:item.getLines()) {
									mData.add(new OpenLineItemBean(data));
								}
							}
							// A fresh adapter on mData means clicks must again index mData.
							dataFlag = true;
							lineListView.setAdapter(new BookAdapter(getActivity(), mData));
						}else {
							noData.setVisibility(View.VISIBLE);
						}
					} else {
						noData.setVisibility(View.VISIBLE);
					}
				} else {
					noData.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void onFailure(Throwable error,String content) {
				// On failure the empty view is shown, and a non-empty error message is toasted
				// through the application context before the base handler runs.
				noData.setVisibility(View.VISIBLE);
				if (content != null && !content.equals("")) {
					Toast.makeText(mAppContext, content, Toast.LENGTH_SHORT).show();
				}
				super.onFailure(error, content);
			}
		});
	}


}
