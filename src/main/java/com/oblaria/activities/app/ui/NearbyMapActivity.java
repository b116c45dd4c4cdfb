/*
 * Shows bus stops on a Baidu map, fetches the stops near any long-pressed point, and opens a
 * stop's details when its pop view is tapped. A stop list handed over through AppSession under
 * "STOP_MAP_LIST" fills the overlay and centres the map at start. Both network requests report
 * back by posting messages to mHandler, so list updates, tips and navigation happen on the UI
 * thread. Detail results are stored in AppSession before UIHelper.toStopDetail is called, because
 * the success message itself carries no data.
 */
package com.oblaria.activities.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseBaiduApplication;
import com.oblaria.activities.app.base.BaseMapActivity;
import com.oblaria.activities.app.map.MapViewManager;
import com.oblaria.activities.app.map.PopView1;
import com.oblaria.activities.app.map.StopOverlay;
import com.oblaria.activities.app.stop.StopDetailBean;
import com.oblaria.activities.app.stop.StopDetailParam;
import com.oblaria.activities.app.stop.StopNearbyBean;
import com.oblaria.activities.app.stop.StopNearbyEntity;
import com.oblaria.activities.app.stop.StopNearbyParam;
import com.oblaria.activities.app.stop.StopNearbyResult;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.map.OnLongPressListener;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地图展示
 */
public class NearbyMapActivity extends BaseMapActivity {
	/**
	 * Created in initView, so onPause, onResume and every map call depend on onCreate having run
	 * initView first.
	 */
	private MapViewManager mMapViewManager;
	private BDLocation myLocation;

	private Context mContext = null;
	public static final int MSG_GET_NEARBY_SUCC = 1;
	public static final int MSG_GET_DETAIL_SUCC = 2;
	/**
	 * Error message code; its Message.obj carries the server's error text as a String.
	 */
	private final int MSG_SHOW_ERROR = 0x44;

	/**
	 * Map point of the latest long press, converted from screen x/y; each new press overwrites it.
	 */
	private GeoPoint userSelectPos; // 用于标记地图长按位置
	/**
	 * Copy of the stops currently drawn; updateNearbyList replaces its whole contents.
	 */
	private List<StopNearbyEntity> nearbyList = new ArrayList<StopNearbyEntity>();
	private StopOverlay<StopNearbyEntity> nearbyOverlay;

	/**
	 * Stops handed over through AppSession; null when nothing was stored under the key.
	 */
	private List<StopNearbyEntity> originStopList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_map);
		initMapActivity();
		mContext = this;
		// initData must run before the check below reads originStopList, and initView before
		// updateNearbyList uses nearbyOverlay.
		initData();
		initView();
		// The first handed-over stop sets the initial map centre; an empty list is skipped like
		// null.
		if (null != originStopList && !originStopList.isEmpty()) {
			updateNearbyList(originStopList);
			StopNearbyEntity entity = originStopList.get(0);
			// Arguments go longitude first, then latitude, the same order requestNearby uses.
			mMapViewManager.moveTo(entity.getLng(), entity.getLat());
		}
	}

	@Override
	protected void onPause() {
		mMapViewManager.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapViewManager.onResume();
		super.onResume();
	}

	public void initData() {
		// Unchecked cast: whatever is stored under this key must be a List of StopNearbyEntity, or
		// reading its elements throws ClassCastException.
		originStopList = (List<StopNearbyEntity>) AppSession.getInstance().get("STOP_MAP_LIST");
	}

	public void initView() {
		MapView mMapView = (MapView) findViewById(R.id.bmap_main);
		mMapViewManager = new MapViewManager(this, mMapView);
		mMapViewManager.addMyLocationOverlay();
		// A single overlay draws every nearby stop with the same pin; its pop view click starts
		// the detail request.
		nearbyOverlay = new StopOverlay<StopNearbyEntity>(mMapViewManager, getResources().getDrawable(R.drawable.yg_map_pin), this);
		nearbyOverlay.setPopViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopView1 pv = (PopView1) v;
				// The stop id is read from the pop view's snippet text.
				String stopId = pv.getSnippet();
				requestStopDetail(stopId);
			}
		});
		mMapViewManager.addOverlay(nearbyOverlay);

		mMapViewManager.addLongClickOverlay(new OnLongPressListener() {
			@Override
			public void onLongPress(float x, float y) {
				userSelectPos = mMapViewManager.fromXYtoPoint(x, y);
				// GeoPoint stores degrees times one million, so dividing by 1e6 gives decimal
				// degrees; a latitude of 31230416 becomes 31.230416.
				requestNearby((userSelectPos.getLongitudeE6() / 1e6), (userSelectPos.getLatitudeE6() / 1e6));
			}
		});
	}

	public void doFinish(View view) {
		finish();
	}

	/**
	 * 返回到我的当前位置
	 */
	public void toMyLocation(View view) {
		// Reads the last location kept on the application; before the first fix it is null and the
		// map stays where it is.
		myLocation = BaseBaiduApplication.contextLocation;
		if (null != myLocation) {
			mMapViewManager.moveTo(myLocation);
		}
	}

	/**
	 * 更新显示的附近站点列表
	 * 
	 * @param newNearbyList
	 */
	public void updateNearbyList(List<StopNearbyEntity> newNearbyList) {
		this.nearbyList.clear();
		for (StopNearbyEntity entity : newNearbyList) {
			this.nearbyList.add(entity);
		}
		// The overlay receives the caller's list, not the copy held in nearbyList.
		nearbyOverlay.updateOverlayItem(newNearbyList);
	}

	/**
	 * 更具经纬度获取附近站点
	 * 
	 * @param longitude
	 * @param latitude
	 */
	public void requestNearby(double longitude, double latitude) {
		// The map recentres at once, before any reply arrives, so it follows the press even when
		// the request fails.
		mMapViewManager.moveTo(longitude, latitude);

		StopNearbyParam param = new StopNearbyParam(longitude, latitude);
		appContext.getStopHelper().asyncGetStopNearby(AppContext.getExecutorPool(), appContext.getCityApi(), param,
				new RequestListener<StopNearbyBean>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(StopNearbyBean response) {
						// An unavailable response posts its error text and returns before
						// resolve() is called; both outcomes go through mHandler instead of
						// touching the overlay from the callback.
						if (!response.checkAvailble()) {
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_SHOW_ERROR;
							msg.obj = response.getErrorMsg();
							mHandler.sendMessage(msg);
							return;
						}
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_GET_NEARBY_SUCC;
						// resolve() yields the StopNearbyResult that the handler casts msg.obj to.
						msg.obj = response.resolve();
						mHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * 获取站点详情
	 * 
	 * @param stopId
	 */
	public void requestStopDetail(String stopId) {
		final LoadingDialog dialog = new LoadingDialog(mContext);
		dialog.show();
		StopDetailParam param = new StopDetailParam(stopId);
		appContext.getStopHelper().asyncGetStopDetail(AppContext.getExecutorPool(), appContext.getCityApi(), param, new RequestListener<StopDetailBean>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(StopDetailBean response) {
				// If the dialog was dismissed before the reply arrived, the reply is dropped: no
				// error tip and no navigation.
				if (null == dialog || !dialog.isShowing()) {
					return;
				}
				dialog.dismiss();
				if (!response.checkAvailble()) {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_SHOW_ERROR;
					msg.obj = response.getErrorMsg();
					mHandler.sendMessage(msg);
					return;
				}
				// The success message below carries no object, so the session is where the detail
				// result is kept.
				AppSession.putStopDetailResult(response.resolve());
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_DETAIL_SUCC;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created together with the activity, so handleMessage runs on the UI thread; unknown message
	 * codes do nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_NEARBY_SUCC:
				StopNearbyResult result = (StopNearbyResult) msg.obj;
				updateNearbyList(result.getNearbyList());
				break;
			case MSG_GET_DETAIL_SUCC:
				UIHelper.toStopDetail(mContext);
				break;

			case MSG_SHOW_ERROR:
				String errorMsg = (String) msg.obj;
				UIHelper.showTip(errorMsg);
				break;
			}
		}
	};
}
