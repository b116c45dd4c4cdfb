/*
 * Shows one custom bus line: it reads the line passed in the Intent, fills the name and price
 * labels, builds a departure-time picker from the line's plans, and fetches the stops to draw
 * markers and a route on an AMap MapView. On "next" it asks the server which days the chosen plan
 * can be booked and opens LineDetailCalendarActivity with that date range. The chosen time, plan
 * id, stops and line data are written into the shared PublicApplication.userMesEtity for later
 * screens, and leaving by the title bar or back key clears it. initData must run before initView,
 * because it binds the views and builds the time list that initView reads.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.CPlanBean;
import com.zt.publicmodule.core.model.CPlanResult;
import com.zt.publicmodule.core.model.CStopBean;
import com.zt.publicmodule.core.model.CStopResult;
import com.zt.publicmodule.core.model.OpenLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineItemPlanBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpWheelPicker;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomBusLineDetailActivity extends BaseActivity {

    /**
     * 地图相关
     **/
    private MapView mMapView;
    private AMap mMap;

    //匹配的op
    private OpenLineItemBean op = null;

    //线路类型
    private String type;

    private TextView lineName;
    private TextView linePrice;
    private TextView lineCheckTime;
    private Button nextButton;
    private RelativeLayout relativeLayoutTime;
    private SlideUpWheelPicker slideUpWheelPicker;
    /**
     * Holds one departure time per plan, in plan order. It stays null when the line has no plans,
     * and then no picker is built.
     */
    private List<String> timeList;
    private PublicApplication application;
    /**
     * Line id used for the stop-map request and stored in userMesEtity.
     */
    private String stationLineId;
    /**
     * Plan of the currently selected departure time; getCanBookDays is called with it.
     */
    private String planId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line_detail_layout, true);

        type = getIntent().getStringExtra("type");

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mapView);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);

        //初始化地图
        mMap = mMapView.getMap();

        application = PublicApplication.getInstance();
        setTitle(true, "线路详情");
        // initData binds lineCheckTime, nextButton and relativeLayoutTime and fills timeList, all
        // of which initView uses, so this order is required.
        initData();
        initView();


    }

    /**
     * Builds the picker only when there are departure times. It then preselects the first time and
     * its plan, so "next" works without opening the picker, and wires the time row and the next
     * button.
     */
    public void initView() {
        if (timeList != null && timeList.size() > 0) {
            slideUpWheelPicker = new SlideUpWheelPicker(this, "乘车时间");
            slideUpWheelPicker.setWheelPickerData(timeList);

            slideUpWheelPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
                @Override
                public void onFinished(String result, int position) {
                    lineCheckTime.setText(result);
                    PublicApplication.userMesEtity.setUserSelectedGoTime(result);
                    // The picker position indexes the plan list directly, because timeList was
                    // built from the plans in the same order; position 2 selects the third plan's
                    // id.
                    planId = op.getOpenedLineItemBean().getPlans().get(position).getPlanId();
                    PublicApplication.userMesEtity.setPlanId(planId);
                }
            });
            // Default selection: the first time and the first plan are shown and saved, the same
            // way a pick at position 0 would be.
            lineCheckTime.setText(timeList.get(0));
            PublicApplication.userMesEtity.setUserSelectedGoTime(timeList.get(0));
            planId = op.getOpenedLineItemBean().getPlans().get(0).getPlanId();
            PublicApplication.userMesEtity.setPlanId(planId);
        }

        relativeLayoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is null when the line had no times, so a tap on the row then does
                // nothing.
                if (slideUpWheelPicker != null) {
                    slideUpWheelPicker.setShow();
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The time label is set only by the picker code above; when no time was set, the
                // request is not sent.
                if (TextUtils.isEmpty(lineCheckTime.getText())) {
                    ToastUtils.show("请选择乘车时间");
                    return;
                }

                NetApi.getCanBookDays(CustomBusLineDetailActivity.this, planId, new NetResponseListener(CustomBusLineDetailActivity.this, false) {
                    @Override
                    protected void onSuccess(NetResponseResult result) {
                        if (!TextUtils.isEmpty(result.getJsonStr())) {
                            GsonBuilder gsonb = new GsonBuilder();
                            CPlanResult cPlanResult = gsonb.create().fromJson(result.getJsonStr(),
                                    CPlanResult.class);
                            if (cPlanResult != null && cPlanResult.getData() != null && cPlanResult.getData().size() > 0) {
                                // Joins every bookable date with a trailing comma; dates d1 and d2
                                // give "d1,d2,", passed as the "goDate" extra.
                                StringBuffer sb = new StringBuffer();
                                for (CPlanBean cp : cPlanResult.getData()) {

                                    sb.append(cp.getDate() + ",");
                                }
                                Intent intent = new Intent(CustomBusLineDetailActivity.this, LineDetailCalendarActivity.class);
                                // A new line opens the calendar with accessMode "2" and
                                // calendarState "1" and also stores the full date list in
                                // userMesEtity. Any other type uses "1" and "0" and stores no
                                // list.
                                if (CustomizeConstant.LINETYPE.NEW_LINE.toString().equals(type)) {
                                    intent.putExtra("accessMode", "2");
                                    intent.putExtra("calendarState", "1");

                                    ArrayList<String> goList = new ArrayList<String>();
                                    for (CPlanBean c : cPlanResult.getData()) {
                                        goList.add(c.getDate());
                                    }
                                    PublicApplication.userMesEtity.setUserSelectGoList(goList);
                                } else {
                                    intent.putExtra("accessMode", "1");
                                    intent.putExtra("calendarState", "0");
                                }
                                // The first and last entries of the returned list give the
                                // calendar range; with a single entry, start and end are the same
                                // date.
                                intent.putExtra("startDate", cPlanResult.getData().get(0).getDate());
                                intent.putExtra("endDate", cPlanResult.getData().get(cPlanResult.getData().size() - 1).getDate());
                                intent.putExtra("goDate", sb.toString());
                                startActivity(intent);
                            } else {
                                // An empty or missing date list means the chosen plan has no
                                // bookable day.
                                ToastUtils.show("您选择的乘车时间无法预订,请重新选择乘车时间");
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the views and copies the line's name, price and id into the labels and userMesEtity.
     * It builds timeList from the plans, then requests the stop list for the map.
     */
    public void initData() {
        op = (OpenLineItemBean) getIntent().getSerializableExtra("user");
        lineName = (TextView) findViewById(R.id.lineName);
        linePrice = (TextView) findViewById(R.id.linePrice);
        lineCheckTime = (TextView) findViewById(R.id.lineCheckTime);
        nextButton = (Button) findViewById(R.id.next_button);
        relativeLayoutTime = (RelativeLayout) findViewById(R.id.line_detail_price_time);
        // Without a line bean, stationLineId stays null and the map request below is still sent
        // with it.
        if (op != null && op.getOpenedLineItemBean() != null) {
            lineName.setText(op.getOpenedLineItemBean().getLineName());
            // The currency sign is appended after the price value.
            linePrice.setText(op.getOpenedLineItemBean().getPrice() + "¥");
            stationLineId = op.getOpenedLineItemBean().getLineId();
            PublicApplication.userMesEtity.setStationLineId(stationLineId);
            if (op.getOpenedLineItemBean().getPlans() != null && op.getOpenedLineItemBean().getPlans().size() > 0) {
                timeList = new ArrayList<String>();
                for (OpenedLineItemPlanBean opl : op.getOpenedLineItemBean().getPlans()) {
                    timeList.add(opl.getDepartTime());
                }
            }

        }
        NetApi.getLineDetailMap(this, stationLineId, new NetResponseListener(this, false) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                // An empty response body leaves the map blank and userMesEtity unchanged.
                if (TextUtils.isEmpty(result.getJsonStr())) {
                    return;
                }
                GsonBuilder gsonb = new GsonBuilder();
                CStopResult cStopResult = gsonb.create().fromJson(result.getJsonStr(), CStopResult.class);
                if (cStopResult != null && cStopResult.getData() != null && cStopResult.getData().size() > 0) {

                    // Every stop, whatever its type, goes into the route and camera bounds; only
                    // type "1" (marked with up_icon) and type "2" (down_icon) get markers and join
                    // the station strings.
                    List<LatLng> ll = new ArrayList<LatLng>();
                    ArrayList<MarkerOptions> stationStopArray = new ArrayList<MarkerOptions>();
                    StringBuffer onStation = new StringBuffer();
                    StringBuffer offStation = new StringBuffer();
                    for (CStopBean c : cStopResult.getData()) {
                        // Both coordinate strings are parsed with Double.valueOf; a non-numeric
                        // value throws NumberFormatException.
                        LatLng latLng = new LatLng(Double.valueOf(c.getWeidu()), Double.valueOf(c.getJingdu()));
                        ll.add(latLng);
                        MarkerOptions markerOption = new MarkerOptions();
                        if ("1".equals(c.getStopType())) {
                            markerOption.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.up_icon));
                            markerOption.title(c.getStopName());
                            markerOption.position(latLng);
                            // Builds a comma-joined list of boarding stops with a trailing comma,
                            // such as "A,B,". CustomPassengerInfosActivity splits it to fill and
                            // match each passenger's boarding stop.
                            onStation.append(c.getStopName() + ",");
                            stationStopArray.add(markerOption);
                        } else if ("2".equals(c.getStopType())) {
                            markerOption.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.down_icon));
                            markerOption.title(c.getStopName());
                            markerOption.position(latLng);
                            offStation.append(c.getStopName() + ",");
                            stationStopArray.add(markerOption);
                        }
                    }
                    // Stores the stops and line data for later booking screens; the name, id and
                    // price are read from op again here.
                    PublicApplication.userMesEtity.setcStopBeanArrayList(cStopResult.getData());
                    PublicApplication.userMesEtity.setOnStation(onStation.toString());
                    PublicApplication.userMesEtity.setOffStation(offStation.toString());
                    PublicApplication.userMesEtity.setLineName(op.getOpenedLineItemBean().getLineName());
                    PublicApplication.userMesEtity.setLineId(op.getOpenedLineItemBean().getLineId());
                    PublicApplication.userMesEtity.setSinglePrice(op.getOpenedLineItemBean().getPrice());

                    // The route polyline is drawn in blue, 10 wide, through all stops in response
                    // order.
                    mMap.addMarkers(stationStopArray, true);
                    mMap.addPolyline((new PolylineOptions())
                            .addAll(ll).width(10).color(Color.BLUE).visible(true));


                    // Fits the view to all parsed stops; ll is non-empty here because the data
                    // list was checked above.
                    changeCamera(ll);
                }
            }

            @Override
            protected void onFailure(Throwable error, String msg) {
                // Shows the failure message only when it is non-empty, then hands over to the base
                // listener.
                if (msg != null && !msg.equals("")) {
                    Toast.makeText(CustomBusLineDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                super.onFailure(error, msg);
            }
        });

    }

    /**
     * Clears the shared order data before closing, so the next line opened starts without this
     * line's selections.
     */
    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
        PublicApplication.userMesEtity.clearData();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the shared order data and finishes, the same as the title bar button. It
        // returns false instead of passing the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PublicApplication.userMesEtity.clearData();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 根据点的集合调整视野大小
     *
     * @param mSelectLocations 点的集合
     */
    protected void changeCamera(List<LatLng> mSelectLocations) {

        // A null list leaves the camera unchanged.
        if (mSelectLocations == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : mSelectLocations) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        // The Rect only carries padding: Rect takes (left, top, right, bottom), so left and right
        // are 100 px, top is 100 px plus the toolbar height, and bottom is 300 dp converted to px.
        // The call below passes them in left, right, top, bottom order.
        Rect rect = new Rect(100, 100 + DisplayUtils.sToolbarHeight,
                100, DisplayUtils.dip2px(this, 300));
        mMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, rect.left, rect.right,
                rect.top, rect.bottom));
    }
}
