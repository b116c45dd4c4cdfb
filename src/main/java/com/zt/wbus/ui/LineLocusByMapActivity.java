/*
 * Shows one bus line on an AMap map, centres it on the stop the user came from, and overlays live
 * bus positions that refresh every 3 seconds. onCreate reads the line, current stop and stop list
 * from the Intent, sets up the map and calls initPath, which fetches the line's path from the
 * server. handlerData then draws that path, or, when no path came back, starts an AMap bus-line
 * search whose best-scoring result onBusLineSearched draws. Both routes end in
 * animateChangeCamera. handlerData also starts the mhandler polling loop, in which getData and
 * initBusLiveData replace the bus markers each round and restore the camera that
 * onCameraChangeFinish last recorded.
 */
package com.zt.wbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.AMapUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.Tools;
import com.zt.wbus.R;
import com.zt.wbus.map.BusLineOverlay;

import java.util.ArrayList;
import java.util.List;

public class LineLocusByMapActivity extends Activity implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener,BusLineSearch.OnBusLineSearchListener{
    private MapView mMapView = null;
    /**
     * Station the camera centres on; animateChangeCamera resets it to null each time before
     * searching again.
     */
    private BusStationItem targetBusStationItem = null;
    private BusLine busLine;
    /**
     * Path points parsed from the server response; stays null when the response is empty or the
     * request fails, which sends handlerData to the search fallback.
     */
    private ArrayList<LatLng> latLngArrayList;
    private ArrayList<BusStop> busStopArrayList;
    private BusLineSearch busLineSearch;
    private AMap mAMap;
    private CameraPosition mCameraPosition;
    /**
     * Live-bus markers from the latest poll, kept so the next poll can remove them before drawing
     * new ones.
     */
    private ArrayList<Marker> currentMakerList;
    /**
     * Position of currentStop in the Intent's stop list, matched by name; stays -1 when no name
     * matches, and animateChangeCamera uses it only when a station name lookup fails.
     */
    private int index = -1;
    private BusStop currentStop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_map);
    	Intent intent = getIntent();
        busLine = intent.getParcelableExtra("busLine");
        currentStop = intent.getParcelableExtra("currentStop");
        busStopArrayList = intent.getParcelableArrayListExtra("stops");
        // Takes the first stop whose name equals the current stop's, so with duplicate names the
        // earliest one wins.
        for (int i = 0;i <busStopArrayList.size(); i++){
            if(busStopArrayList.get(i).getStopName().equals(currentStop.getStopName())){
                index = i;
                break;
            }
        }

        setTitle(busLine.getLineName());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

                finish();
			}
			});

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setOnCameraChangeListener(this);

         // Pre-centres on the stored coordinates at zoom 18 only when both are positive; otherwise
         // the map keeps its default camera until a line is drawn.
         if(Constant.weidu>0&&Constant.jingdu>0){
         LatLng latLng=new LatLng(Constant.weidu,Constant.jingdu);
         mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,18));
         }
        initPath();
    }

    @Override
    public void onMapLoaded() {
    }

    void initPath(){
        // Success and failure both end in handlerData, so the line is always drawn; on failure
        // latLngArrayList stays null and the name search is used instead.
        NetApi.getBusPath(this,busLine.getLineId(),new NetResponseListener(this,true){

            @Override
            protected void onSuccess(NetResponseResult responseResult) {
                 String pathString =  responseResult.getDataString();
                if(!TextUtils.isEmpty(pathString)){
                    latLngArrayList = AMapUtil.convertString2List(pathString);
                }
                handlerData();
            }

            @Override
            protected void onFailure(Throwable error, String arg1) {
                handlerData();
                super.onFailure(error, arg1);
            }
        });
    }

    /**
     * Starts as the Intent's stops converted by handlerData, which appends without clearing;
     * animateChangeCamera later replaces it with the drawn item's stations.
     */
    List<BusStationItem> busStationItemList = new ArrayList<>();
    void handlerData() {

        // Each stop's weidu becomes the latitude and jingdu the longitude of a BusStationItem
        // named after the stop.
        if (busStopArrayList != null && !busStopArrayList.isEmpty()) {
            for (BusStop stop : busStopArrayList) {
                BusStationItem item = new BusStationItem();
                item.setLatLonPoint(new LatLonPoint(stop.getWeidu(), stop.getJingdu()));
                item.setBusStationName(stop.getStopName());
                busStationItemList.add(item);
            }

        }

        //避免新线路没有 线路拐点
        if(latLngArrayList != null && !latLngArrayList.isEmpty()){
            // BusLineItem takes LatLonPoint coordinates, so each fetched LatLng is copied into
            // one.
            ArrayList<LatLonPoint> directionsCoordinates = new ArrayList<>();
            for (LatLng latLng : latLngArrayList) {
                directionsCoordinates.add(new LatLonPoint(latLng.latitude, latLng.longitude));
            }
            BusLineItem busLineItem = new BusLineItem();
            busLineItem.setDirectionsCoordinates(directionsCoordinates);
            busLineItem.setBusStations(busStationItemList);
            pelbevoLatLonHandler(busLineItem);
        }else{
            // The search name is the relaceChinaStr output with the ring marker appended when the
            // line name contains one, so both ring directions of a loop line produce different
            // queries.
            String middle = "";
            if(busLine.getLineName().contains("内环")){
                middle = "内环";
            }else if(busLine.getLineName().contains("外环")){
                middle = "外环";
            }
            try {
                busLineSearch = new BusLineSearch(this, new BusLineQuery((Tools.relaceChinaStr(busLine.getLineName()) + middle), BusLineQuery.SearchType.BY_LINE_NAME, "027"));
            }catch (Exception e){}

            busLineSearch.setOnBusLineSearchListener(this);
            busLineSearch.searchBusLineAsyn();
        }

        // Polling start: this runnable fires after 3000 ms and only queues the first message
        // another 3000 ms later, so the first getData runs about 6 s in; each handled message then
        // re-queues itself every 3 s.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mhandler.sendEmptyMessageDelayed(0,REFRESH_TIME);
            }
        },REFRESH_TIME);

    }

    /**
     * Poll interval in milliseconds, used for both the start delay and every re-queue.
     */
    private final static int REFRESH_TIME = 3000;

    /**
     * Created during activity construction on the main thread, so messages run there and may touch
     * the map; the loop never stops by itself and is cancelled only by removeCallbacksAndMessages
     * in onDestroy.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
            mhandler.sendEmptyMessageDelayed(0,REFRESH_TIME);
        }
    };


    void getData(){
        // Only a non-empty parsed list triggers a redraw, so an empty or failed poll leaves the
        // previous markers in place.
        NetApi.queryBusLive(this,busLine.getLineId(),0,0,"",new NetResponseListener(this,true){

            @Override
            public void onSuccess(NetResponseResult responseResult) {
                List<BusLive> busLiveList = ParseJSON.paserLive(responseResult,"");

                if (busLiveList !=null && busLiveList.size() > 0){
                    initBusLiveData(busLiveList);
                }
            }
        });
    }


    void initBusLiveData(List<BusLive> list){
        // Old markers are removed first so each poll shows only the latest positions.
        if (currentMakerList != null && currentMakerList.size() > 0){
            for (Marker marker : currentMakerList){
                marker.remove();
            }
            currentMakerList.clear();
        }

        ArrayList<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();
        for(int i = 0; i< list.size();i++){
            // Buses without positive coordinates are skipped and get no marker.
            if (list.get(i).getWeidu() > 0 && list.get(i).getJingdu() > 0){
                LatLng latLng = new LatLng(list.get(i).getWeidu(),list.get(i).getJingdu());
                MarkerOptions markerOptions = new MarkerOptions();
                // arrived equal to 1 selects the at-stop title and icon; any other value selects
                // the moving ones.
                if (list.get(i).getArrived() == 1){
                    markerOptions.title("靠站中");
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop3));
                } else{
                    markerOptions.title("行驶中");
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_move3));
                }
                markerOptions.position(latLng);
                markerOptionsList.add(markerOptions) ;
            }

        }
       // The false argument keeps addMarkers from moving the camera; the camera is then reset to
       // mCameraPosition, the last position recorded by onCameraChangeFinish, so polling does not
       // undo the user's panning.
       currentMakerList = mAMap.addMarkers(markerOptionsList,false);
        if(currentStop!=null){

            mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacksAndMessages(null);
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

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stored only when a camera move ends, so initBusLiveData restores where the user stopped,
        // not intermediate frames.
        mCameraPosition = cameraPosition;
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
        // Clears everything on the map, including previous markers, before the chosen line is
        // drawn.
        mMapView.getMap().clear();

        List<BusLineItem> busLineItems = busLineResult == null ? null : busLineResult.getBusLines();
        if(busLineItems != null && busLineItems.size() > 0){
            BusLineItem currentBusLineItem = null;
            // Score: 100 if the start names match, 100 if the end names match (both compared with
            // the station suffix removed), plus (10 minus the station-count difference) times 10.
            // Example: both ends match, 20 stations versus 22 stops gives 100+100+80=280. Only a
            // strictly higher score replaces the pick, so ties keep the earliest item and a line
            // scoring 0 or less is never chosen.
            double currentScore = 0;//不能小于0
            for (BusLineItem busLineItem : busLineItems){
                String startStopName = busLineItem.getOriginatingStation();
                String endStopName = busLineItem.getTerminalStation();
                // Items lacking a start or end name are not scored at all.
                if(!TextUtils.isEmpty(startStopName) && !TextUtils.isEmpty(endStopName)){
                    double score = busLine.getStartStopName().replace("站","").equals(startStopName.replace("站","")) ? 100:0;
                    score += busLine.getEndStopName().replace("站","").equals(endStopName.replace("站","")) ? 100:0;
                    score += (10-Math.abs(busLineItem.getBusStations().size()-busStopArrayList.size()))*10;

                    if(score > currentScore){
                        currentScore = score;
                        currentBusLineItem = busLineItem;
                    }
                }
            }

            // Draws the chosen line and polls live buses immediately instead of waiting for the
            // timer.
            if(currentBusLineItem != null){
                amapLatLonHandler(currentBusLineItem);
                getData();
            }
        }else{
            ToastUtils.showShort("未查询到该线路信息");
        }
    }


    /**
     * Builds an overlay for the item, removes then re-adds it and zooms to its span;
     * animateChangeCamera then moves the camera again, so the final view is the stop or the bounds
     * it picks. pelbevoLatLonHandler does the same steps.
     */
    void amapLatLonHandler(BusLineItem currentBusLineItem){
        BusLineOverlay busLineOverlay = new BusLineOverlay(this ,mMapView.getMap(), currentBusLineItem);
        busLineOverlay.removeFromMap();
        busLineOverlay.addToMap();
        busLineOverlay.zoomToSpan();
        animateChangeCamera(currentBusLineItem,busLineOverlay);
    }

    void pelbevoLatLonHandler(BusLineItem currentBusLineItem){
        BusLineOverlay busLineOverlay = new BusLineOverlay(this ,mMapView.getMap(), currentBusLineItem);
        busLineOverlay.removeFromMap();
        busLineOverlay.addToMap();
        busLineOverlay.zoomToSpan();
        animateChangeCamera(currentBusLineItem,busLineOverlay);
    }

    void animateChangeCamera(BusLineItem currentBusLineItem,BusLineOverlay busLineOverlay){
        // The drawn item's stations replace the list, so the name match and the index fallback
        // below both run against what is on the map.
        busStationItemList = currentBusLineItem.getBusStations();

        targetBusStationItem = null;

        // Exact name match against the current stop; the first match wins.
        if (busStationItemList != null && busStationItemList.size() > 0){
            for(BusStationItem rc : busStationItemList){
                if(rc.getBusStationName().equals(currentStop.getStopName())){
                    targetBusStationItem = rc;
                    break;
                }
            }
        }
        // Example: the current stop is fifth in the Intent list (index 4) but is named differently
        // in the search result, so the fifth drawn station is used if the list has at least five.
        if(targetBusStationItem == null && index >= 0 && index<busStationItemList.size()){//station 没找到 就用Index 而不用 setCenter
           targetBusStationItem = busStationItemList.get(index);
        }

        ArrayList<Marker> markerArrayList = busLineOverlay.getMaker();
        if(targetBusStationItem!=null){
            // Centres on the station at zoom 16, then opens the info window of the overlay marker
            // whose title equals the station's name.
            CameraPosition cameraPosition= CameraPosition.fromLatLngZoom(new LatLng(targetBusStationItem.getLatLonPoint().getLatitude(),targetBusStationItem.getLatLonPoint().getLongitude()),16);
            mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            if(markerArrayList!=null&&markerArrayList.size()>0){//定位到当前站
                for(Marker marker : markerArrayList){
                    if(targetBusStationItem.getBusStationName().equals(marker.getTitle())){
                        marker.showInfoWindow();
                        break;
                    }
                }
            }
        }else{
            //保证设备范围一定能定位到底部
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for(LatLonPoint latLonPoint:currentBusLineItem.getBounds()){
                builder.include(new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude()));
            }
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),16));
        }

    }
}
