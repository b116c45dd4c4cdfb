/*
 * Shows bus stops near a point on both a map and a list, and opens a stop's detail screen when a
 * stop is chosen. The starting point is the cached application location if one exists, otherwise
 * the first fix from a location listener. A long press on the map picks a new point. requestNearby
 * and requestStopDetail run requests on the shared executor pool, and their callbacks post
 * messages to mHandler, which updates the views on the thread that created the activity.
 * nearbyList is the list adapter's own list, and each new result is also handed to the stop
 * overlay.
 */
package com.oblaria.activities.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.oblaria.activities.app.stop.StopNearbyAdapter;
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

@Deprecated
public class TabNearByActivity extends BaseMapActivity {

    /**
     * Error message code; it must stay different from the two success codes so that mHandler's
     * switch can tell all three apart.
     */
    private final int MSG_SHOW_ERROR = 68;
    public static final int MSG_GET_NEARBY_SUCC = 1;
    public static final int MSG_GET_DETAIL_SUCC = 2;

    private ListView nearbyListView;
    private ProgressBar loadingProgressBar;
    private MapViewManager mMapViewManager;
    /**
     * Backing list handed to the adapter in initView; updateNearbyList refills it in place so the
     * adapter keeps seeing the same instance.
     */
    private List<StopNearbyEntity> nearbyList = new ArrayList<StopNearbyEntity>();
    private StopNearbyAdapter nearbyListAdapter;
    private StopOverlay<StopNearbyEntity> nearbyOverlay;

    /**
     * Point picked by the last long press; while it is set, onResume recentres on it instead of on
     * the device location.
     */
    private GeoPoint userSelectPos;
    /**
     * Last known device position; it is null until onCreate copies the cached one or the listener
     * gets its first fix, and that null is what lets the first fix start the query.
     */
    private BDLocation myLocation;


    // The first fix triggers the nearby query and stops further location updates
    public BDLocationListener myLocationListenner = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored, so the listener stays registered until a real position
            // arrives.
            if (location == null) {
                return;
            }
            // Only when no position is known yet: query around the fix, then detach the listener
            // and close the location client.
            if (myLocation == null) {
                requestNearby(location.getLongitude(), location.getLatitude());
                appContext.unRegisterLocationListener(myLocationListenner);
                appContext.resetLocationListener();
                appContext.closeLocationClient();
            }
            // Any later fix only refreshes the stored position; the application-wide copy lets a
            // later onCreate here or in TabNearbyListActivity skip locating.
            myLocation = location;
            BaseBaiduApplication.contextLocation = location;
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_nearby);
        // initMapActivity and initView must run before requestNearby, which uses mMapViewManager,
        // the progress bar and the list view.
        initMapActivity();
        initView();
        // A cached location is queried at once; otherwise the listener is registered and a fix
        // requested, so the query waits for onReceiveLocation.
        if (BaseBaiduApplication.contextLocation != null) {
            myLocation = BaseBaiduApplication.contextLocation;
            requestNearby(myLocation.getLongitude(), myLocation.getLatitude());
        } else {
            appContext.registerLocationListener(myLocationListenner);
            appContext.requestLocation();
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

        // Recentres on resume, preferring the long-pressed point over the device location; with
        // neither known, the map stays where it is.
        if (userSelectPos != null) {
            mMapViewManager.moveTo(userSelectPos);
        } else if (myLocation != null) {
            mMapViewManager.moveTo(myLocation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyReturn = true;
        // Back shows the exit tip and returns false without calling super; every other key goes to
        // the default handling.
        if (keyCode == event.KEYCODE_BACK) {
            UIHelper.showExitTip(this);
            keyReturn = false;
        } else {
            keyReturn = super.onKeyDown(keyCode, event);
        }
        return keyReturn;
    }

    public void initView() {
        MapView mMapView = (MapView) findViewById(R.id.bmap_main);
        mMapViewManager = new MapViewManager(this, mMapView);
        mMapViewManager.addMyLocationOverlay();
        nearbyOverlay = new StopOverlay<StopNearbyEntity>(mMapViewManager, getResources().getDrawable(R.drawable.yg_map_pin), this);
        // Tapping a pin's pop view requests the detail for the stop id carried in the PopView1
        // snippet.
        nearbyOverlay.setPopViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStopDetail(((PopView1) v).getSnippet());
            }
        });
        mMapViewManager.addOverlay(nearbyOverlay);
        mMapViewManager.addLongClickOverlay(new OnLongPressListener() {
            @Override
            public void onLongPress(float x, float y) {
                // Stored so that onResume can return to this point later.
                userSelectPos = mMapViewManager.fromXYtoPoint(x, y);
                // fromXYtoPoint gives a GeoPoint in microdegrees, and dividing by 1e6 gives
                // degrees, e.g. a longitude of 116397000 becomes 116.397.
                requestNearby(userSelectPos.getLongitudeE6() / 1e6, userSelectPos.getLatitudeE6() / 1e6);
            }
        });

        loadingProgressBar = (ProgressBar) findViewById(R.id.page_in_loading);
        // The adapter wraps nearbyList itself, so changes to that list appear after
        // notifyDataSetChanged.
        nearbyListAdapter = new StopNearbyAdapter(this, nearbyList);

        nearbyListView = (ListView) findViewById(R.id.nearby_listview);
        nearbyListView.setAdapter(nearbyListAdapter);
        nearbyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes nearbyList directly, which matches the rows because the adapter
                // shares that list.
                requestStopDetail(nearbyList.get(position).getId());
            }
        });
    }


    /**
     * showMapPage and showListPage only switch the list_page container between GONE and VISIBLE;
     * the View argument is unused.
     */
    public void showMapPage(View view) {
        RelativeLayout listPage = (RelativeLayout) findViewById(R.id.list_page);
        listPage.setVisibility(View.GONE);
    }

    public void showListPage(View view) {
        RelativeLayout listPage = (RelativeLayout) findViewById(R.id.list_page);
        listPage.setVisibility(View.VISIBLE);
    }

    /**
     * showLoading and showLoadingDone swap the progress bar and the list, so only one of them is
     * visible.
     */
    public void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        nearbyListView.setVisibility(View.GONE);
    }

    public void showLoadingDone() {
        loadingProgressBar.setVisibility(View.GONE);
        nearbyListView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until a device position is known.
     */
    public void toMyLocation(View view) {
        if (myLocation != null) {
            mMapViewManager.moveTo(myLocation);
        }
    }

    public void updateNearbyList(List<StopNearbyEntity> newNearbyList) {
        // Copies the result into the existing list instead of replacing the field, because the
        // adapter holds that instance; the overlay is given the new list directly.
        nearbyList.clear();
        for (StopNearbyEntity stop : newNearbyList) {
            nearbyList.add(stop);
        }
        nearbyListAdapter.notifyDataSetChanged();
        nearbyOverlay.updateOverlayItem(newNearbyList);
    }

    //Handler
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler binds to the looper of the thread that created the activity, so request
            // callbacks from the executor touch the views only through these messages.
            switch (msg.what) {
                case MSG_SHOW_ERROR: {
                    String info = (String) msg.obj;
                    UIHelper.showTip(info);
                }
                break;
                case MSG_GET_NEARBY_SUCC: {
                    StopNearbyResult result = (StopNearbyResult) msg.obj;
                    updateNearbyList(result.getNearbyList());
                    // The progress bar is hidden only on success; the error case shows a tip and
                    // leaves the loading state as it is.
                    showLoadingDone();
                }
                break;
                case MSG_GET_DETAIL_SUCC: {
                    // The detail itself was stored in AppSession by requestStopDetail before this
                    // message was sent.
                    UIHelper.toStopDetail(TabNearByActivity.this);
                }
                break;
            }
        }
    };

    /**
     * Shows loading and centres the map before sending, so the screen reflects the new point while
     * the request is pending; longitude comes first, then latitude.
     */
    public void requestNearby(double lng, double lat) {
        showLoading();
        mMapViewManager.moveTo(lng, lat);

        StopNearbyParam param = new StopNearbyParam(lng, lat);
        appContext.getStopHelper().asyncGetStopNearby(
                AppContext.getExecutorPool(), appContext.getCityApi(), param,
                new RequestListener<StopNearbyBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(StopNearbyBean bean) {
                        // An unusable bean posts its error text; otherwise resolve() yields the
                        // StopNearbyResult that the MSG_GET_NEARBY_SUCC case casts msg.obj to.
                        if (!bean.checkAvailble()) {
                            Message errMsg = mHandler.obtainMessage();
                            errMsg.what = MSG_SHOW_ERROR;
                            errMsg.obj = bean.getErrorMsg();
                            mHandler.sendMessage(errMsg);
                            return;
                        }
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_GET_NEARBY_SUCC;
                        message.obj = bean.resolve();
                        mHandler.sendMessage(message);
                    }
                });
    }

    public void requestStopDetail(String stopId) {
        // The dialog also acts as a cancel flag: if it is no longer showing when the response
        // arrives, the response is dropped.
        final LoadingDialog dialog = new LoadingDialog(TabNearByActivity.this);
        dialog.show();

        StopDetailParam param = new StopDetailParam(stopId);
        appContext.getStopHelper().asyncGetStopDetail(
                AppContext.getExecutorPool(), appContext.getCityApi(), param,
                new RequestListener<StopDetailBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(StopDetailBean bean) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        } else {
                            return;
                        }
                        if (!bean.checkAvailble()) {
                            Message errMsg = mHandler.obtainMessage();
                            errMsg.what = MSG_SHOW_ERROR;
                            errMsg.obj = bean.getErrorMsg();
                            mHandler.sendMessage(errMsg);
                            return;
                        }
                        // The result goes into AppSession before the message is sent, so the
                        // detail screen opened by the handler can find it.
                        AppSession.putStopDetailResult(bean.resolve());
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_GET_DETAIL_SUCC;
                        mHandler.sendMessage(message);
                    }
                });
    }

}
