/*
 * Lists service entries grouped under header rows. Data comes from the first source that has any:
 * the LifeDateCache list, then the list stored in SettingPreference, then the network through
 * refreshData. transformData puts a header row (displayType "1") before each new group. A tap on a
 * non-header row opens MyLifeWebViewActivity with that entry. The failure view appears when the
 * network fails or returns nothing, and tapping it retries.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zt.publicmodule.core.cache.LifeDateCache;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.wbus.R;
import com.zt.wbus.adapter.AccessCooperAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyLifeActivity extends BaseActivity{
	private ListView myLifeListView;
	/**
	 * Backing list shared with the adapter; its positions match the ListView rows, header rows
	 * included, which is what the click handler relies on.
	 */
	private List<AccessCooperate> dataList = new ArrayList<>();
	private List<AccessCooperate> cacheDataList = new ArrayList<>();
	private AccessCooperAdapter adapter;
	private LinearLayout refreshDataFail;
	private SettingPreference preference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before initCacheData, whose second fallback reads the stored list from it.
		preference = new SettingPreference(databaseHelper);
		setContentView(R.layout.fragment_mylife,true);
		myLifeListView = (ListView) findViewById(R.id.mylife_listview);
		refreshDataFail = (LinearLayout) findViewById(R.id.refresh_data_fail);
		adapter = new AccessCooperAdapter(MyLifeActivity.this);
		myLifeListView.setAdapter(adapter);
		setTitle("我的生活");
		initCacheData();
		myLifeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 分组标题行不打开网页
				if (!"1".equals(dataList.get(position).getDisplayType())) {
					Intent intent = new Intent(MyLifeActivity.this, MyLifeWebViewActivity.class);
					intent.putExtra("access", dataList.get(position));
					startActivity(intent);
				}

			}
		});
		refreshDataFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshData();
			}
		});
	}

	/**
	 * Only consecutive entries are grouped. Groups A,A,B,A become header,A,A,header,B,header,A.
	 * Because currentGroup starts as "", a first entry whose group is "" gets no header.
	 */
	private List<AccessCooperate> transformData(List<AccessCooperate> list) {
		List<AccessCooperate> listNew = new ArrayList<>();
		String currentGroup = "";
		for (int i = 0; i < list.size(); i++) {
			if (currentGroup.equals(list.get(i).getGroup())) {
				listNew.add(list.get(i));
			} else {
				currentGroup = list.get(i).getGroup();
				AccessCooperate accessCooperate = new AccessCooperate();
				accessCooperate.setDisplayType("1");//分割view
				listNew.add(accessCooperate);
				listNew.add(list.get(i));
			}
		}
		return listNew;
	}


	private void initCacheData() {
		// 获取缓存数据
		cacheDataList = LifeDateCache.getLifeDataCacheInstance(MyLifeActivity.this).getLifeDataCacheList();
		if (null != cacheDataList && cacheDataList.size() > 0) {
			dispalyListData(cacheDataList);
		} else {
			List<AccessCooperate> listNew = preference.getLifeDataList();
			if (null != listNew && listNew.size() > 0) {
				dispalyListData(listNew);
			} else {
				refreshData();
			}
		}
	}


	/**
	 * Refills the same list instance instead of replacing it, so the adapter's reference stays
	 * valid.
	 */
	private void dispalyListData(List<AccessCooperate> list) {
		dataList.clear();
		dataList.addAll(transformData(list));
		adapter.setDataList(dataList);
		adapter.notifyDataSetChanged();
	}

	private void refreshData() {
		NetApi.queryAccessResult(MyLifeActivity.this,new NetResponseListener(MyLifeActivity.this,false){

			@Override
			protected void onSuccess(NetResponseResult responseResult) {

				// The failure view is hidden and then shown again for a null or empty result. A
				// non-null empty list still replaces the rows, and the date and raw JSON are saved
				// in either case.
				refreshDataFail.setVisibility(View.GONE);
				List<AccessCooperate>  list = ParseJSON.parse_access(responseResult);
				if(list == null || list.size() <= 0){
					refreshDataFail.setVisibility(View.VISIBLE);
				}
				if (list != null) {
					dispalyListData(list);
				}
				preference.setLifeDate(PubFun.getCurrentDate());
				preference.saveLifeDataDb(responseResult.getDataJSONObject());
			}


			@Override
			protected void onFailure(Throwable error, String arg1) {

				super.onFailure(error, arg1);
				refreshDataFail.setVisibility(View.VISIBLE);
			}
		});

	}
}
