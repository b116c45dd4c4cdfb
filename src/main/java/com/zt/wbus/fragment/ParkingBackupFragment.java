/*
 * Shows parking lots near the user on an AMap map and in a sliding list panel, fetched from the
 * server within a chosen radius. Each resume calls initNearbyParking with the stored distance
 * string; its response replaces mListData, sets each entry's distance from Constant.weidu and
 * Constant.jingdu, redraws the markers through setMap and refreshes the list adapter. The list can
 * be re-sorted in place by distance or by total spaces, and the radius picker stores a new
 * distance in metres and refetches. The panel tailRelative slides in or out through
 * tailRelativeAnimation, started by the button or by a downward drag once the list is at its top.
 * Tapping a marker hides the panel and shows that lot alone in a second list, which any downward
 * drag slides away.
 */
package com.zt.wbus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.zt.publicmodule.core.util.LogBus;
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
import org.json.JSONObject;

public class ParkingBackupFragment extends BaseFragment implements AMapLocationListener, AMap.OnCameraChangeListener, View.OnClickListener, AMap.OnMarkerClickListener {

    private AMap mMap = null;
    private MapView mMapView;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private Button nearbyBtn;
    private View view;
    private ListView mListView, mSingleItemListView;
    private NearByParkAdapter nearByParkAdapter;
    /**
     * Backing list shared with nearByParkAdapter, so sorting or refilling it in place followed by
     * notifyDataSetChanged is what updates the panel.
     */
    private List<NearbyParking> mListData = new ArrayList<>();
    /**
     * Holds at most the one lot picked by a marker tap; cleared and refilled on each match.
     */
    private List<NearbyParking> mSingleListData = new ArrayList<>();
    /**
     * Search radius in metres as a string, sent to the nearby query; "1000" until the picker picks
     * another value.
     */
    private String distance = "1000";
    private TextView distancePrior, numPositionPrior, mTvDistance;
    private SlideUpWheelPicker distanceDialog;
    /**
     * Y of the last touch event, shared by the touch listeners of both lists and reset on each
     * down and move.
     */
    private float mOriginY = 0;
    private RelativeLayout tailRelative;
    private LinearLayout tailRelativeHead;
    /**
     * True once the main list has been seen scrolled to its very top; a downward drag only closes
     * the panel while it is true.
     */
    private boolean onScrolledTop = false;

    public ParkingBackupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The map view must exist before initViews and initLocation run, because initLocation
        // configures mMap.
        view = getViews(inflater, R.layout.fragment_backup_park, container, false);

        mMapView = (MapView) view.findViewById(R.id.near_stop_mapView);
        // MapView needs the fragment's lifecycle calls forwarded, starting with onCreate before
        // getMap is used.
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();

        initViews(view);
        // The adapter gets mListData itself, not a copy, so later changes to that list show up on
        // notifyDataSetChanged.
        nearByParkAdapter = new NearByParkAdapter(getActivity(), mListData);
        mListView.setAdapter(nearByParkAdapter);
        initLocation();
        return view;
    }

    @Override
    public void onResume() {
        // Refetches the list and markers on every resume, with the distance last chosen in the
        // picker.
        initNearbyParking(distance);
        super.onResume();
        // Forwarded so the map resumes drawing; paired with onPause and onDestroy below.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the map's resources together with the fragment's view.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initViews(View view) {
        tailRelativeHead = (LinearLayout) view.findViewById(R.id.nearby_linearlayout);
        tailRelative = (RelativeLayout) view.findViewById(R.id.parking_tail_relativelayout);

        mTvDistance = (TextView) view.findViewById(R.id.parking_sppiner);
        nearbyBtn = (Button) view.findViewById(R.id.nearby_park);
        mListView = (ListView) view.findViewById(R.id.nearbyListView);
        mSingleItemListView = (ListView) view.findViewById(R.id.singleItemListView);

        distancePrior = (TextView) view.findViewById(R.id.distancePrior);
        numPositionPrior = (TextView) view.findViewById(R.id.numPositionPrior);

        nearbyBtn.setOnClickListener(this);
        distancePrior.setOnClickListener(this);
        numPositionPrior.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);

        // Opens the detail screen for the tapped lot, passing the NearbyParking object as the
        // "nearbyParking" extra.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NearbyParking nearbyParking = (NearbyParking) nearByParkAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                intent.putExtra("nearbyParking", nearbyParking);
                startActivity(intent);
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false at the end leaves the event to the ListView, so it still scrolls
                // while this tracks the drag.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mOriginY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Both tests together mean a downward move of more than layoutMesureD
                        // pixels since the previous event; for example a down at y=100 and a move
                        // to y=170 gives 70 > 50 and toggles the panel if onScrolledTop is set.
                        // Because mOriginY is reset on every move, a slow drag whose steps are
                        // each 50 or less never triggers.
                        if (Math.abs(event.getY() - mOriginY) > layoutMesureD && event.getY() - mOriginY >= layoutMesureD) {
                            if (onScrolledTop) {
                                tailRelativeAnimation();
                            }
                        }
                        mOriginY = event.getY();
                        break;
                }
                return false;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScrolledTop becomes true only when the first row is flush with the top, and
                // false only when the last row is flush with the bottom; any other position leaves
                // it unchanged.
                if (firstVisibleItem == 0) {

                    View firstVisibleItemView = mListView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        LogBus.e("xwd", "##### 滚动到顶部 #####");
                        onScrolledTop = true;
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = mListView.getChildAt(mListView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mListView.getHeight()) {
                        LogBus.e("xwd", "##### 滚动到底部 ######");
                        onScrolledTop = false;
                    }
                }
            }
        });
    }

    private void initLocation() {
        try {
            // Requests a single high-accuracy fix; the result reaches onLocationChanged. A failure
            // while setting up the client is swallowed so the map setup below still runs.
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Exception e) {
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.radiusFillColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);
        // Shows the user's own position on the map without a filled or outlined accuracy circle.
        mMap.setMyLocationStyle(myLocationStyle);
        mMap.setMyLocationEnabled(true);
        mMap.setOnCameraChangeListener(this);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // Keeps the user from zooming out past level 10.
        mMap.setMinZoomLevel(10);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    private void showParkNotifyDialog() {
        // Fetches the parking agreement text and shows it in a ParkNotifyDialog only when the
        // content field is non-empty; a response without that field is logged and shows nothing.
        WisdomNetApi.queryParkingAgreement(getActivity(), new NetResponseListener(getActivity(), true) {
            @Override
            protected void onSuccess(NetResponseResult netResponse) {
                try {
                    JSONObject dataJSONObject = netResponse.getDataJSONObject();
                    String content = dataJSONObject.getString("content");
                    if (!TextUtils.isEmpty(content)) {
                        ParkNotifyDialog parkNotifyDialog = new ParkNotifyDialog(ParkingBackupFragment.this.getActivity(), R.style.NotifyAlertDialog);
                        // The dialog is shown before its text is set.
                        parkNotifyDialog.show();
                        parkNotifyDialog.setTvContent(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
    }

    @Override
    public void onClick(View view) {
        // Dispatches the panel button, the two sort labels and the distance picker by view id.
        if (view.getId() == R.id.nearby_park) {
            tailRelativeAnimation();
        } else if (view.getId() == R.id.distancePrior) {
            distancePrior();
        } else if (view.getId() == R.id.numPositionPrior) {
            numOfPositonPrior();
        } else if (view.getId() == R.id.parking_sppiner) {
            showDistanceDialog();
        }
    }

    /**
     * Queries lots within the given radius and rebuilds the list and markers from the response; a
     * null parse result leaves both unchanged.
     */
    void initNearbyParking(String distance) {
        WisdomNetApi.queryParkingNearBy(getActivity(), distance, new NetResponseListener(getActivity(), true) {
            @Override
            protected void onSuccess(NetResponseResult netResponse) {
                Gson gson = new GsonBuilder().create();
                NearbyParkingData result = gson.fromJson(netResponse.getJsonStr(), NearbyParkingData.class);
                if (result != null) {
                    // A missing or empty data list empties the list and the map too.
                    mListData.clear();
                    mMap.clear(true);
                    if (result.getData() != null && result.getData().size() > 0) {
                        mListData.addAll(result.getData());
                        // distance from the current position to each parking lot
                        for (NearbyParking nearbyParking : mListData) {
                            // Latitude and longitude arrive as strings and are parsed with
                            // Double.valueOf, so a value that is not numeric throws here.
                            nearbyParking.setDistance(LocationUtils.getDistance(Constant.weidu, Constant.jingdu, Double.valueOf(nearbyParking.getLat()), Double.valueOf(nearbyParking.getLng())));
                        }
                        // setMap only runs when at least one lot came back, so an empty answer
                        // leaves the map with no markers.
                        setMap(mListData);
                    }
                    nearByParkAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Adds one marker per lot whose latitude and longitude are both above zero, then animates the
     * camera to the smallest bounds holding them all, with 15 pixels of padding.
     */
    void setMap(List<NearbyParking> datas) {
        ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < datas.size(); i++) {
            if(Double.valueOf(datas.get(i).getLat())>0 && Double.valueOf(datas.get(i).getLng())>0) {
                LatLng latLng = new LatLng(Double.valueOf(datas.get(i).getLat()), Double.valueOf(datas.get(i).getLng()));
                MarkerOptions markerOptions = new MarkerOptions();
                // The marker title is the lot name, which onMarkerClick later uses to find the lot
                // again.
                markerOptions.title(datas.get(i).getParkingLotName());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_position));
                markerOptions.position(latLng);
                markerOptionsList.add(markerOptions);
                b.include(new LatLng(Double.valueOf(datas.get(i).getLat()), Double.valueOf(datas.get(i).getLng())));
            }
        }
        // Markers are added in one call; the flag false keeps the camera from moving to fit them,
        // since the animation below does that.
        mMap.addMarkers(markerOptionsList, false);
        mMap.setOnMarkerClickListener(this);
        LatLngBounds bounds = b.build();
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
    }

    /**
     * Sorts the shown lots by ascending distance in place and redraws the list; an empty list is
     * left alone.
     */
    void distancePrior() {
        if (mListData != null && mListData.size() > 0) {
            Collections.sort(mListData, new Comparator<NearbyParking>() {
                public int compare(NearbyParking o1, NearbyParking o2) {
                    return (int) (o1.getDistance() - o2.getDistance());
                }
            });
            nearByParkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts the shown lots by total spaces, largest first, parsing each getTotalSpace string as an
     * int; for example "20" and "50" come out as 50 then 20.
     */
    void numOfPositonPrior() {
        if (mListData != null && mListData.size() > 0) {
            Collections.sort(mListData, new Comparator<NearbyParking>() {
                public int compare(NearbyParking o1, NearbyParking o2) {
                    return Integer.compare(Integer.parseInt(o2.getTotalSpace()), Integer.parseInt(o1.getTotalSpace()));
                }
            });
            nearByParkAdapter.notifyDataSetChanged();
        }
    }

    void showDistanceDialog() {
        // A new picker is built on each tap, filled with the labels of R.array.parking_distance.
        distanceDialog = new SlideUpWheelPicker(getActivity());
        distanceDialog.setTitle("距离范围");
        distanceDialog.setWheelPickerData(getResources().getStringArray(R.array.parking_distance));
        distanceDialog.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String data, int position) {
                // A label with no branch below still shows its text and triggers a refetch, but
                // with the previous distance.
                mTvDistance.setText(data);
                // Each label in R.array.parking_distance needs a branch here to map it to metres.
                // The choice is kept for the query on resume.
                if (TextUtils.equals("1km", data)) {
                    distance = "1000";
                } else if (TextUtils.equals("3km", data)) {
                    distance = "3000";
                } else if (TextUtils.equals("5km", data)) {
                    distance = "5000";
                } else if (TextUtils.equals("10km", data)) {
                    distance = "10000";
                }
                initNearbyParking(distance);
            }
        });
        distanceDialog.setShow();
    }

    // open animation
    private enum ParkingLayoutState {
        /**
         * Names stored as strings in LayoutState when an open or close animation ends.
         */
        OPEN, CLOSE, TAIL
    }

    /**
     * While true, tailRelativeAnimation does nothing.
     */
    private boolean mStateLock = false;

    /**
     * Name of the ParkingLayoutState the panel reached at the end of its last animation; empty
     * before any.
     */
    private String LayoutState = "";
    /**
     * Minimum downward movement in pixels between two touch move events on the main list that
     * closes the panel.
     */
    private int layoutMesureD = 50;

    /**
     * Toggles the panel based on its visibility: a visible panel slides down by its own height and
     * then becomes INVISIBLE, and any other panel is made visible first so it can slide up into
     * place.
     */
    void tailRelativeAnimation() {
        if (!mStateLock) {
            if (tailRelative.getVisibility() == View.VISIBLE) {
                Animation outAnimation = getOptListViewInAnimation();
                outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tailRelative.setVisibility(View.INVISIBLE);
                        // Cleared so that after closing, the list must be scrolled back to its top
                        // before a drag closes it again.
                        onScrolledTop = false;
                        LayoutState = ParkingLayoutState.CLOSE.toString();
                        layoutMesureD = 50;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                tailRelative.startAnimation(outAnimation);
            } else {
                // Made visible before the animation starts, because an invisible view does not
                // draw the slide.
                tailRelative.setVisibility(View.VISIBLE);
                tailRelativeHead.setVisibility(View.VISIBLE);
                Animation inAnimation = getOptListViewOutAnimation();
                inAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LayoutState = ParkingLayoutState.OPEN.toString();
                        layoutMesureD = 50;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                tailRelative.startAnimation(inAnimation);
            }
        }
    }

    /**
     * Starts the panel one panel height below its place and moves it up to rest over 500 ms; used
     * when the panel opens.
     */
    protected Animation getOptListViewOutAnimation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE,
                0.0F, Animation.ABSOLUTE, tailRelative.getHeight(), Animation.ABSOLUTE, 0.0F);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Moves the panel from rest down by its own height over 500 ms; used when the panel closes.
     */
    protected Animation getOptListViewInAnimation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE,
                0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, tailRelative.getHeight());
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds the lot by comparing the marker title with each lot name, so when two lots share a
        // name the first one in the current list order is picked.
        NearbyParking parking = null;
        if (mListData != null && mListData.size() > 0) {
            for (NearbyParking parkingTemp : mListData) {
                if (TextUtils.equals(marker.getTitle(), parkingTemp.getParkingLotName())) {
                    parking = parkingTemp;
                    break;
                }
            }
        }
        if (parking != null) {
            mSingleListData.clear();
            mSingleListData.add(parking);
            markClick();
        }
        // Returning false lets the map still apply its default handling of the marker click.
        return false;
    }

    /**
     * Hides the panel with GONE and shows the single-lot list, building a new adapter over
     * mSingleListData and attaching fresh listeners on every marker tap.
     */
    void markClick() {
        tailRelative.setVisibility(View.GONE);
        mSingleItemListView.setVisibility(View.VISIBLE);
        mSingleItemListView.setAdapter(new NearByParkAdapter(getActivity(), mSingleListData));
        mSingleItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NearbyParking nearbyParking = mSingleListData.get(position);
                Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                intent.putExtra("nearbyParking", nearbyParking);
                startActivity(intent);
            }
        });
        mSingleItemListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mOriginY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Both tests reduce to any downward movement since the previous event, so
                        // even a 1-pixel drag down starts the slide-away animation.
                        if (Math.abs(event.getY() - mOriginY) > 0 && event.getY() - mOriginY >= 0) {
                            singleItemListViewAnimation();
                        }
                        mOriginY = event.getY();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Slides the single-lot list down by its own height over 500 ms, then hides it with GONE and
     * clears the animation so it does not stay drawn in its shifted position.
     */
    void singleItemListViewAnimation() {
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE,
                0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, mSingleItemListView.getHeight());
        outAnimation.setDuration(500);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSingleItemListView.setVisibility(View.GONE);
                mSingleItemListView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSingleItemListView.startAnimation(outAnimation);
    }
}
