/*
 * Lets the user pick a place matching the name passed in the intent, then plans a transit route
 * from the current location to it. onCreate either reuses the location cached in
 * BaseBaiduApplication.contextLocation and starts the POI search at once, or registers
 * myLocationListenner so that the first fix starts it. The POI search runs on the shared executor
 * and its callbacks post messages to mHandler, which closes the loading dialog and fills the list.
 * Tapping a row runs a transit search from myLocation to that row's coordinates. On success the
 * route goes into AppSession, the scheme list opens and this screen finishes.
 */
package com.oblaria.activities.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.oblaria.activities.app.adapter.BasePairAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseBaiduApplication;
import com.oblaria.activities.app.base.BaseMapActivity;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.trans.BaiduPoiAdapter;
import com.oblaria.activities.app.trans.BaiduTransAdapter;
import com.oblaria.activities.app.trans.IPoiSearch;
import com.oblaria.activities.app.trans.IPoiSearchListener;
import com.oblaria.activities.app.trans.ITransSearch;
import com.oblaria.activities.app.trans.ITransSearchListener;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class DestSelectActivity extends BaseMapActivity {

	/**
	 * Loading dialog for the locating and POI phases; its text changes between them and mHandler
	 * dismisses it on any POI message.
	 */
	private LoadingDialog dialog;
	private ListView poiListView;
	private BasePairAdapter<BaseStopEntity> poiAdapter;
	/**
	 * Backs poiAdapter and is refilled in place, so the adapter and the click handler always read
	 * the same object.
	 */
	private List<BaseStopEntity> list = new ArrayList<BaseStopEntity>();

	/**
	 * Stays null until a fix arrives or the cached location is copied in; onResume and the
	 * listener use null to mean there is no location yet.
	 */
	private BDLocation myLocation;
	/**
	 * Starts as the intent extra and is overwritten with the tapped row's name, so the route
	 * screen gets the chosen place as its destination label.
	 */
	private String destStopName;

	/**
	 * 定位
	 */
	public BDLocationListener myLocationListenner = new BDLocationListener() {
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			if (myLocation == null) {
				dialog.setLoadText("查找目的地...");
				searchPoi(destStopName);
				appContext.unRegisterLocationListener(myLocationListenner);
				appContext.resetLocationListener();
				appContext.closeLocationClient();
			}
			myLocation = location;
			// Cached globally, so a later screen can skip locating and take the immediate-search
			// branch in onCreate.
			BaseBaiduApplication.contextLocation = location;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dest_select);

		initData();
		initView();
		// 定位与目的地poi搜索
		if (BaseBaiduApplication.contextLocation != null) {
			dialog.setLoadText("查找目的地...");
			myLocation = BaseBaiduApplication.contextLocation;
			searchPoi(destStopName);
		} else {
			// 定位当前位置
			appContext.registerLocationListener(myLocationListenner);
			appContext.requestLocation();
		}
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Until the first fix arrives, make sure the listener is registered again.
		if (myLocation == null) {
			appContext.unRegisterLocationListener(myLocationListenner);
			appContext.registerLocationListener(myLocationListenner);
			appContext.requestLocation();
		}
	}

	@Override
	public void onPause() {
		// The listener is registered in onCreate and again in onResume until the first fix.
		appContext.unRegisterLocationListener(myLocationListenner);
		super.onPause();
	}

	public void initData() {
		// May be null if the extra is absent; it is passed to searchPoi unchanged.
		destStopName = getIntent().getStringExtra("destStopName");
	}

	public void initView() {
		dialog = new LoadingDialog(this);
		dialog.setLoadText("定位当前位置...");

		poiListView = (ListView) findViewById(R.id.poi_listview);
		// The adapter is given this exact list object, which is why updatePoiListView copies
		// entries into it instead of assigning a new list.
		poiAdapter = new BasePairAdapter<BaseStopEntity>(this, list, true);
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseStopEntity entity = list.get(position);
				destStopName = entity.getName();
				// The start is the current fix and the end is the tapped POI; each point is passed
				// as longitude, then latitude.
				searchTrans(myLocation.getLongitude(), myLocation.getLatitude(), entity.getLng(), entity.getLat());
			}
		});
	}

	/**
	 * 返回键事件
	 * 
	 * @param view
	 */
	public void doFinish(View view) {
		finish();
	}

	public void updatePoiListView(List<BaseStopEntity> newList) {
		// Clearing first means an empty result leaves an empty list rather than stale rows.
		list.clear();
		for (BaseStopEntity entity : newList) {
			list.add(entity);
		}
		poiAdapter.notifyDataSetChanged();
	}

	/**
	 * poi检索
	 * 
	 * @param queryText
	 *            目的地名称
	 */
	public void searchPoi(final String queryText) {
		// The callbacks never touch views. They only post messages, and mHandler does the UI work
		// on the thread that created it.
		final IPoiSearch poiSearch = new BaiduPoiAdapter(appContext.mBMapManager, new IPoiSearchListener() {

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
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_POI_ERROR;
				mHandler.sendMessage(msg);
			}
		});

		// Runs the blocking search off the UI thread, scoped to the city from appContext.
		AppContext.getExecutorPool().execute(new Runnable() {

			@Override
			public void run() {
				poiSearch.search(appContext.getCityName(), queryText);
			}
		});
	}

	public void searchTrans(final double startLng, final double startLat, final double destLng, final double destLat) {
		// A separate dialog from the dialog field. Success acts only while this one is still
		// showing, so a result that arrives after it has been dismissed is ignored.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		final ITransSearch transSearch = new BaiduTransAdapter(appContext.mBMapManager, new ITransSearchListener() {

			@Override
			public void onGetTransitRouteSucc(MKTransitRouteResult value) {
				XLog.v("onGetTransitRouteSucc");
				if (dialog != null && dialog.isShowing()) {
					AppSession.putTransRouteResult(value);
					// The route screen gets a fixed label for the start and destStopName for the
					// end; finish() then removes this screen from the back stack.
					UIHelper.toTransSchemeList(DestSelectActivity.this, "当前位置", destStopName);
					dialog.dismiss();
					finish();
				}
			}

			@Override
			public void onGetTransitRouteFailed() {
				XLog.v("onGetTransitRouteFailed");
				// The failure tip is shown whether or not the dialog is still up.
				UIHelper.showTip(DestSelectActivity.this, "暂无换乘结果");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		AppContext.getExecutorPool().execute(new Runnable() {

			@Override
			public void run() {
				transSearch.search(appContext.getCityName(), startLng, startLat, destLng, destLat);
			}
		});
	}

	// ----------------------------------------------
	private final int MSG_GET_POI_SUCC = 0;
	private final int MSG_GET_POI_ERROR = 68;

	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			switch (msg.what) {
			case MSG_GET_POI_SUCC:
				// msg.obj is the list posted by onGetPoiSucc.
				updatePoiListView((List<BaseStopEntity>) msg.obj);
				break;
			case MSG_GET_POI_ERROR:
				UIHelper.showTip("查找目的地失败");
				dialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
}
