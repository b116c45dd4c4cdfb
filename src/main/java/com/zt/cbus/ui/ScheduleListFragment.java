/*
 * Shows the opened lines as one flat list in which each catalog entry is followed by its lines,
 * loaded from NetApi.getIndex when the view is created and filtered as the user types. mData holds
 * the loaded list and tempData the filtered one. dataFlag records which of the two the ListView's
 * adapter was last given, and the item click handler uses it to pick the right list for a tapped
 * position. Tapping a row whose item has an OpenedLineItemBean opens CustomBusLineDetailActivity
 * with the item as the serializable extra "user".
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
import com.zt.publicmodule.core.model.OpenLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineBean;
import com.zt.publicmodule.core.model.OpenedLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineResult;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 已开线路
 * </pre>
 */
public class ScheduleListFragment extends BaseScheduleFragment {
	
	/** 暂无行程信息 */
	private LinearLayout noData;
	/** 线路信息列表 */
	private ListView lineListView;
	/** 线路搜索框 */
	private EditText editText;
	// --------------原始数据-------------
	/** 原始线路信息列表 */
	private List<OpenLineItemBean> mData = new ArrayList<OpenLineItemBean>();
	// --------------搜索的数据--------------
	/** 搜索过滤后的线路信息列表 */
	private List<OpenLineItemBean> tempData = new ArrayList<OpenLineItemBean>();

	/**
	 * Application context kept for the toast shown in the network failure callback.
	 */
	private Context mAppContext;

	/** true: 列表显示原始数据，false: 列表显示搜索结果 */
	private boolean dataFlag = true;

	public ScheduleListFragment() {}

	public ScheduleListFragment(String titleName) {
		super(titleName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = getViews(inflater, R.layout.activity_first_page_layout, container, false, true);
		noData = (LinearLayout) rootView.findViewById(R.id.not_data);
		lineListView = (ListView) rootView.findViewById(R.id.line_book_listview);
		
		editText = (EditText) rootView.findViewById(R.id.search_edittext);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// 根据输入的‘文字’来进行查询过滤
				String context = s.toString();
				onSearch(context);
			}
		});

		lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only items whose getOpenedLineItemBean is non-null open the detail screen;
				// tapping any other row does nothing.
				OpenLineItemBean item = null;
				if(dataFlag)
					item = mData.get(position);
				else
					item = tempData.get(position);
				if(item!= null && item.getOpenedLineItemBean() != null) {
					Intent intent = new Intent(getActivity(), CustomBusLineDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		titleVisible(false);
		mAppContext = getActivity().getApplicationContext();
		// Loading starts only after noData and lineListView are bound, because both callbacks
		// write to them.
		initData();
		return rootView;
	}
	/**
	 * 对搜索结果分类
	 * @param text 用户要搜索内容，所对应的字符串
	 */
	private void onSearch(String text) {
		// Rebuilds the filter from mData on every change. Every item with a non-empty catalog is
		// kept whatever the text, and a line is kept when its name contains the text. Because
		// contains("") is true, clearing the box lists every named line again; typing "5" keeps
		// all catalog rows plus lines such as "15路".
		tempData.clear();
		// When nothing has loaded, the method leaves the adapter and dataFlag unchanged.
		if(mData.size()>0) {
			for(OpenLineItemBean item : mData){
				if(!TextUtils.isEmpty(item.getCatalog())){
					tempData.add(item);
				}
				if(item.getOpenedLineItemBean() != null &&
						!TextUtils.isEmpty(item.getOpenedLineItemBean().getLineName())){
					if(item.getOpenedLineItemBean().getLineName().contains(text)){
						// Prevents adding an item twice when it has both a catalog and a matching
						// line name.
						if(!tempData.contains(item)){
							tempData.add(item);
						}
					}
				}
			}
			dataFlag = false;
			lineListView.setAdapter(new BookAdapter(getActivity(), tempData));
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// flag is true when loadNum from the base class is above zero, and it is handed to
		// NetResponseListener.
		boolean flag = loadNum>0 ? true:false;
		NetApi.getIndex(getActivity(), "1", "0", new NetResponseListener(getActivity(), flag) {
			@Override
			protected void onSuccess(NetResponseResult response) {
				String jsonStr = response.getJsonStr();
				if(jsonStr != null) {
					GsonBuilder gb = new GsonBuilder();
					Gson g = gb.create();
					OpenedLineResult lineResult = g.fromJson(jsonStr, OpenedLineResult.class);
					if(lineResult != null) {
						noData.setVisibility(View.GONE);
						if(lineResult.getData()!= null && lineResult.getData().size()> 0) {
							// mData is cleared only when new data arrives, so an empty or failed
							// reply leaves the previous list on screen behind noData.
							mData.clear();
							for(OpenedLineBean bean : lineResult.getData()) {
								mData.add(new OpenLineItemBean(bean.getCatalog()));
								for(OpenedLineItemBean item : bean.getLines()) {
									mData.add(new OpenLineItemBean(item));
								}
							}
							// Reset to true because the adapter now shows mData again, even if a
							// search was active.
							dataFlag = true;
							lineListView.setAdapter(new BookAdapter(getActivity(),mData));
						} else {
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
			protected void onFailure(Throwable error, String content) {
				noData.setVisibility(View.VISIBLE);
				if (content != null && !content.equals("")) {
					Toast.makeText(mAppContext, content, Toast.LENGTH_SHORT).show();
				}
				super.onFailure(error, content);
			}
		});
	}
}
