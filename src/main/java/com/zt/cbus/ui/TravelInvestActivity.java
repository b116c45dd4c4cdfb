/*
 * Lets the user pick a start and end bus stop on a map, plus a travel period and a departure time,
 * then posts them as a travel survey. A one-shot location fix, or a place chosen on the search
 * screen, feeds getStop. Its response is stored in stationInvestResult and drawn by addMaker as
 * one marker per stop. Tapping a marker records it in currentMarker; the start and end buttons
 * promote that marker and call setMapLine, which matches markers to stops by name and redraws the
 * connecting line. The next button checks that both markers and both picker values are set before
 * submit sends them.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.StationInvestBean;
import com.zt.publicmodule.core.model.StationInvestResult;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpDoubleWheelPicker;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpWheelPicker;
import com.zt.wbus.ui.BaseActivity;
import com.zt.wbus.ui.SearchPoiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出行调查
 */
public class TravelInvestActivity extends BaseActivity implements AMapLocationListener, AMap.InfoWindowAdapter,
        View.OnClickListener, AMap.OnMarkerClickListener {
    /**
     * Read from the launching intent's stationLineId extra in onCreate.
     */
    private String stationLineId;
    /**
     * 声明mlocationClient对象
     */
    private AMapLocationClient mlocationClient;
    /**
     * 声明mLocationOption对象
     */
    public AMapLocationClientOption mLocationOption = null;
    private AMap mMap;
    /**
     * The MapView has to receive the activity's lifecycle calls, which are forwarded in onCreate,
     * onResume, onPause, onSaveInstanceState and onDestroy; mMap is the map it hosts.
     */
    private MapView mMapView;
    /**
     * Stops matched to the start and end markers by setMapLine; submit reads their id, name and
     * coordinates from these.
     */
    private StationInvestBean startbean = null;
    private StationInvestBean endBean = null;
    /**
     * Markers chosen as start and end; currentMarker is the last marker tapped, set by
     * onMarkerClick and copied into one of these by the start or end button.
     */
    private Marker startMark;
    private Marker endMark;
    private Marker currentMarker;
    /**
     * departType holds the 1-based index of the chosen period as a string, and departTime holds
     * the text picked from the time wheel; both are sent by submit, and both must be non-empty
     * before the next button submits.
     */
    private String departType;
    private String departTime;
    private TextView timeType;
    private TextView timego;
    //地图上所有点集合
    private ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();
    /**
     * Last parsed stop search response; addMaker builds markerOptionses from its data, and
     * setMapLine reuses both, recolouring the same option objects before adding them to the map
     * again.
     */
    private StationInvestResult stationInvestResult;
    private SlideUpWheelPicker typeSlideUpWheelPicker;
    private SlideUpDoubleWheelPicker goSlideUpWheelPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_invest_layout, true);
        timego = (TextView) findViewById(R.id.lineCheckTime);
        timeType = (TextView) findViewById(R.id.linetime);
        Intent intent = getIntent();
        stationLineId = intent.getStringExtra("stationLineId");
        mMapView = (MapView) findViewById(R.id.mapView);
        // The MapView is created with the saved state before its map is fetched and used.
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();
        setTitle(true, "出行调查");
        setRightButtonImage(R.drawable.search);
        findViewById(R.id.start_button).setOnClickListener(this);
        findViewById(R.id.end_button).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
        // Starts the location request; its result arrives in onLocationChanged and triggers the
        // first stop search.
        initLocation();
        timeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> tempWheelDatas = new ArrayList<String>();
                tempWheelDatas.add("仅工作日乘坐");
                tempWheelDatas.add("仅节假日乘坐");
                tempWheelDatas.add("每天乘坐");
                // A new picker is built on every tap, so the list of three periods is rebuilt each
                // time.
                typeSlideUpWheelPicker = new SlideUpWheelPicker(TravelInvestActivity.this, "出行时段");
                typeSlideUpWheelPicker.setWheelPickerData(tempWheelDatas);

                typeSlideUpWheelPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
                    @Override
                    public void onFinished(String selectItem, int position) {
                        // Position is zero-based, so the stored code is one higher: picking 每天乘坐
                        // at position 2 stores "3".
                        departType = position + 1 + "";
                        timeType.setText(selectItem);
                    }
                });
                typeSlideUpWheelPicker.setShow();
            }
        });

        timego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours and minutes come from string-array resources and fill the two wheels of
                // the double picker.
                String[] tempHours = getResources().getStringArray(R.array.hour);
                List<String> tempWheelDatas = new ArrayList<String>();
                for (String hour : tempHours) {
                    tempWheelDatas.add(hour);
                }

                String[] tempMinutes = getResources().getStringArray(R.array.minutes);
                List<String> tempWheelDatas2 = new ArrayList<String>();
                for (String minute : tempMinutes) {
                    tempWheelDatas2.add(minute);
                }
                goSlideUpWheelPicker = new SlideUpDoubleWheelPicker(TravelInvestActivity.this, "出发时间");
                goSlideUpWheelPicker.setWheelPickerData(tempWheelDatas);
                goSlideUpWheelPicker.setWheelPickerData2(tempWheelDatas2);
                goSlideUpWheelPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
                    @Override
                    public void onFinished(String selectItem, int position) {
                        // The picker's selection text is stored unchanged and sent as departTime.
                        departTime = selectItem;
                        timego.setText(selectItem);
                    }
                });
            }
        });
    }

    /**
     * 初始化定位
     */
    void initLocation() {
        // Any exception while creating or starting the client is swallowed, so no location
        // callback arrives and no stops load until a search result comes back.
        try {
            //初始化client
            mlocationClient = new AMapLocationClient(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With once-location set, the client is asked for a single fix rather than repeated
            // updates.
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);

            //启动定位
            mlocationClient.startLocation();
        } catch (Exception e) {
        }

    }

    /**
     * Asks the server for stops around a point; the argument order is longitude, then latitude.
     * The coordinates are sent as decimal strings together with a fixed radius and count. A
     * non-empty response replaces stationInvestResult and is drawn by addMaker. The failure and
     * token-refresh callbacks do nothing, so the markers already on the map stay.
     */
    public void getStop(double lon, double lat) {
        Map<String, String> params = new HashMap<>();
        WbusPreferences pref = WbusPreferences.getInstance();
        params.put("access_token", pref.getAuthtoken());
        // String concatenation gives the plain decimal form, so 114.3 becomes "114.3".
        params.put("lng", lon + "");
        params.put("lat", lat + "");
        params.put("radius", "1000");
        params.put("num", "20");
        HttpBusClient client = new HttpBusClient(this);
        client.setUrl(CustomizeConstant.BUS_ROUTE_CHECK_ROUTE_STATION);
        client.setRequestStringParamsWithLogin(params);
        client.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().create();
                    stationInvestResult = gson.fromJson(result, StationInvestResult.class);
                    if (stationInvestResult != null) {
                        addMaker();
                    }
                }
            }

            @Override
            public void onHttpResponseFailure(String result) {

            }

            @Override
            public void onHttpRefreshedToken(String result) {

            }
        });

    }

    /**
     * Posts the survey built from the two matched stops, the period code, the departure time and
     * the stored user's id. The reply is read as a data object holding resultCode and
     * resultMessage. Only resultCode "1" shows the message and closes the screen. Any other code
     * leaves the user on this screen, and JSON errors are only printed.
     */
    public void submit() {
        SettingPreference settingPreference = new SettingPreference(databaseHelper);
        Map<String, String> params = new HashMap<>();
        WbusPreferences pref = WbusPreferences.getInstance();
        params.put("access_token", pref.getAuthtoken());
        params.put("userId", settingPreference.getUser().getUserId());
        // startbean and endBean are set by setMapLine; they are the stops whose names matched the
        // markers' titles.
        params.put("startStopId", startbean.getStopId());
        params.put("startStopName", startbean.getStopName());
        params.put("startStopLng", startbean.getLng());
        params.put("startStopLat", startbean.getLat());
        params.put("endStopId", endBean.getStopId());
        params.put("endStopName", endBean.getStopName());
        params.put("endStopLng", endBean.getLng());
        params.put("endStopLat", endBean.getLat());
        params.put("departType", departType);
        params.put("departTime", departTime);
        HttpBusClient client = new HttpBusClient(this);
        client.setUrl(CustomizeConstant.BUS_ROUTE_SUBMIT_INVEST);
        client.setRequestStringParamsWithLogin(params);
        client.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    //请求成功
                    JSONObject datalayer = null;
                    try {
                        datalayer = new JSONObject(result);
                        JSONObject data = datalayer.getJSONObject("data");
                        String resultCode = data.getString("resultCode");
                        if (!TextUtils.isEmpty(resultCode) && resultCode.equals("1")) {
                            ToastUtils.show(data.getString("resultMessage"));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onHttpResponseFailure(String result) {

            }

            @Override
            public void onHttpRefreshedToken(String result) {

            }
        });

    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        //搜索
        Intent intent = new Intent(this, SearchPoiActivity.class);
        // Request code 18 is passed, but onActivityResult never checks it.
        intent.putExtra("titleFlag", "0");
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch has only a default branch, so every result code, a cancel included, reaches
        // it; only a non-null data intent triggers a new search.
        switch (resultCode) {
            default:
                if (data != null) {
                    // Missing extras fall back to 0, so a result without coordinates searches
                    // around latitude 0, longitude 0. Latitude is read first, but getStop takes
                    // longitude first.
                    double tempDouble = data.getDoubleExtra("lat", 0);
                    double lon1 = data.getDoubleExtra("lng", 0);
                    getStop(lon1, tempDouble);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
        this.finish();
    }

    /**
     * 重写onKeyDown方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity directly and returns false without calling super, so the
        // default back handling in super.onKeyDown is skipped.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 移动地图视角以包含所有点
     */
    protected void changeCamera(List<LatLng> latLngList) {
        // A null list leaves the camera unchanged; addMaker calls this only with at least one
        // point.
        if (latLngList == null) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            boundsBuilder.include(latLng);
        }
        LatLngBounds bounds = boundsBuilder.build();


        // The Rect only carries four padding values in pixels: 100 on the left and right, 100 plus
        // the toolbar height at the top, and 300 dp converted to pixels at the bottom. With an 80
        // px toolbar the top padding is 180. newLatLngBoundsRect takes left, right, top and
        // bottom, which is why the fields are passed in that order.
        Rect rect = new Rect(100, 100 + DisplayUtils.sToolbarHeight, 100, DisplayUtils.dip2px(this, 300));
        mMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, rect.left, rect.right, rect.top, rect.bottom));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored; otherwise the fix becomes the search centre, longitude
        // first.
        if (amapLocation != null) {
            getStop(amapLocation.getLongitude(), amapLocation.getLatitude());
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Supplies the whole info window as a newly inflated layout showing the marker's title.
        LayoutInflater inflater = getLayoutInflater();
        View mInfoView = inflater.inflate(R.layout.amap_infowindow, null);
        TextView infoTitle = (TextView) mInfoView.findViewById(R.id.title);
        infoTitle.setText(marker.getTitle());
        return mInfoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // This view is built but null is returned, so the content callback adds nothing.
        LayoutInflater inflater = getLayoutInflater();
        View mInfoView = inflater.inflate(R.layout.amap_infowindow, null);
        TextView infoTitle = (TextView) mInfoView.findViewById(R.id.title);
        infoTitle.setText(marker.getTitle());
        return null;
    }

    @Override
    public void onClick(View v) {
        // Start: the previous start marker goes back to the plain icon, then the last tapped
        // marker becomes the start and gets the up icon. If no marker has been tapped yet,
        // startMark keeps its old value.
        if (v.getId() == R.id.start_button) {
            if (startMark != null) {
                startMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark));
            }
            if (currentMarker != null) {
                startMark = currentMarker;
                currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.up_icon));
            }
            setMapLine();
        } else if (v.getId() == R.id.end_button) {
            if (endMark != null) {
                endMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark));
            }
            if (currentMarker != null) {
                endMark = currentMarker;
                currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.down_icon));
            }
            setMapLine();
        } else if (v.getId() == R.id.next_button) {
            // Submitting needs both markers and both picker values; each check shows its own
            // prompt.
            if (startMark == null || endMark == null) {
                ToastUtils.show("请选择起点和终点");
            } else {
                if (TextUtils.isEmpty(departTime) || TextUtils.isEmpty(departType)) {
                    ToastUtils.show("请选择出行时段或出发时间");
                } else {
                    //提交
                    submit();
                }
            }
        }
    }

    /**
     * Resolves the start and end markers to stops by comparing each marker's title with every stop
     * name; if two stops share a name, the last match in the list wins. Once both markers exist,
     * it clears the map, draws a blue line of width 10 between them and re-adds every stored
     * marker option with the start, end or plain icon. A marker that is both start and end gets
     * the start icon, because that check comes first.
     */
    void setMapLine() {
        if (stationInvestResult != null && stationInvestResult.getData() != null && stationInvestResult.getData().size() != 0) {
            for (StationInvestBean bean : stationInvestResult.getData()
                    ) {
                if (startMark != null && !TextUtils.isEmpty(startMark.getTitle())
                        && startMark.getTitle().equals(bean.getStopName())) {
                    //重新确定起点
                    startbean = bean;
                }
                if (endMark != null && !TextUtils.isEmpty(endMark.getTitle())
                        && endMark.getTitle().equals(bean.getStopName())) {
                    //重新确定终点
                    endBean = bean;
                }
            }
            if (startMark != null && endMark != null) {
                // Clearing the map removes the old line and markers, which is why every marker
                // option is added again below.
                mMap.clear(false);
                //连接起点和终点
                PolylineOptions polylineOptions = new PolylineOptions().add(startMark.getPosition())
                        .add(endMark.getPosition())
                        .width(10).color(Color.BLUE).visible(true);
                mMap.addPolyline(polylineOptions);
                if (stationInvestResult != null && stationInvestResult.getData() != null && stationInvestResult.getData().size() > 0) {
                    for (MarkerOptions opti : markerOptionses) {
                        if (startMark.getTitle().equals(opti.getTitle())) {
                            //起点
                            opti.icon(BitmapDescriptorFactory.fromResource(R.drawable.up_icon));
                        } else if (endMark.getTitle().equals(opti.getTitle())) {
                            //终点
                            opti.icon(BitmapDescriptorFactory.fromResource(R.drawable.down_icon));
                        } else {
                            opti.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark));
                        }
                    }
                    // The adapter and the click listener are set again together with the re-added
                    // markers.
                    mMap.setInfoWindowAdapter(this);
                    mMap.addMarkers(markerOptionses, true);
                    mMap.setOnMarkerClickListener(this);
                }
            }
        }
    }

    /**
     * 标注附近站点
     */
    void addMaker() {
        // Builds one plain marker option per stop, titled with the stop name that setMapLine later
        // matches on, and fits the camera to all the points. Latitude and longitude arrive as
        // strings and are parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException. An empty or missing list leaves the map untouched.
        if (stationInvestResult != null && stationInvestResult.getData() != null && stationInvestResult.getData().size() > 0) {
            List<LatLng> latLngList = new ArrayList<>();
            // Clearing the shared list stops options from an earlier search being re-added by
            // setMapLine.
            markerOptionses.clear();
            for (StationInvestBean bean : stationInvestResult.getData()
                    ) {
                LatLng lngLat = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
                latLngList.add(lngLat);
                MarkerOptions markerOptions = new MarkerOptions();
                //设置marker的样式
                markerOptions.icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.map_mark));
                markerOptions.title(bean.getStopName());

                markerOptions.position(
                        lngLat);
                markerOptionses.add(markerOptions);
            }
            mMap.setInfoWindowAdapter(this);
            mMap.addMarkers(markerOptionses, true);
            mMap.setOnMarkerClickListener(this);
            changeCamera(latLngList);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the tapped marker is remembered; returning false leaves the map's default click
        // behaviour in place.
        currentMarker = marker;
        return false;
    }


}
