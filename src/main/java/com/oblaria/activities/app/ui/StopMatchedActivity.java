/*
 * Shows the stop list that an earlier search left in AppSession and, when a row is tapped, fetches
 * that stop's detail asynchronously behind a LoadingDialog. On completion, an unavailable result
 * sends its error text through mHandler to be shown as a tip. A valid result is saved to the
 * city's history, resolved into AppSession, and followed by navigation through UIHelper. The list
 * field is shared by the adapter and the click listener.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblaria.activities.app.adapter.BasePairAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.common.BasePairEntity;
import com.oblaria.activities.app.history.HistoryEntity;
import com.oblaria.activities.app.stop.StopDetailBean;
import com.oblaria.activities.app.stop.StopDetailParam;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class StopMatchedActivity extends Activity{
	private AppContext app;
	
	/**
	 * Replaced by initData with the session's list, so this empty list is only the value before
	 * onCreate runs.
	 */
	private List<BasePairEntity> list = new ArrayList<BasePairEntity>();
	
	private final int MSG_SHOW_ERROR = 68;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_matched);			
		app = AppContext.getContext(this);
		
		// initData must run first: initView hands the list to the adapter, and the click listener
		// reads it by position.
		initData();
		initView();
	}
	
	public void initData(){
		
		list = AppSession.getStopMatchedResult().getList();
	}
	
	public void initView(){
		 
		BasePairAdapter<BasePairEntity> adapter = new BasePairAdapter<BasePairEntity>(this, list, true);
		ListView lv = (ListView) findViewById(R.id.listview_pair);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index this list directly, since the adapter was built on the same
				// list.
				BasePairEntity pairEntity = list.get(position);
				requestStopDetail(pairEntity.getId(),pairEntity.getName());

			}
		});
	}
	
	public void doFinish(View view){
		finish();
	}
	
	public void requestStopDetail(final String stopId, final String stopName) {
		Log.e("zwd StopMatchedActoivity:", stopId+stopName);
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		
		StopDetailParam stopDetailParam = new StopDetailParam(stopId);
		Log.e("zwd param:", stopDetailParam.getParams().toString());
		app.getStopHelper().asyncGetStopDetail(
				AppContext.getExecutorPool(), app.getCityApi(),
				stopDetailParam, new RequestListener<StopDetailBean>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(StopDetailBean stopDetailBean) {
						// If the dialog is no longer showing, the result is ignored entirely,
						// errors included.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							// An unavailable result goes through mHandler so the tip is shown on
							// the handler's thread, and neither history nor the session is
							// touched.
							if (!stopDetailBean.checkAvailble()) {
								Message msg = mHandler.obtainMessage();
								msg.what = MSG_SHOW_ERROR;
								msg.obj = stopDetailBean.getErrorMsg();
								mHandler.sendMessage(msg);
								return;
							}
							
							HistoryEntity histEntity = new HistoryEntity();
							histEntity.setCityId(app.getCityId());
							histEntity.setType("1");
							histEntity.setField_1(stopId);
							histEntity.setField_2(stopName);							
							// Updates an existing history row for this city, type and stop instead
							// of adding a duplicate.
							if(app.isHistExist(histEntity)){
								app.updateHist(histEntity);
							}
							else{
								app.insertHist(histEntity);
							}								
							 
							 
							// The resolved detail is stored before navigating, so it is already in
							// the session when UIHelper.toStopDetail runs.
							AppSession.putStopDetailResult(stopDetailBean.resolve());
							UIHelper.toStopDetail(StopMatchedActivity.this);
						}
					}

				});
	}
	
	/**
	 * This handler is created with no Looper argument, so it runs on the thread that constructs
	 * the activity.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_ERROR:
				String tip = (String) msg.obj;
				UIHelper.showTip(tip);
				break;
			default:
				break;
			}
		}
	};
}
