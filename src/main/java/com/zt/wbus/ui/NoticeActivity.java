/*
 * Lists published notices in a pull-to-refresh, load-more list and opens a notice's page when one
 * is tapped. XListViewListener handles the requests and the paging. This class supplies only
 * parserData, which turns each JSON array into Notice objects, and failNotifi; both switch between
 * the list and an empty placeholder. Opening the screen also saves the current date as the app's
 * unread date.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zt.publicmodule.core.model.Notice;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.R;
import com.zt.wbus.adapter.NoticeAdapter;
import com.zt.wbus.listener.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {

	private NoticeAdapter adapter;
	private XListView listView;
	private XListViewListener<Notice> xListViewListener; 
	private LinearLayout noData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xlistview, false);
		setTitle("消息公告");
		
		listView = (XListView)findViewById(R.id.xListView);
		noData = (LinearLayout) findViewById(R.id.not_data);
		listView.setOnItemClickListener(new ListItemOnClick());
		
		adapter = new NoticeAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		xListViewListener = new XListViewListener<Notice>(NoticeActivity.this, listView, adapter, 
				"http://manage.busapp.example/notice/queryHasPublish.do", ""){

			@Override
			protected List<Notice> parserData(JSONArray dataArray) throws JSONException {
				List<Notice> list = new ArrayList<Notice>();
				for(int i=0; i<dataArray.length(); i++){
					JSONObject jsonObject = dataArray.getJSONObject(i);
					
					Notice notice = new Notice();
					notice.setSerialNo(jsonObject.optString("serialNo"));
					notice.setTopic(jsonObject.optString("topic"));
					notice.setPublishDate(jsonObject.optString("publishDate"));
					notice.setPublishName(jsonObject.optString("publishName"));
					notice.setSimpleText(jsonObject.optString("simpleText"));
					// Missing fields become the optString default rather than failing the page,
					// but a non-object element throws JSONException out of parserData.
					notice.setContentUrl(jsonObject.optString("contentUrl"));
					
					list.add(notice);
				}
				// The placeholder shows only when this page is empty and the adapter held nothing
				// yet, so an empty later page keeps the earlier rows visible.
				displayNoDate(list.size() <= 0 && adapter.getCount() <= 0);
				return list;
			}

			@Override
			protected void failNotifi(Throwable e, String errorInfo) {
				// A failed request shows the placeholder only when nothing is loaded and otherwise
				// keeps the rows already shown.
				displayNoDate(adapter.getCount() <= 0);
			}
		};
		listView.setXListViewListener(xListViewListener);
		// The first load is a refresh that sends the app key as the appId parameter.
		xListViewListener.refresh(new String[][]{{"appId", SharePrefUtil.getAppKey()}});
		// Saved as soon as the screen opens, whether or not the request succeeds.
		SharePrefUtil.setAppUnreadDate(DateUtils.getCurrentData());
		
	}
	
	private void displayNoDate(boolean hasNoData){
		if (hasNoData) {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	class ListItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks for which getClickedItem returns null are ignored.
			if (adapter.getClickedItem(position) == null) {
				return;
			}
			
			Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
			// The detail screen loads the page from the "url" extra, and the topic goes along as
			// "title".
			intent.putExtra("title", adapter.getClickedItem(position).getTopic());
			intent.putExtra("url", adapter.getClickedItem(position).getContentUrl());
			startActivity(intent);
		}

	}
}
