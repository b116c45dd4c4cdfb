/*
 * Shows one parking lot taken from the "nearbyParking" intent extra: its hours, price and space
 * counts, a marker on the map, and a form for booking it with a plate, a start time and a
 * duration. onCreate binds the views, starts a one-shot location fix, requests the coupon count,
 * builds the time pickers and then draws the map. onResume reloads the user's cars. The pickers
 * write their choices into TextViews, and bookParking reads those TextViews back as the request
 * values, so the text on screen is the booking state. couponNum and carPicker are set only by
 * network callbacks, and they decide what the coupon row and the car row open.
 */
package com.zt.wbus.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.model.parking.BookCoupon;
import com.zt.publicmodule.core.model.parking.BookCouponData;
import com.zt.publicmodule.core.model.parking.MyCar;
import com.zt.publicmodule.core.model.parking.MyCarData;
import com.zt.publicmodule.core.model.parking.NearbyParking;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.dialog.ParkCouponDialog;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpWheelPicker;
import com.zt.wbus.R;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ParkingDetailActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, View.OnClickListener {
    private MapView mMapView;
    private AMap mMap; //地图
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null; //定位
    private TextView tvBookNum, startTime, bookTimeLong, tvCarPlate, tvParkingLeft, tvParkingAll;
    private SlideUpWheelPicker startTimePicker, bookTimePicker, carPicker;
    /**
     * Read once from the intent in onCreate. initParking and setMap dereference it, and
     * bookParking sends its lot id.
     */
    private NearbyParking nearbyParking;

    private TextView tvParkingTime, tvParkingPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_detail, false);
        setTitle(true, "停车场信息");

        nearbyParking = (NearbyParking) getIntent().getSerializableExtra("nearbyParking");
        mMapView = findViewById(R.id.near_stop_mapView);
        tvBookNum = findViewById(R.id.book_coupon_num);

        tvParkingTime = findViewById(R.id.parking_time);
        tvParkingPrice = findViewById(R.id.parkingPrice);
        startTime = findViewById(R.id.startTime);
        bookTimeLong = findViewById(R.id.bookTimeLong);

        tvCarPlate = findViewById(R.id.carPlate);
        tvParkingLeft = findViewById(R.id.parking_left);
        tvParkingAll = findViewById(R.id.parking_all);

        // The MapView must get onCreate before getMap is called, and initLocation and setMap both
        // use mMap, so they run after this.
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();

        initClicks();
        initLocation();
        // Coupon count and car list load asynchronously, so couponNum stays 0 and carPicker stays
        // null until their responses arrive. The cars load in onResume.
        enableTicket();

        initslidePicker();
        setMap();
        initParking();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume offers a car added in ParkingMyCarActivity on return.
        allCar();
        super.onResume();
        // Forwarding each lifecycle call keeps the map view's rendering and resources in step with
        // the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void initParking() {
        // The opening start and end times are joined with no separator, so the label shows them
        // back to back.
        tvParkingTime.setText(nearbyParking.getOpenStartTime() + nearbyParking.getOpenEndTime());
        tvParkingPrice.setText(nearbyParking.getPrice());
        // The "left" view actually gets the used-space count, and the next view adds "/total", so
        // for example 35 and "/120" read together as 35/120.
        tvParkingLeft.setText(nearbyParking.getUsedSpace());
        tvParkingAll.setText("/" + nearbyParking.getTotalSpace());
    }

    private void initslidePicker() {
        startTimePicker = new SlideUpWheelPicker(this);
        startTimePicker.setTitle("开始时间");
        startTimePicker.setWheelPickerData(getResources().getStringArray(R.array.book_parking_time));
        startTimePicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String val, int position) {
                // The chosen entry goes straight into the startTime view, and bookParking later
                // sends that text unchanged as the start time.
                startTime.setText(val);
            }
        });

        bookTimePicker = new SlideUpWheelPicker(this);
        bookTimePicker.setTitle("预约时长");
        bookTimePicker.setWheelPickerData(getResources().getStringArray(R.array.book_parking_duration));
        bookTimePicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String val, int position) {
                // Likewise, this text is what bookParking sends as the booking duration.
                bookTimeLong.setText(val);

            }
        });
    }

    private void initClicks() {
        findViewById(R.id.bookParking).setOnClickListener(this);
        findViewById(R.id.bookCacel).setOnClickListener(this);
        findViewById(R.id.carManage).setOnClickListener(this);
        findViewById(R.id.parking_begin_relative).setOnClickListener(this);
        findViewById(R.id.parking_book_time).setOnClickListener(this);
        findViewById(R.id.parking_book_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // couponNum is 0 until enableTicket's response arrives with at least one usable
                // coupon, so an early tap or an empty coupon list shows the purchase dialog
                // instead of the card pack.
                if (couponNum <= 0) {
                    ParkCouponDialog parkCouponDialog = new ParkCouponDialog(ParkingDetailActivity.this, R.style.NotifyAlertDialog);
                    parkCouponDialog.setParkCouponLisener(new ParkCouponDialog.ParkCouponLisener() {
                        @Override
                        public void buyCoupon() {
                            startActivity(new Intent(ParkingDetailActivity.this, BuyBookCouponActivity.class));
                        }
                    });
                    parkCouponDialog.show();
                    return;
                }

                startActivity(new Intent(ParkingDetailActivity.this, ParkingCardPackActivity.class));
            }
        });
    }

    /**
     * Count of coupons whose status is "1". Only a non-empty enableTicket response writes it, and
     * nothing in this class lowers it afterwards.
     */
    private int couponNum = 0;


    private void initLocation() {
        try {

            // If the constructor throws, the exception is swallowed and mlocationClient stays
            // null, which skips the location request below while the map setup still runs.
            mlocationClient = new AMapLocationClient(ParkingDetailActivity.this);
        } catch (Exception ex) {

        }

        mLocationOption = new AMapLocationClientOption();
        if (mlocationClient != null) {
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // In one-shot mode the client delivers a single fix and then stops. That fix goes to
            // onLocationChanged, which does nothing with it, so the position shown on the map
            // comes from setMyLocationEnabled.
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.radiusFillColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);
        mMap.setMyLocationStyle(myLocationStyle);
        mMap.setMyLocationEnabled(true);
        mMap.setOnCameraChangeListener(this);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // The map cannot zoom out past level 10, which also limits how far setMap's camera fit can
        // zoom out.
        mMap.setMinZoomLevel(10);
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bookParking) {
            bookParking();
        } else if (v.getId() == R.id.carManage) {
            // carPicker exists only after allCar returns at least one car; until then the tap
            // opens the car management.
            if (carPicker != null) {
                carPicker.setShow();
            } else {
                startActivity(new Intent(this, ParkingMyCarActivity.class));
            }

        } else if (v.getId() == R.id.parking_begin_relative) {
            if (startTimePicker != null) {
                startTimePicker.setShow();
            }
        } else if (v.getId() == R.id.parking_book_time) {
            if (bookTimePicker != null) {
                bookTimePicker.setShow();
            }
        } else if (v.getId() == R.id.bookCacel) {
            // Cancel only closes the screen and sends no request.
            finish();
        }
    }

    //预约
    void bookParking() {
        // Fields are checked in this order: plate, start time, duration. The first empty one shows
        // its toast and ends the method.
        String plateNo = tvCarPlate.getText().toString();
        if (TextUtils.isEmpty(plateNo)) {
            ToastUtils.show("车牌号不能为空");
            return;
        }

        if (TextUtils.isEmpty(startTime.getText().toString())) {
            ToastUtils.show("开始时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(bookTimeLong.getText().toString())) {
            ToastUtils.show("预约时间不能为空");
            return;
        }


        // A missing lot returns here silently, with no toast.
        if (nearbyParking == null)
            return;


        // The plate, start and duration go out exactly as the views display them after the pickers
        // set them.
        WisdomNetApi.queryParkingBook(ParkingDetailActivity.this, nearbyParking.getParkingLotId(), plateNo,
                startTime.getText().toString(), bookTimeLong.getText().toString(),
                new NetResponseListener(ParkingDetailActivity.this) {
                    @Override
                    protected void onSuccess(NetResponseResult basicResult) {
                        if (null != basicResult && !TextUtils.isEmpty(basicResult.getJsonStr())) {
                            Gson gson = new GsonBuilder().create();
                            ResultBean resultBean = gson.fromJson(basicResult.getJsonStr(), ResultBean.class);

                            // Only result code "1" counts as booked: it shows a toast and closes
                            // the screen. Any other code leaves the form open with no message.
                            if (TextUtils.equals("1", resultBean.getResultCode())) {
                                ToastUtils.show("预约成功");
                                finish();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorResponse) {
                        // The server's error text is shown first, and then the base listener
                        // handles the failure.
                        ToastUtils.show(errorResponse);
                        super.onFailure(e, errorResponse);
                    }
                });
    }

    //统计可用的预约券数量
    void enableTicket() {

        WisdomNetApi.queryParkingEnableTicket(ParkingDetailActivity.this,
                new NetResponseListener(ParkingDetailActivity.this) {
                    @Override
                    protected void onSuccess(NetResponseResult basicResult) {
                        if (null != basicResult && !TextUtils.isEmpty(basicResult.getJsonStr())) {
                            Gson gson = new GsonBuilder().create();
                            BookCouponData bookCouponData = gson.fromJson(basicResult.getJsonStr(), BookCouponData.class);

                            // A null or empty list leaves couponNum and the label unchanged.
                            if (bookCouponData != null && bookCouponData.getData() != null && bookCouponData.getData().size() > 0) {

                                int num = 0;
                                for (BookCoupon item : bookCouponData.getData()) {

                                    // For example, statuses "1", "0", "1" give num 2 and the label
                                    // "2张".
                                    if (TextUtils.equals("1", item.getStatus())) {
                                        num++;
                                    }
                                }

                                couponNum = num;
                                tvBookNum.setText(num + "张");
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorResponse) {
                        super.onFailure(e, errorResponse);
                    }
                });
    }

    //获取所有车辆信息
    void allCar() {

        WisdomNetApi.queryParkingAllCar(ParkingDetailActivity.this,
                new NetResponseListener(ParkingDetailActivity.this) {
                    @Override
                    protected void onSuccess(NetResponseResult basicResult) {
                        if (null != basicResult && !TextUtils.isEmpty(basicResult.getJsonStr())) {
                            Gson gson = new GsonBuilder().create();
                            MyCarData myCarData = gson.fromJson(basicResult.getJsonStr(), MyCarData.class);

                            if (myCarData != null && myCarData.getData() != null && myCarData.getData().size() > 0) {
                                // The first car's plate is preselected on every successful load,
                                // so returning to this screen replaces a plate picked earlier.
                                tvCarPlate.setText(myCarData.getData().get(0).getPlateNo());

                                List<String> channelsList = new ArrayList<>();
                                for (MyCar item : myCarData.getData()) {
                                    channelsList.add(item.getPlateNo());
                                }
                                // A new picker is built on each load so it lists the current cars.
                                // An empty list keeps the previous carPicker, or null. With no
                                // onFailure override, failures get only NetResponseListener's own
                                // handling.
                                carPicker = new SlideUpWheelPicker(ParkingDetailActivity.this);
                                carPicker.setTitle("我的车辆");
                                carPicker.setWheelPickerData(channelsList);
                                carPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
                                    @Override
                                    public void onFinished(String val, int position) {
                                        tvCarPlate.setText(val);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    // 在地图上标注停车场位置
    void setMap() {
        // The single lot is wrapped in a list so that the marker-and-bounds loop can process it.
        List<NearbyParking> nearbyStops = new ArrayList<>();
        nearbyStops.add(nearbyParking);
        ArrayList<MarkerOptions> stopMarkers = new ArrayList<>();
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < nearbyStops.size(); i++) {
            // A marker is added only when both the parsed lat and the parsed lng are positive. A
            // lot at 0,0 or with a negative value gets no marker and adds nothing to the bounds.
            if (Double.valueOf(nearbyStops.get(i).getLat()) > 0 && Double.valueOf(nearbyStops.get(i).getLng()) > 0) {

                LatLng latLng = new LatLng(Double.valueOf(nearbyStops.get(i).getLat()), Double.valueOf(nearbyStops.get(i).getLng()));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.title(nearbyStops.get(i).getParkingLotName());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_position));
                markerOptions.position(latLng);
                stopMarkers.add(markerOptions);

                b.include(new LatLng(Double.valueOf(nearbyStops.get(i).getLat()), Double.valueOf(nearbyStops.get(i).getLng())));
            }
        }

        // Passing false stops addMarkers from moving the camera. The framing comes from
        // animateCamera, which fits the included points with 16 pixels of padding.
        mMap.addMarkers(stopMarkers, false);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 16));

    }
}
