/*
 * Lists bus stops near the device's position and opens a stop's detail when a row is tapped. The
 * position comes from the cached application location or, if there is none, from the location
 * listener, and the loading view's text shows which stage is running. requestNearby and
 * requestStopDetail run on the shared executor pool and post messages to mHandler, which updates
 * the list or navigates on the thread that created the activity. nearbyList is the adapter's own
 * list, refilled in place, and toMap hands it to AppSession before opening the nearby map.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseBaiduApplication;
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
import com.calnotia.android.tools.net.http.RequestListener;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class TabNearbyListActivity extends Activity {
    /**
     * Message codes for mHandler; each value must stay different from the other two.
     */
    public final int MSG_GET_NEARBY_SUCC = 1;
    public final int MSG_SHOW_ERROR = 68;
    public static final int MSG_GET_DETAIL_SUCC = 2;

    private TextView loadingProgressText;
    private RelativeLayout loadingProgressView;
    private ListView nearbyListView;
    private AppContext appContext;
    /**
     * Set to this activity in onCreate and used wherever a Context is needed, including inside the
     * anonymous handler and listeners.
     */
    private Context mContext = null;
    /**
     * Backing list shared with the adapter; it is refilled in place, never replaced.
     */
    private List<StopNearbyEntity> nearbyList = new ArrayList<StopNearbyEntity>();
    private StopNearbyAdapter nearbyListAdapter;


    public BDLocationListener myLocationListenner = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored and keep the listener registered.
            if (location == null) {
                return;
            }
            // Every non-null fix switches the text to querying and starts a request; the listener
            // is then detached, the client closed, and the fix cached so the next onCreate can
            // query at once.
            changeToQuerying();
            requestNearby(location.getLongitude(), location.getLatitude());
            appContext.unRegisterLocationListener(myLocationListenner);
            appContext.resetLocationListener();
            appContext.closeLocationClient();
            BaseBaiduApplication.contextLocation = location;
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_nearby_list);
        // appContext and mContext must be set before initView, which builds the adapter with
        // mContext, and before any request, which uses appContext.
        appContext = AppContext.getContext(this);
        mContext = this;
        initView();
        // With a cached location the screen goes straight to querying; otherwise it shows the
        // locating text and waits for onReceiveLocation.
        if (BaseBaiduApplication.contextLocation != null) {
            changeToQuerying();
            BDLocation lc = BaseBaiduApplication.contextLocation;
            requestNearby(lc.getLongitude(), lc.getLatitude());
        } else {
            changeToLocating();
            appContext.registerLocationListener(myLocationListenner);
            appContext.requestLocation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyReturn = true;
        // Back and the back_nearby button both start QueryLineActivity and finish this activity.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(this, QueryLineActivity.class);
            startActivity(intent);
            this.finish();
            keyReturn = false;
        } else {
            keyReturn = super.onKeyDown(keyCode, event);
        }
        return keyReturn;
    }

    public void initView() {
        findViewById(R.id.back_nearby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TabNearbyListActivity.this, QueryLineActivity.class);
                startActivity(intent);
                TabNearbyListActivity.this.finish();
            }
        });
        loadingProgressView = (RelativeLayout) findViewById(R.id.loading_progress_view);
        loadingProgressText = (TextView) findViewById(R.id.loading_progress_text);
        nearbyListView = (ListView) findViewById(R.id.nearby_listview);
        nearbyListAdapter = new StopNearbyAdapter(mContext, nearbyList);
        nearbyListView.setAdapter(nearbyListAdapter);
        // While nearbyList is empty the list shows loadingProgressView, so the locating or
        // querying text stays up until a non-empty result arrives; an empty result or an error
        // leaves it showing.
        nearbyListView.setEmptyView(loadingProgressView);
        nearbyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes nearbyList directly because the adapter shares that list.
                XLog.v(nearbyList.get(position).getId());
                requestStopDetail(nearbyList.get(position).getId());
            }
        });
    }

    /**
     * Status text shown in the empty view while waiting for a location fix.
     */
    public void changeToLocating() {
        loadingProgressText.setText("正在定位您的位置...");
    }

    /**
     * Status text shown in the empty view while the nearby request is running.
     */
    public void changeToQuerying() {
        loadingProgressText.setText("正在查询周边站点...");
    }

    public void toMap(View view) {
        // The list is stored under the STOP_MAP_LIST key before the map opens, so it holds
        // whatever the last successful query returned, or nothing yet.
        AppSession.getInstance().put("STOP_MAP_LIST", nearbyList);
        UIHelper.toNearbyMap(mContext);
    }

    public void doUpdate(View view) {

    }

    public void updateNearbyList(List<StopNearbyEntity> newNearbyList) {
        // Refilled in place because the adapter holds this instance; only the adapter is notified,
        // as this screen has no overlay.
        nearbyList.clear();
        for (StopNearbyEntity stop : newNearbyList) {
            nearbyList.add(stop);
        }
        nearbyListAdapter.notifyDataSetChanged();
    }

    //Handler
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ERROR: {
                    String info = (String) msg.obj;
                    UIHelper.showTip(info);
                }
                break;
                case MSG_GET_NEARBY_SUCC: {
                    StopNearbyResult result = (StopNearbyResult) msg.obj;
                    updateNearbyList(result.getNearbyList());
                }
                break;
                case MSG_GET_DETAIL_SUCC: {
                    UIHelper.toStopDetail(mContext);
                }
                break;
            }
        }
    };

    /**
     * This neither shows loading nor moves a map; the callers set the querying text before calling
     * it.
     */
    public void requestNearby(double lng, double lat) {
        StopNearbyParam param = new StopNearbyParam(lng, lat);
        appContext.getStopHelper().asyncGetStopNearby(
                AppContext.getExecutorPool(), appContext.getCityApi(), param,
                new RequestListener<StopNearbyBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(StopNearbyBean bean) {
                        // Failures post the bean's error text; success posts the StopNearbyResult
                        // from resolve(), which the handler casts from msg.obj.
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
        // If the dialog has been closed when the response comes back, the response is dropped.
        final LoadingDialog dialog = new LoadingDialog(mContext);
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
                        // Stored before the message is sent so the detail screen opened by the
                        // handler can find it.
                        AppSession.putStopDetailResult(bean.resolve());
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_GET_DETAIL_SUCC;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
