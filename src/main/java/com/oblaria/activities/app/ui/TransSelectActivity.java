/*
 * Lets the user search places by keyword in the current city and pick one to return to the caller.
 * doSearch starts a search whose listener only posts messages to a Handler; handleMessage hides
 * the progress bar and, on success, copies the results into the list that backs the adapter.
 * Tapping a row returns the entry's id, name and coordinates with RESULT_OK and closes the screen.
 */
package com.oblaria.activities.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.oblaria.activities.app.adapter.BasePairAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.base.BaseMapActivity;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.trans.BaiduPoiAdapter;
import com.oblaria.activities.app.trans.IPoiSearch;
import com.oblaria.activities.app.trans.IPoiSearchListener;
import com.oblaria.activities.app.ui.base.InputWithVoice;
import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.utils.DisplayUtils;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class TransSelectActivity extends BaseMapActivity {

	private AppContext app;
	
	private InputWithVoice userInput;
	private ProgressBar pageInLoading;
	private ListView poiListView;
	private BasePairAdapter<BaseStopEntity> poiAdapter;
	/**
	 * Shared with the adapter; it is cleared and refilled in place rather than replaced, so the
	 * adapter keeps reading the same object.
	 */
	private List<BaseStopEntity> list = new ArrayList<BaseStopEntity>();
	
	private final int MSG_GET_POI_SUCC = 0;
	private final int MSG_GET_POI_ERROR = 1;
	
	/**
	 * Created during activity construction, so handleMessage runs on the main thread, where views
	 * may be changed.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			// Hidden for every message, success or failure alike.
			pageInLoading.setVisibility(View.GONE);
			
			switch (msg.what) {
			case MSG_GET_POI_SUCC:
				// Only success touches the list, so a failed search leaves the previous results on
				// screen.
				updatePoiListView((List<BaseStopEntity>) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_select);
		
		app = AppContext.getContext(this);
		
		initView();
	}

	public void initView() {
		userInput = (InputWithVoice)findViewById(R.id.user_input);
		pageInLoading = (ProgressBar) findViewById(R.id.page_in_loading);
		poiListView = (ListView) findViewById(R.id.poi_listview);
		poiAdapter = new BasePairAdapter<BaseStopEntity>(this, list, true);
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// No header views are added, so the click position indexes the list directly.
				BaseStopEntity entity = list.get(position);
				intent.putExtra("id", entity.getId());
				intent.putExtra("name", entity.getName());
				intent.putExtra("lng", entity.getLng());
				intent.putExtra("lat", entity.getLat());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	public void updatePoiListView(List<BaseStopEntity> newList) {
		
		// An empty result list leaves the view empty.
		list.clear();
		for (BaseStopEntity entity: newList)
			list.add(entity);
		
		poiAdapter.notifyDataSetChanged();
	}
	
	public void doFinish(View view) {
		this.finish();
	}

	public void doSearch(View view) {
		
		String userInputStr = userInput.getText().toString();
		
		// Blank input shows a tip and returns before any search or progress indicator starts.
		if (StringUtils.isEmpty(userInputStr)) {
			UIHelper.showTip(this, "请输入查询关键字");
			return;
		}
		
		DisplayUtils.hideIme(this);
		
		// A new search object is made per search; its callbacks change no views themselves and
		// pass results through mHandler.
		IPoiSearch poiSearch = new BaiduPoiAdapter(app.mBMapManager, new IPoiSearchListener(){
			@Override
			public void onGetPoiSucc(List<BaseStopEntity> poiList) {
				XLog.v("poiSearch， onGetPoiSucc");
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_POI_SUCC;
				msg.obj = poiList;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onGetPoiFailed() {
				XLog.v("poiSearch， onGetPoiFailed");
				mHandler.sendEmptyMessage(MSG_GET_POI_ERROR);
			}
			
		});
		
		// Shown before the search starts; the next handled message hides it again.
		pageInLoading.setVisibility(View.VISIBLE);
		
		poiSearch.search(app.getCityName(), userInputStr);
	}
}
