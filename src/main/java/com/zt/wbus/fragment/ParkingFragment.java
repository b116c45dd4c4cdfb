/*
 * Shows parking lots near a fixed reference point, both as map markers and as a list, and lets the
 * user re-sort them or change the search range. onCreateView builds the map and views, and
 * initLocation then starts a one-shot location fix and sets the blue-dot style. Each onResume
 * reloads lots for the current distance through initNearbyParking. That call fills the shared data
 * field, redraws markers through setMap and rebuilds the list adapter. The two sort actions
 * reorder that same data field in place, while the range picker stores a new distance and reloads.
 */
package com.zt.wbus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.parking.NearbyParking;
import com.zt.publicmodule.core.model.parking.NearbyParkingData;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.util.LocationUtils;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.ParkNotifyDialog;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpWheelPicker;
import com.zt.wbus.R;
import com.zt.wbus.adapter.NearByParkAdapter;
import com.zt.wbus.ui.park.ParkingDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class ParkingFragment extends BaseFragment implements AMapLocationListener, AMap.OnCameraChangeListener, View.OnClickListener {

    private Button nearbyBtn;
    private ListView nearByListView;

    /**
     * Holds the last non-empty server result and stays null until a load succeeds; it is assigned
     * in the same callback as nearByParkAdapter, which the sort methods rely on.
     */
    private List<NearbyParking> data;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private MapView mMapView;
    private AMap mMap;
    private TextView mTvDistance;
    private NearByParkAdapter nearByParkAdapter;
    private TextView distancePrior;
    private TextView numPositionPrior;
    private View view;

    /***
     * 距离选择对话框
     */
    private SlideUpWheelPicker distanceDialog;
    /**
     * Search radius in meters, kept as the string sent to the server; it starts at "1000" and is
     * replaced only by the range picker.
     */
    private String distance = "1000";

    /**
     * Markers now on the map, kept so setMap can remove them before adding the next set.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MapView needs onCreate with the saved state before getMap is used; its onResume, onPause
        // and onDestroy are forwarded in the lifecycle methods below.
        view = getViews(inflater, R.layout.fragment_park, container, false);
        mMapView = (MapView) view.findViewById(R.id.near_stop_mapView);
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();
        initViews(view);
        initLocation();
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one, so each return to this fragment refetches
        // lots for the current distance.
        initNearbyParking(distance);
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initViews(View view) {
        mTvDistance = (TextView) view.findViewById(R.id.parking_sppiner);
        nearbyBtn = (Button) view.findViewById(R.id.nearby_park);
        nearByListView = (ListView) view.findViewById(R.id.nearbyListView);
        distancePrior = (TextView) view.findViewById(R.id.distancePrior);
        numPositionPrior = (TextView) view.findViewById(R.id.numPositionPrior);
        nearbyBtn.setOnClickListener(this);
        distancePrior.setOnClickListener(this);
        numPositionPrior.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);
        nearByListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is passed whole to the detail screen
                // under the "nearbyParking" extra.
                NearbyParking nearbyParking = (NearbyParking) nearByParkAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                intent.putExtra("nearbyParking",nearbyParking);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests a single high-accuracy fix with this fragment as listener, but onLocationChanged is
     * empty, so the fix is not read here. Any failure while creating or starting the client is
     * only printed, and the map setup after the try still runs.
     */
    private void initLocation() {
        try {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.radiusFillColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0f);
        //设置定位蓝点的Style
        mMap.setMyLocationStyle(myLocationStyle);
        //设置为true表示启动显示定位蓝点，
        // 设置为false表示隐藏定位蓝点并不进行定位，默认是false。
        mMap.setMyLocationEnabled(true);
        mMap.setOnCameraChangeListener(this);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // Keeps the camera from zooming out past level 10.
        mMap.setMinZoomLevel(10);
    }

    /*******************************************公告Dialog相关**************************************************************/
    private void showParkNotifyDialog() {
        WisdomNetApi.queryParkingAgreement(getActivity(), new NetResponseListener(getActivity(), true) {
            @Override
            protected void onSuccess(NetResponseResult result) {

                try {
                    String notify = result.getDataJSONObject().getString("content");
                    if (!TextUtils.isEmpty(notify)) {
                        final ParkNotifyDialog parkNotifyDialog = new ParkNotifyDialog(getActivity(), R.style.NotifyAlertDialog);
                        parkNotifyDialog.show();
                        parkNotifyDialog.setTvContent(notify);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {

    }



    /**
     * Routes taps by view id to the distance sort, the space sort or the range picker.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nearby_park) {
        }else if(v.getId() == R.id.distancePrior){
            distancePrior();
        }else if(v.getId() == R.id.numPositionPrior){
            numOfPositonPrior();
        }else if(v.getId() == R.id.parking_sppiner){
            showDistanceDialog();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
    }

    /**
     * Fetches lots within the given distance and parses the whole reply with Gson. Each lot is
     * then stamped with its distance from Constant.weidu/Constant.jingdu, the value distancePrior
     * sorts by. A reply with a null or empty list leaves the previous data, markers and list
     * untouched.
     */
    void initNearbyParking( final String distance) {
        WisdomNetApi.queryParkingNearBy(getActivity(), distance, new NetResponseListener(getActivity(), true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                Gson gson = new GsonBuilder().create();
                NearbyParkingData nearData = gson.fromJson(result.getJsonStr(), NearbyParkingData.class);
                if (nearData != null && nearData.getData() != null && nearData.getData().size() > 0) {
                    data = nearData.getData();
                    for(NearbyParking nearbyParking:data){
                        double jl = LocationUtils.getDistance(Constant.weidu,Constant.jingdu, Double.valueOf(nearbyParking.getLat()),Double.valueOf(nearbyParking.getLng()));
                        nearbyParking.setDistance(jl);
                    }
                    setMap(data);
                    // A new adapter is built on each successful load instead of updating the old
                    // one.
                    nearByParkAdapter = new NearByParkAdapter(getActivity(),data);
                    nearByListView.setAdapter(nearByParkAdapter);
                }
            }
        });

    }

    /**
     * Adds one marker per lot whose latitude and longitude both parse above zero, skips the rest,
     * and grows a bounds box over the same points. Old markers are removed first so that reloads
     * do not stack them. The camera then animates to fit the box with 15 pixels of padding.
     */
    void setMap(final List<NearbyParking> data){
        ArrayList<MarkerOptions> markerOptionsarray = new ArrayList<>();
        LatLngBounds.Builder b = LatLngBounds.builder();
        for(int i = 0 ;i < data.size() ;i ++){
            if(Double.valueOf(data.get(i).getLat()).doubleValue() > 0 && Double.valueOf(data.get(i).getLng()).doubleValue() > 0){
                LatLng sydney = new LatLng(
                        Double.valueOf(data.get(i).getLat()).doubleValue(),
                        Double.valueOf(data.get(i).getLng()).doubleValue()
                );
                MarkerOptions markoption = new MarkerOptions();
                markoption.title(data.get(i).getParkingLotName());
                markoption.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_position));
                markoption.position(sydney);
                markerOptionsarray.add(markoption);
                b.include(new LatLng(Double.valueOf(data.get(i).getLat()).doubleValue(), Double.valueOf(data.get(i).getLng()).doubleValue()));
            }
        }
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers = mMap.addMarkers(markerOptionsarray,false);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 15));
    }

    /**
     * Reorders data in place by the distance set in initNearbyParking, using the difference cast
     * to int as the comparator result. The data guard also means the adapter exists, because both
     * are set in the same success callback, and notifyDataSetChanged asks the list to redraw.
     */
    void distancePrior(){
        if(data!=null&&data.size()>0) {
                Collections.sort(data, new Comparator<NearbyParking>() {
                    //return: 小于0时，默认是已经正序排列好的，大于0时，调用swap(i,i+1)，将第i+1个数据与第i个数据交换位置
                    @Override
                    public int compare(NearbyParking lhs, NearbyParking rhs) {
                       return  (int)(lhs.getDistance() - rhs.getDistance());
                    }
                });
                nearByParkAdapter.notifyDataSetChanged();
            }

    }

    /**
     * Sorts data in place by total space, largest first, because the comparator compares rhs
     * against lhs.
     */
    void numOfPositonPrior(){
        if(data!=null&&data.size()>0) {
                Collections.sort(data, new Comparator<NearbyParking>() {
                    //return: 小于0时，默认是已经正序排列好的，大于0时，调用swap(i,i+1)，将第i+1个数据与第i个数据交换位置
                    @Override
                    public int compare(NearbyParking lhs, NearbyParking rhs) {
                        return rhs.getTotalSpace().compareTo(lhs.getTotalSpace());
                    }
                });
                nearByParkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a wheel picker filled from the parking_distance array. The chosen label is shown,
     * mapped to meters, stored and used to reload at once; for example, "3km" gives "3000". A
     * label outside the four listed leaves dis as an empty string, which is stored and sent
     * unchanged.
     */
    void  showDistanceDialog(){
        distanceDialog = new SlideUpWheelPicker(getActivity());
        distanceDialog.setTitle("距离范围");
        distanceDialog.setWheelPickerData(getResources().getStringArray(R.array.parking_distance));
        distanceDialog.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String data, int position) {
                mTvDistance.setText(data);
                String dis = "";
                if(TextUtils.equals("1km",data)){
                    dis = "1000";
                }else  if(TextUtils.equals("3km",data)){
                    dis = "3000";
                }else  if(TextUtils.equals("5km",data)){
                    dis = "5000";
                } else  if(TextUtils.equals("10km",data)){
                    dis = "10000";
                }
                // keep the chosen range for the reload in onResume
                distance = dis;
                initNearbyParking(dis);
            }
        });
        distanceDialog.setShow();
    }
}
