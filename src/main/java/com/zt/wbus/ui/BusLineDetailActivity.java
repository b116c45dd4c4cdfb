/*
 * Shows one bus line as a horizontal strip of stops with live bus positions, and for the selected
 * stop tells the user how far away the next two buses are. It also lets the user favourite that
 * stop, set an arrival reminder, switch to the other direction and open ad links. onCreate reads
 * the stops, live buses and line from the intent, and initGridView lays out the grid, picks the
 * current stop and starts MyCountDownTimer; the stop comes from the intent's stop name or, failing
 * that, is the stop nearest the stored location. When the countdown ends, startRotate calls
 * queryBusLive, which reloads bus positions and restarts the countdown, so automatic mode
 * refreshes in a loop while manual mode refreshes only after a user click. Stop clicks and
 * location results come back through handleMessage as BusDetailHandler codes, and setLiveBus and
 * updateBottomView redraw the arrival panel and the buttons from the shared fields currentBusStop,
 * busStopList and busLine.
 */
package com.zt.wbus.ui;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.AppCompatImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.BrowserUtil;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.GetRingStore;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.AdBannerManager;
import com.zt.publicmodule.core.widget.BusTimeScheduleDialog;
import com.zt.publicmodule.core.widget.BusTimeWorkDialog;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.publicmodule.core.widget.DragAdView1;
import com.zt.publicmodule.core.widget.LoadingDialog;
import com.zt.publicmodule.core.widget.NoticeDialog;
import com.zt.publicmodule.core.widget.VerticalTextview;
import com.zt.publicmodule.core.widget.XHorizontalScrollView;
import com.zt.wbus.R;
import com.zt.wbus.adapter.BusLineDetailAdapter;
import com.zt.wbus.entity.BuslineADBean;
import com.zt.wbus.entity.BuslineResult;
import com.zt.wbus.service.ArrivalService;
import com.zt.wbus.util.BusUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own CommonHandler.MessageHandler: mHandler is built with it, and
 * handleMessage switches on the BusDetailHandler codes.
 */
public class BusLineDetailActivity extends BaseActivity implements CommonHandler.MessageHandler {

    private TextView startStopName;
    private TextView fav_text;

    /**
     * Ads parsed from the cached BUSLINE_AD_2 JSON; adClick indexes into its data list, so it must
     * be loaded before any ad is clicked.
     */
    private BuslineResult buslineResult;
    private DragAdView1 floatDrag;
    private RelativeLayout floatRelative;
    private ImageView iconHide;
    /**
     * Shown during a direction switch and after a stop click; both paths check isShowing before
     * dismissing or showing it.
     */
    private LoadingDialog loadingDialog;
    private TextView mTvdataSource;
    private AutoScrollViewPager mViewPager;

    /**
     * Handler processed message
     *
     * @param message message
     */
    @Override
    public void handleMessage(Message message) {
        // Every code is sent with a BusStop in obj, so the cast is shared by all cases.
        BusStop stop = (BusStop) message.obj;
        switch (message.what) {
            // UPDATE_INFO does no work itself; it queues a COLLECTED message, so the favourite and
            // reminder buttons are redrawn on a later pass of the message loop.
            case BusDetailHandler.UPDATE_INFO: {
                mHandler.handStopCollect(stop);
                break;
            }
            case BusDetailHandler.STOP_CLICK: {//站点点击
                // Once the stop is user-chosen, handLocation stops replacing it with the nearest
                // stop and only highlights the nearest one instead.
                isUserSelectedStop = true;
                currentBusStop = stop;
                updateBottomView();
                // busStopSize is re-read because a direction switch can replace busStopList with a
                // list of a different length.
                busStopSize = busStopList.size();
                adapter.setOrderList(BusUtil.transformStop(busStopSize, currentBusStop.getOrder()));
                mHandler.handBusNeayby(stop);

                adapter.setCurrentStop(stop);
                scrollToCurrentStop();
                adapter.notifyDataSetChanged();
                isClickedRefresh = true;

                // At most one dialog is shown; it closes itself after Constant.REFRESH_TIME
                // milliseconds whether or not the query below has answered.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }

                    }, Constant.REFRESH_TIME);
                }
                // releaseTime counts ticks since the last restart, so onFinish runs early only
                // after at least Constant.USER_REFRESH ticks; queryBusLive below fetches positions
                // for the new stop either way.
                if (timer.isStarting() && timer.getReleaseTime() >= Constant.USER_REFRESH) {
                    timer.onFinish();
                }

                queryBusLive();
                break;
            }
            // A long press opens the stop's own detail screen and leaves the selection here
            // unchanged.
            case BusDetailHandler.STOP_LONG_CLICK: {
                //站点长按，执行站点详情页
                Intent i = new Intent(this, BusStopDetailActivity.class);
                i.putExtra("busStop", stop);
                this.startActivity(i);
                break;
            }
            case BusDetailHandler.COLLECTED: {
                updateBottomView();
                break;
            }
            // Only marks the stop nearest the user for display; the selected stop and the arrival
            // panel stay as they are.
            case BusDetailHandler.LOCATION_CURRENT: {
                adapter.setDisplayCurrentStop(stop);
                adapter.notifyDataSetChanged();
                break;
            }
            // Makes the nearest stop the selected one in the adapter, requests UPDATE_INFO so the
            // buttons follow it, and scrolls it into view.
            case BusDetailHandler.LOCATION: {
                mHandler.handBusNeayby(stop);
                adapter.setCurrentStop(stop);
                adapter.notifyDataSetChanged();
                scrollToCurrentStop();
                break;
            }
        }
    }

    /**
     * 位置数据处理
     */
    void handLocation() {

        // Without a user choice, the nearest stop is applied only on the first location pass or
        // right after a direction switch; both flags are cleared here, so later calls do nothing
        // in this branch.
        if (!isUserSelectedStop) {
            // The position comes from the shared Constant.weidu and Constant.jingdu, not from the
            // selected stop.
            LatLng gpsLocation = new LatLng(Constant.weidu, Constant.jingdu);

            BusStop tempStop = BusUtil.getNearbyStop(gpsLocation, adapter.getStops());
            if (isFirstLocation || isBackDirection) {
                isFirstLocation = false;
                isBackDirection = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // When no nearby stop is found, the selection stays empty and only the grid is
                // redrawn.
                if (tempStop != null) {
                    currentBusStop = tempStop;
                    busStopSize = busStopList.size();
                    adapter.setOrderList(BusUtil.transformStop(busStopSize, currentBusStop.getOrder()));
                    mHandler.handLocationToStop(tempStop);
                    updateBottomView();
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The arrival panel is redrawn in both cases, so it shows either the new stop or
                // the empty-stop texts.
                setLiveBus(adapter.getTempBuses());
            }

        } else {
            // With a user-chosen stop, the nearest stop is only highlighted through
            // LOCATION_CURRENT and the choice is kept.
            LatLng gpsLocation = new LatLng(Constant.weidu, Constant.jingdu);

            BusStop tempStop = BusUtil.getNearbyStop(gpsLocation, adapter.getStops());
            if (tempStop != null) {
                mHandler.handLocationToCurrentStop(tempStop);
            }
        }
    }

    /**
     * Each helper wraps a stop in a new Message with one of the codes below; handleMessage on the
     * activity switches on the same codes.
     */
    public static class BusDetailHandler extends CommonHandler {
        /**
         * COLLECTED_HINT is sent by handStopCollectHint, but handleMessage has no case for it.
         */
        final static int UPDATE_INFO = 2;
        final static int COLLECTED_HINT = 3;
        final static int COLLECTED = 4;
        final static int STOP_CLICK = 5;
        final static int STOP_LONG_CLICK = 6;
        final static int LOCATION_CURRENT = 9;
        final static int LOCATION = 10;

        public BusDetailHandler(CommonHandler.MessageHandler obj) {
            super(obj);
        }

        public void handLocationToStop(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = LOCATION;
            sendMessage(msg);

        }

        public void handLocationToCurrentStop(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = LOCATION_CURRENT;
            sendMessage(msg);

        }

        public void handStopCollect(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = COLLECTED;
            sendMessage(msg);

        }

        public void handStopCollectHint(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = COLLECTED_HINT;
            sendMessage(msg);

        }

        /**
         * Sends UPDATE_INFO, which handleMessage turns into a COLLECTED message for the same stop.
         */
        public void handBusNeayby(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = UPDATE_INFO;
            sendMessage(msg);

        }

        public void handStopClick(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = STOP_CLICK;
            sendMessage(msg);

        }

        public void handStopLongClick(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = STOP_LONG_CLICK;
            sendMessage(msg);

        }
    }

    /**
     * Built at field initialisation with the activity as its MessageHandler, so it exists before
     * initView hands it to the adapter.
     */
    protected BusDetailHandler mHandler = new BusDetailHandler(this);

    protected GridView gridView;
    protected LinearLayout directionLayout;
    protected LinearLayout refreshLayout;
    protected LinearLayout mapLayout;
    protected LinearLayout collectedLayout;
    protected LinearLayout clockLayout;

    protected ImageView directionImage;
    private ImageView refreshImage;
    protected ImageView mapImage;
    protected ImageView collectedImage;
    protected ImageView clockImage;
    private TextView bus_line_name;

    protected XHorizontalScrollView horizontalScroll;
    protected BusLineDetailAdapter adapter;

    /**
     * Screen width in pixels, subtracted in scrollToCurrentStop when it works out the scroll
     * offset.
     */
    private int displayWidth;
    private List<BusStop> busStopList = new ArrayList<>();
    private List<BusLive> busLiveList = new ArrayList<>();
    protected LinearLayout busWorkTime;
    private LinearLayout checkBusTime;
    private String TAG = BusLineDetailActivity.class.getSimpleName();
    private BusLine busLine;
    /**
     * The selected stop. It is set by intent stop name, by a click or by location, and reset to
     * null when a direction switch yields no stop of the same name.
     */
    private BusStop currentBusStop = null;

    /**
     * True until a stop is chosen by intent name or by location; while true, handLocation applies
     * the nearest stop.
     */
    private boolean isFirstLocation = true;
    /**
     * Set by queryBusBack and by scrollToCurrentStop when no stop is selected, so the next
     * handLocation chooses a stop again.
     */
    private boolean isBackDirection = false;
    /**
     * Set by stop clicks and the refresh button; MyCountDownTimer.onFinish reads and clears it to
     * decide whether to refresh.
     */
    private boolean isClickedRefresh = false;
    /**
     * True after the user taps a stop; queryBusBack clears it so location can pick a stop in the
     * new direction.
     */
    private boolean isUserSelectedStop = false;
    private BusLineCollected collected;
    private int busStopSize;
    private TextView number_stop_left;
    private TextView first_number_arrvied_desc;
    private TextView second_number_arrvied_desc;
    private TextView launch_time;
    private TextView bus_price;
    private TextView second_number_stop_left;
    private SettingPreference perfer;
    private TextView endStopName;
    private TextView remind_text;
    private TextView second_stop_desc;
    private VerticalTextview textView;
    private TextView stop_desc;
    /**
     * Width of one stop column in pixels, from resources; it sets both the grid width and the
     * scroll offset.
     */
    private int colWidth;
    private TextView launch_timet;
    private MyCountDownTimer timer = null;
    /**
     * Plain main-thread Handler, used here only to close the loading dialog after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Chosen once in onCreate from the auto-refresh setting and never changed afterwards.
     */
    private boolean isManualRefresh;//true ：手动刷新
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog(this);
        perfer = new SettingPreference(databaseHelper);
        setContentView(R.layout.activity_bus_line_detail, false, false);
        adType = "2";

        // The setting is in seconds: a value of 10 gives a 10,000 ms countdown ticking each
        // second. Zero means manual mode, which still runs a 15 second countdown so that onFinish
        // can handle clicked refreshes.
        int refreshFrequency = preference.getAutoSetting();//0=手动刷新
        isManualRefresh = refreshFrequency == 0;
        if (isManualRefresh)
            refreshFrequency = 15;

        timer = new MyCountDownTimer(refreshFrequency);

        Intent intent = getIntent();
        // These extras replace the empty lists set at field initialisation and become null when an
        // extra is missing; the checks below test for null.
        busLiveList = intent.getParcelableArrayListExtra("busLiveList");
        busStopList = intent.getParcelableArrayListExtra("busStopList");
        busLine = intent.getParcelableExtra("line");
        String stopName = intent.getStringExtra("stopName");
        // A non-empty id2 means the line has another direction; queryBusBack refuses to switch
        // when it is empty.
        id2 = intent.getStringExtra("id2");

        if (busStopList != null && busStopList.size() > 0) {
            busStopSize = busStopList.size();
            // The first stop whose name equals the intent's stopName becomes current, and later
            // stops with the same name are ignored.
            for (int i = 0; i < busStopList.size(); i++) {
                BusStop stop = busStopList.get(i);
                if (stop.getStopName().equals(stopName)) {
                    currentBusStop = stop;
                    break;
                }
            }
        }
        // initView must run before getAdData, because getAdData fills the vertical text view that
        // initView finds.
        initView();
        getAdData();
    }

    private void initView() {
        checkBusTime = (LinearLayout) findViewById(R.id.checkBusTime);
        textView = (VerticalTextview) findViewById(R.id.verticalTextView);

        startStopName = (TextView) findViewById(R.id.startStopName);
        endStopName = (TextView) findViewById(R.id.endStopName);
        refreshImage = (ImageView) findViewById(R.id.line_detail_refresh);
        number_stop_left = (TextView) findViewById(R.id.number_stop_left);
        launch_time = (TextView) findViewById(R.id.launch_time);
        bus_price = (TextView) findViewById(R.id.bus_price);
        second_number_stop_left = (TextView) findViewById(R.id.second_number_stop_left);
        first_number_arrvied_desc = (TextView) findViewById(R.id.first_number_arrvied_desc);
        second_number_arrvied_desc = (TextView) findViewById(R.id.second_number_arrvied_desc);
        second_number_stop_left = (TextView) findViewById(R.id.second_number_stop_left);
        launch_timet = (TextView) findViewById(R.id.launch_timet);
        second_stop_desc = (TextView) findViewById(R.id.second_stop_desc);
        stop_desc = (TextView) findViewById(R.id.stop_desc);
        bus_line_name = (TextView) findViewById(R.id.bus_line_name);
        mTvdataSource = (TextView) findViewById(R.id.dataSource);
        // The data source label is shown only when the line has tips; otherwise it keeps its
        // layout visibility.
        if (busLine != null && !TextUtils.isEmpty(busLine.getTips())) {
            mTvdataSource.setVisibility(View.VISIBLE);
            mTvdataSource.setText(busLine.getTips());
        }
        refreshImage.setBackgroundResource(R.drawable.refresh_loading);
        // colWidth and displayWidth are read here, before initGridView and scrollToCurrentStop use
        // them.
        colWidth = (int) getResources().getDimension(R.dimen.bus_line_detail_grid_w);
        displayWidth = DeviceParams.screenWidth(this);
        horizontalScroll = (XHorizontalScrollView) findViewById(R.id.horizontal_view);
        gridView = (GridView) findViewById(R.id.line_detail_gridview);
        directionImage = (ImageView) findViewById(R.id.line_detail_direction);
        directionLayout = (LinearLayout) findViewById(R.id.line_detail_direction_layout);
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryBusBack();
            }
        });

        busWorkTime = (LinearLayout) findViewById(R.id.busWorkTime);
        busWorkTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (busLine != null) {
                    BusTimeWorkDialog busTimeWorkDialog = new BusTimeWorkDialog(BusLineDetailActivity.this, R.style.NotifyAlertDialog);
                    busTimeWorkDialog.show();
                    busTimeWorkDialog.setUIContent(busLine);
                }

            }
        });
        // Sets isClickedRefresh, lets the timer's onFinish run early once enough ticks have
        // passed, and then startRotate spins the icon and queries bus positions.
        refreshLayout = (LinearLayout) findViewById(R.id.line_detail_refresh_layout);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickedRefresh = true;
                if (timer.isStarting() && timer.getReleaseTime() >= Constant.USER_REFRESH) {
                    timer.onFinish();
                }

                startRotate();
            }
        });

        mapImage = (ImageView) findViewById(R.id.line_detail_location);
        mapLayout = (LinearLayout) findViewById(R.id.line_detail_location_layout);
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        checkBusTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lt is a comma-separated schedule: "a,b,c" is split into three entries for the
                // dialog, and an empty Lt opens nothing.
                if (busLine != null && !TextUtils.isEmpty(busLine.getLt())) {
                    String[] split = busLine.getLt().split(",");
                    if (split != null && split.length > 0) {
                        BusTimeScheduleDialog busTimeWorkDialog = new BusTimeScheduleDialog(BusLineDetailActivity.this, R.style.NotifyAlertDialog);
                        busTimeWorkDialog.show();
                        busTimeWorkDialog.setData(split);
                        busTimeWorkDialog.setUIContent(busLine);
                    }
                }
            }
        });
        findViewById(R.id.map_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map screen gets the line, the selected stop (under both "currentStop" and
                // "index") and the adapter's stop list.
                Intent intent = new Intent(BusLineDetailActivity.this, LineLocusByMapActivity.class);
                intent.putExtra("busLine", busLine);
                intent.putExtra("currentStop", currentBusStop);
                intent.putExtra("index", currentBusStop);//当前选择的站点
                intent.putParcelableArrayListExtra("stops", adapter.getStops());
                startActivity(intent);
            }
        });
        // Opens a MainActivity by explicit component name with flag "en", then closes this screen.
        findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(BusLineDetailActivity.this, "com.pelbevo.wbus.ui.MainActivity");
                intent.setComponent(componentName);
                intent.putExtra("flag", "en");
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.ad_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ad_index follows the title the vertical text view is showing, so this button
                // opens that ad.
                adClick(ad_index);
            }
        });
        findViewById(R.id.ad_Back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fav_text = (TextView) findViewById(R.id.fav_text);

        remind_text = (TextView) findViewById(R.id.remind_text);

        collectedImage = (ImageView) findViewById(R.id.line_detail_collected);
        collectedLayout = (LinearLayout) findViewById(R.id.line_detail_collected_layout);
        collectedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A stop must be selected, because the favourite is stored per line, stop and city
                // code.
                if (adapter.getCurrentStop() != null) {
                    if (databaseHelper == null) {
                        databaseHelper = DatabaseHelper.getHelper(BusLineDetailActivity.this);
                    }
                    // Result 1 means the favourite was added and 3 that it was removed; 2 means
                    // removal is refused while a reminder is on. Any other value changes nothing
                    // on screen.
                    int result = BusDbHelper.troggleBusLineCollected(BusLineDetailActivity.this, databaseHelper, Constant.CITY_CODE, busLine, adapter.getCurrentStop(), "");
                    switch (result) {
                        case 1:
                            collectedImage
                                    .setImageResource(R.drawable.line_detail_collected_press);
                            fav_text.setTextColor(Color.parseColor("#ff871d"));
                            Toast.makeText(BusLineDetailActivity.this, "已收藏",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            collectedImage.setImageResource(R.drawable.line_detail_collected);
                            fav_text.setTextColor(Color.parseColor("#444c59"));
                            Toast.makeText(BusLineDetailActivity.this, "收藏取消",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(BusLineDetailActivity.this, "请先关闭提醒，再取消收藏",
                                    Toast.LENGTH_SHORT).show();
                            break;

                    }
                } else {
                    NoticeDialog.show(BusLineDetailActivity.this,"亲，先选择站点");
                }
            }
        });

        clockLayout = (LinearLayout) findViewById(R.id.line_detail_clock_layout);
        clockLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // handleRemind reads currentBusStop without a check, so the null test here comes
                // first.
                if (currentBusStop == null) {
                    NoticeDialog.show(BusLineDetailActivity.this, "请先选择站点", false);
                } else {
                    handleRemind();
                }
            }
        });
        clockImage = (ImageView) findViewById(R.id.line_detail_clock);

        /*GridView viewpager*/
        adapter = new BusLineDetailAdapter(this, mHandler);
        // The adapter is given mHandler, whose handStopClick and handStopLongClick helpers produce
        // the STOP_CLICK and STOP_LONG_CLICK messages.
        gridView.setAdapter(adapter);
        List<View> list = new ArrayList<>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.fragment_ad, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.fragment_navi, null);
        // busLine is read here and in initHead without a null check, so the launching intent must
        // carry a "line" extra.
        bus_line_name.setText(busLine.getLineName());
        list.add(view1);
        list.add(view2);
        // initHead runs after initGridView, so its line-level start and end names replace the stop
        // names initGridView wrote; after a direction switch only initGridView runs, so the stop
        // names stay.
        initGridView();
        initHead();
    }

    /**
     * 路线详情头部赋值
     */
    private void initHead() {
        startStopName.setText(busLine.getStartStopName() + "");
        endStopName.setText(busLine.getEndStopName() + "");
        // The time range is first time, a dash, then last time: "06:00-22:00" for those two
        // values.
        launch_time.setText(busLine.getFirstTime() + "" + "-" + busLine.getLastTime() + "");
        // A price without "~" shows as "票价 2"; a range such as "1~3" shows as "票价 约1~3元"; an empty
        // price shows "票价-元".
        if (!TextUtils.isEmpty(busLine.getPrice()))
            if (!busLine.getPrice().contains("~"))
                bus_price.setText("票价 " + busLine.getPrice() + "");
            else bus_price.setText("票价 " + "约" + busLine.getPrice() + "元");
        else bus_price.setText("票价-元");

        // Both signal icons must hold AnimationDrawables in the layout, since they are cast and
        // started here.
        AppCompatImageView secondSignal = (AppCompatImageView) findViewById(R.id.secondSignal);
        AppCompatImageView firstSignal = (AppCompatImageView) findViewById(R.id.firstSignal);
        ((AnimationDrawable) secondSignal.getDrawable()).start();
        ((AnimationDrawable) firstSignal.getDrawable()).start();
    }


    private void initFloatAd() {

        floatRelative = (RelativeLayout) findViewById(R.id.floatRelative);
        iconHide = (ImageView) findViewById(R.id.iconHide);
        floatDrag = (DragAdView1) findViewById(R.id.floatDrag);
        // The draggable ad is loaded under the key "lineFloat"; iconHide only makes the float
        // layout invisible, so it keeps its space.
        floatDrag.initAdData("lineFloat", iconHide);

        floatDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ad ad = (Ad) v.getTag();

            }
        });
        iconHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatRelative.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * 更新底部按钮
     */
    private void updateBottomView() {

        try {
            // Nothing changes until both a stop and a line are known; any exception from the
            // database lookups leaves the icons as they were.
            if (currentBusStop != null && busLine != null) {
                String cityCode = perfer.getCityCode();
                // Favourite and reminder state are looked up by line id, stop name and city code;
                // orange means on, grey means off.
                if (BusDbHelper.isExistCollect(databaseHelper, busLine.getLineId(), currentBusStop.getStopName(), cityCode, "")) {
                    collectedImage.setImageResource(R.drawable.line_detail_collected_press);
                    fav_text.setTextColor(Color.parseColor("#ff871d"));
                } else {
                    collectedImage.setImageResource(R.drawable.line_detail_collected);
                    fav_text.setTextColor(Color.parseColor("#444c59"));
                }
                if (BusDbHelper.isExistRemind(databaseHelper, busLine.getLineId(), currentBusStop.getStopName(), cityCode, "")) {
                    clockImage.setImageResource(R.drawable.bg_remind_on);
                    remind_text.setTextColor(Color.parseColor("#ff871d"));
                } else {
                    clockImage.setImageResource(R.drawable.bg_remind_off);
                    remind_text.setTextColor(Color.parseColor("#444c59"));
                }
            }
        } catch (Exception e) {

        }
    }

    private void initGridView() {
        // Each stop gets one column, and the grid is colWidth times the stop count wide: 20 stops
        // at 120 px gives a 2400 px grid inside the horizontal scroll view.
        if (busStopList != null && busStopList.size() > 0) {
            int stopSize = busStopList.size();
            int width = colWidth * stopSize;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            gridView.setNumColumns(stopSize);
        }
        // Without a selected stop the adapter highlights the first stop, but currentBusStop stays
        // null, so handLocation below still chooses one.
        if (currentBusStop != null) {
            adapter.setCurrentStop(currentBusStop);
        } else {
            if (busStopList != null && busStopList.size() > 0)
                adapter.setCurrentStop(busStopList.get(0));
        }
        adapter.refreshBusStop(busStopList);
        adapter.refreshBusLive(busLiveList);
        // setLiveBus reads adapter.getTempBuses() only after both the stops and the live buses
        // have been handed to the adapter.
        setLiveBus(adapter.getTempBuses());
        if (currentBusStop != null) {
            // Matching by name carries the selection across a direction switch; if the new list
            // has no such name, the selection and the order list are cleared.
            boolean isSuccess = adapter.setCurrentStopName(currentBusStop.getStopName());
            if (!isSuccess) {
                currentBusStop = null;
                adapter.orderList.clear();
            } else {
                currentBusStop = adapter.getCurrentStop();
                busStopSize = busStopList.size();
                adapter.setOrderList(BusUtil.transformStop(busStopSize, currentBusStop.getOrder()));
                updateBottomView();
            }
            adapter.notifyDataSetChanged();
        }

        // With a selected stop, automatic choice is turned off and the grid scrolls to it; without
        // one, handLocation picks the nearest stop.
        if (currentBusStop != null) {
            isFirstLocation = false;
            isBackDirection = false;
            scrollToCurrentStop();

        } else {
            handLocation();
        }

        if (busStopList != null && busStopList.size() > 0) {
            BusStop startStop = busStopList.get(0);
            BusStop endStop = busStopList.get(busStopList.size() - 1);

            if (!TextUtils.isEmpty(startStop.getStopName())) {
                startStopName.setText(startStop.getStopName());
            }
            if (!TextUtils.isEmpty(endStop.getStopName())) {
                endStopName.setText(endStop.getStopName());
            }
        }


        if (busLine != null) {
            // Either kind of working-time data shows the work-time button and hides the plain
            // first and last times.
            if (!TextUtils.isEmpty(busLine.getGt()) || !TextUtils.isEmpty(busLine.getJt())) {
                busWorkTime.setVisibility(View.VISIBLE);
                launch_timet.setVisibility(View.GONE);
                launch_time.setVisibility(View.GONE);
            } else {
                busWorkTime.setVisibility(View.GONE);
                launch_timet.setVisibility(View.VISIBLE);
                launch_time.setVisibility(View.VISIBLE);
            }

        }
        if (busLine != null) {
            if (!TextUtils.isEmpty(busLine.getLt())) {
                checkBusTime.setVisibility(View.VISIBLE);
            } else checkBusTime.setVisibility(View.GONE);
        }
        launch_time.setText(busLine.getFirstTime() + "-" + busLine.getLastTime());
        // The countdown starts here on the first load and again after each direction switch, which
        // replaces the pause set by queryBusBack.
        timer.start();
    }

    private void queryBusLiveAll() {

        // With no stop selected, the query is sent with zero coordinates.
        double jingdu = 0;
        double weidu = 0;
        if (currentBusStop != null) {
            jingdu = currentBusStop.getJingdu();
            weidu = currentBusStop.getWeidu();
        }

        // The request time in seconds is also passed to the parser, so bus data is read against
        // the moment of the request.
        final String time = PubFun.getCurrentTimeSecond() + "";

        // Requests the other direction by the line's id2; the answer carries live buses, the line
        // and its stops.
        NetApi.firstQueryBusLive(this, busLine.getId2(), "1", jingdu, weidu,
                time, new NetResponseListener(BusLineDetailActivity.this, true) {

                    @Override
                    public void onSuccess(NetResponseResult result) {
                        // isNormal flips on every successful answer.
                        if (isNormal) {
                            isNormal = false;
                        } else {
                            isNormal = true;
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        busLiveList = ParseJSON.paserLiveForNearBy(result, time);
                        BusLine busLine1 = ParseJSON.paserBusLine(result);
                        // busLine is replaced, when the answer carries a line, before the stops
                        // are parsed, so paserStop gets the new direction's line id.
                        if (busLine1 != null) {
                            BusLineDetailActivity.this.busLine = busLine1;
                        }
                        databaseHelper = getDatabaseHelper();
                        busStopList = ParseJSON.paserStop(result, BusLineDetailActivity.this, databaseHelper, busLine.getLineId());
                        if (busLine1 != null) {
                            if (!TextUtils.isEmpty(busLine1.getFirstTime())) {

                                busLine.setFirstTime(busLine1.getFirstTime());
                            }
                            if (!TextUtils.isEmpty(busLine1.getLastTime())) {


                                busLine.setLastTime(busLine1.getLastTime());
                            }

                        }
                        // Rebuilds the grid for the new stop list and restarts the countdown
                        // paused by queryBusBack.
                        initGridView();
                        setLiveBus(busLiveList);
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorString) {
                        if (errorString != null && !errorString.equals("")) {
                            Toast.makeText(BusLineDetailActivity.this, errorString,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed only while the screen is still open. A network
                        // failure leaves the timer stopped until onResume restarts it; any other
                        // failure restarts the countdown.
                        if (BusLineDetailActivity.this != null && loadingDialog != null && !BusLineDetailActivity.this.isFinishing()) {
                            loadingDialog.dismiss();
                            if (isNetworkProblem(e)) {
                                return;
                            }
                            timer.restart();
                        }
                    }
                });

    }

    /**
     * 车辆位置查询
     */
    private void queryBusLive() {
        double jingdu = 0;
        double weidu = 0;
        if (currentBusStop != null) {
            jingdu = currentBusStop.getJingdu();
            weidu = currentBusStop.getWeidu();

        }
        final String time = PubFun.getCurrentTimeSecond() + "";
        // Queries by line id with the selected stop's coordinates, or zero coordinates when none
        // is chosen.
        NetApi.queryBusLive(this, busLine.getLineId(), jingdu, weidu, time, new NetResponseListener(BusLineDetailActivity.this, true) {

            @Override
            public void onSuccess(NetResponseResult result) {
                adapter.refreshBusLive(ParseJSON.paserLive(result, time));
                adapter.notifyDataSetChanged();
                // Restarting on success starts the next automatic cycle from zero ticks.
                timer.restart();
                setLiveBus(adapter.getTempBuses());
            }

            @Override
            protected void onFailure(Throwable e, String errorString) {
                if (errorString != null && !errorString.equals("")) {
                    Toast.makeText(BusLineDetailActivity.this, errorString,
                            Toast.LENGTH_SHORT).show();
                }
                // As in queryBusLiveAll, network failures leave the countdown stopped and other
                // failures restart it.
                if (!isNetworkProblem(e)) {
                    timer.restart();
                }

            }
        });

    }

    private String id2;
    private boolean isNormal = true;

    /*手动转换上下行*/
    private void queryBusBack() {
        // Without id2 the line has one direction only; the method shows a toast and leaves all
        // state unchanged.
        if (TextUtils.isEmpty(id2)) {
            ToastUtils.show("单行线路无法换向");
            return;
        }
        loadingDialog.show();
        // The countdown is paused so no single-direction refresh runs while the switch is in
        // flight.
        timer.pause();
        // isBackDirection lets handLocation pick a stop if the new list lacks the current name,
        // and clearing isUserSelectedStop lets that choice take effect.
        isBackDirection = true;
        isUserSelectedStop = false;
        queryBusLiveAll();
    }


    /**
     * 添加收藏
     */
    public void addCollect() {
        // Builds a favourite for the selected stop with the reminder already on, one query counted
        // and the default sound; both currentBusStop and busLine must be non-null. It also sets
        // the collected field that handleRemind passes to ArrivalService.
        String cityCode = perfer.getCityCode();
        collected = new BusLineCollected();
        collected.setBusLine(busLine);
        collected.setCityCode(cityCode);
        collected.setCurrentStopName(currentBusStop.getStopName());
        collected.setDirection(busLine.getDirection());
        collected.setIsDeleted(0);
        collected.setJingdu(currentBusStop.getJingdu());
        String date = PubFun.getCurrentDate() + " " + PubFun.getCurrentTime();
        collected.setLastQueryTime(date);
        collected.setLineId(busLine.getLineId());
        collected.setOpenService(true);
        collected.setOrder(currentBusStop.getOrder());
        collected.setPhone("");
        collected.setQueryTimes(1);
        collected.setEarilierStop(0);
        collected.setSoundName("默认提示音");
        collected.setSoundPath(GetRingStore.getDefaultRingtoneUri(this, 4));
        collected.setStopId(currentBusStop.getStopId());
        collected.setUpload(0);
        collected.setVibrationCounts(0);
        collected.setWeidu(currentBusStop.getWeidu());
        BusDbHelper.addCollected(databaseHelper, collected);
    }

    /**
     * 处理候车提醒
     */
    public void handleRemind() {
        databaseHelper = getDatabaseHelper();
        // tipNumber is the stored count of open reminders; at most three may be open at once.
        final int tipNumber = SharePrefUtil.getTipNumber();
        // The record is looked up by line id, stop id and city code, whereas updateBottomView
        // looks reminders up by stop name.
        collected = BusDbHelper.querySingleCollect(databaseHelper, busLine.getLineId(), currentBusStop.getStopId(), perfer.getCityCode(), "");

        // An open reminder is closed only after the user confirms in the dialog.
        if (collected != null && collected.isOpenService()) {
            CustomDialog.DialogListenerImpl listenerImpl = new CustomDialog.DialogListenerImpl() {
                @Override
                public void confirm() {
                    // noticeMap keys hold comma-separated parts: notification id first, then line
                    // id and stop id. A key "7,L1,S2" matches line L1 and stop S2, and
                    // notification 7 is cancelled.
                    for (Map.Entry entry : Constant.noticeMap.entrySet()) {
                        if ((((String) entry.getKey()).split(",")[1] + ((String) entry.getKey()).split(",")[2]).equals(collected.getLineId() + collected.getStopId())) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(Integer.valueOf(((String) entry.getKey()).split(",")[0]));
                            Constant.removeNoticeMap((String) entry.getKey());
                            break;
                        }
                    }
                    collected.setOpenService(false);
                    collected.setOrder(currentBusStop.getOrder());
                    remind_text.setTextColor(Color.parseColor("#444c59"));
                    BusDbHelper.updateCollect(databaseHelper, collected);
                    // ArrivalService receives the updated record with openService false.
                    startService(new Intent(BusLineDetailActivity.this, ArrivalService.class).putExtra("remind", collected));
                    clockImage.setImageResource(R.drawable.bg_remind_off);
                    Toast.makeText(BusLineDetailActivity.this, "候车提醒已关闭",
                            Toast.LENGTH_SHORT).show();
                    // The count is re-read at confirm time and kept at or above zero: 0 would
                    // become -1 and is stored as 0.
                    int num = SharePrefUtil.getTipNumber();
                    num--;
                    if (num < 0) {
                        SharePrefUtil.setTipNumber(0);
                    } else {
                        SharePrefUtil.setTipNumber(num);
                    }
                }

            };
            CustomDialog dialog = new CustomDialog(BusLineDetailActivity.this,
                    R.style.MyDialog, "确定要取消提醒吗？", listenerImpl);
            dialog.show();
        } else if (collected != null && !collected.isOpenService()) {
            // A closed reminder is reopened only while fewer than three are open, and the count
            // goes up by one.
            if (tipNumber < 3) {
                collected.setOpenService(true);
                collected.setOrder(currentBusStop.getOrder());
                BusDbHelper.updateCollect(databaseHelper, collected);
                startService(new Intent(this, ArrivalService.class).putExtra("remind", collected));
                clockImage.setImageResource(R.drawable.bg_remind_on);
                remind_text.setTextColor(Color.parseColor("#ff871d"));
                collectedImage.setImageResource(R.drawable.line_detail_collected_press);
                Toast.makeText(BusLineDetailActivity.this, "候车提醒开启",
                        Toast.LENGTH_SHORT).show();
                int num = SharePrefUtil.getTipNumber();
                num++;
                SharePrefUtil.setTipNumber(num);
            } else {
                Toast.makeText(BusLineDetailActivity.this, "最多允许开启三个提醒！",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (collected == null && tipNumber < 3) {
            addCollect();
            startService(new Intent(this, ArrivalService.class).putExtra("remind", collected));
            clockImage.setImageResource(R.drawable.bg_remind_on);
            remind_text.setTextColor(Color.parseColor("#ff871d"));
            collectedImage.setImageResource(R.drawable.line_detail_collected_press);
            int num = SharePrefUtil.getTipNumber();
            num++;
            SharePrefUtil.setTipNumber(num);
            Toast.makeText(BusLineDetailActivity.this, "候车提醒开启",
                    Toast.LENGTH_SHORT).show();
        } else if (collected == null && tipNumber >= 3) {
            Toast.makeText(BusLineDetailActivity.this, "最多允许开启三个提醒！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * GridView自动滚动到当前站点
     */
    private void scrollToCurrentStop() {

        // Posted so the offset is computed after the grid has been laid out.
        horizontalScroll.post(new Runnable() {

            @Override
            public void run() {

                try {
                    int scrollX = 0;

                    if (adapter.getCurrentStop() != null) {
                        // The offset is order times colWidth, plus half a column, minus the screen
                        // width: order 12, colWidth 100 and width 1080 give 1200 + 50 - 1080 =
                        // 170.
                        scrollX = adapter.getCurrentStop()
                                .getOrder() * colWidth
                                + colWidth / 2 - displayWidth;
                    } else {
                        // With no stop selected the strip returns to its start, and the flag makes
                        // the next handLocation choose a stop.
                        isBackDirection = true;

                        scrollX = 0;
                    }
                    horizontalScroll.smoothScrollTo(scrollX, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the database helper and restarts the countdown from zero ticks each time the
        // screen returns.
        databaseHelper = getDatabaseHelper();
        if (timer != null)
            timer.restart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            // Pausing stops the countdown, so no refresh is queued while the screen is in the
            // background.
            timer.pause();
        }
    }

    @Override
    public void finish() {

        if (timer != null) {
            // The countdown is cancelled before finishing, so no refresh fires after the screen
            // closes.
            timer.cancel();
        }

        super.finish();
    }

    @Override
    public void onDestroy() {
        horizontalScroll.removeAllViews();

        super.onDestroy();
    }

    private int ad_index = 0;

    private void getAdData() {
        // Starts the banner ads for type "2" and this line's number.
        AdBannerManager manager = new AdBannerManager(this, "2", this.busLine.getLineNo());
        manager.startAd();

        // The cached ad JSON is refetched when it is older than 30 * 60 * 1000 = 1,800,000 ms,
        // that is 30 minutes.
        if (System.currentTimeMillis() - WbusPreferences.getInstance().getBuslineAdTime() > 30 * 60 * 1000) {
            NetApi.queryBuslineAd(this, "1", new NetResponseListener(this, true) {
                @Override
                protected void onSuccess(NetResponseResult result) {
                    if (!TextUtils.isEmpty(result.getJsonStr())) {
                        // Either response resets the cache time, and each stores its JSON under
                        // its own key.
                        WbusPreferences.getInstance().setBuslineAdTime(System.currentTimeMillis());
                        WbusPreferences.getInstance().putString("BUSLINE_AD_1", result.getJsonStr());
                    }
                }
            });
            NetApi.queryBuslineAd(this, "2", new NetResponseListener(this, true) {
                @Override
                protected void onSuccess(NetResponseResult result) {
                    if (!TextUtils.isEmpty(result.getJsonStr())) {
                        WbusPreferences.getInstance().setBuslineAdTime(System.currentTimeMillis());
                        WbusPreferences.getInstance().putString("BUSLINE_AD_2", result.getJsonStr());
                    }
                }
            });
        }
        // The code below reads whatever JSON is stored at this moment.
        if (!TextUtils.isEmpty(WbusPreferences.getInstance().getString("BUSLINE_AD_1", ""))) {
            BuslineResult adResult1 = new GsonBuilder().create().fromJson(WbusPreferences.getInstance().getString("BUSLINE_AD_1", ""), BuslineResult.class);
            if (adResult1 == null || adResult1.getData() == null) {
            } else {
                int size = adResult1.getData().size();
            }
        }
        if (!TextUtils.isEmpty(WbusPreferences.getInstance().getString("BUSLINE_AD_2", ""))) {
            BuslineResult adResult2 = new GsonBuilder().create().fromJson(WbusPreferences.getInstance().getString("BUSLINE_AD_2", ""), BuslineResult.class);
            // Type "2" ads are kept in buslineResult so adClick can find a title's links by
            // position.
            this.buslineResult = adResult2;
            if (adResult2 == null || adResult2.getData() == null) {
            } else {
                if (buslineResult.getData().size() > 0) {
                    findViewById(R.id.adTextLayout).setVisibility(View.VISIBLE);
                    ArrayList<String> privilegeDescriptions = new ArrayList<>();
                    for (BuslineADBean adBean : buslineResult.getData()) {
                        privilegeDescriptions.add(adBean.getTitle());
                    }
                    this.textView.setTextList(privilegeDescriptions);
                    // Each title stays for 3000 ms, and the switch to the next one animates over
                    // 300 ms.
                    this.textView.setTextStillTime(3000L);
                    this.textView.setAnimTime(300L);
                    //开始自动滚动
                    this.textView.startAutoScroll();
                    this.textView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            adClick(position);
                        }

                        @Override
                        public void onSelected(int position) {
                            // Tracks the title on screen so the ad_enter button opens the same ad.
                            ad_index = position;
                        }
                    });
                }
            }
        }
    }


    /**
     * 广告点击
     */
    void adClick(int index) {
        // Requests the ad's logUrl and ignores the reply, then opens the ad's url in a browser;
        // index must lie within the data list.
        String logUrl = buslineResult.getData().get(index).getLogUrl();
        NetApi.query(this, logUrl, null, new NetResponseListener(this, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {

            }
        });
        BrowserUtil.jump2Browser(this, buslineResult.getData().get(index).getUrl());
    }

    public void startRotate() {
        // The refresh icon spins with a linear interpolator, so it turns at an even speed before
        // the query starts.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        if (rotateAnimation != null) {
            refreshImage.startAnimation(rotateAnimation);
        }

        queryBusLive();
    }

    /**
     * 我程序自定义计时器 ，用于控制刷车
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * Ticks since the last restart, which is roughly the seconds elapsed; click handlers
         * compare it with Constant.USER_REFRESH.
         */
        private int releaseTime = 0;

        public boolean isStarting() {
            return isStarting;
        }

        /**
         * True after construction and after restart; false after onFinish or pause.
         */
        private boolean isStarting = true;

        /**
         * The countdown lasts seconds * 1000 ms and ticks every 1000 ms: 15 gives 15,000 ms.
         */
        public MyCountDownTimer(int seconds) {
            super(seconds * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            releaseTime++;
        }

        @Override
        public void onFinish() {
            isStarting = false;
            // In manual mode the countdown restarts at once so the cycle continues. In automatic
            // mode startRotate always runs, and queryBusLive restarts the countdown when it
            // answers.
            if (isManualRefresh) {
                timer.restart();
            }
            // This branch runs exactly when isClickedRefresh is set, in either mode, and clears
            // the flag so one click gives one refresh.
            if (isManualRefresh && isClickedRefresh || isClickedRefresh) {
                isClickedRefresh = false;

                startRotate();

            } else if (!isManualRefresh) {
                startRotate();

            }

        }

        public void pause() {
            isStarting = false;
            this.cancel();
        }

        public int getReleaseTime() {
            return releaseTime;
        }

        /**
         * Cancelling first stops the old countdown from finishing later; the tick count then
         * starts again at zero.
         */
        public void restart() {
            this.cancel();
            releaseTime = 0;
            isStarting = true;
            this.start();
        }
    }

    void setLiveBus(List<BusLive> liveList) {
        // The position of the selected stop in busStopList, matched by stop id; it stays 0 when no
        // stop is selected or none matches.
        int index = 0;
        for (int i = 0; i < busStopList.size(); i++) {
            BusStop busStop = busStopList.get(i);
            if (busStop != null && busStop.getStopId() != null && currentBusStop != null) {
                if (currentBusStop.getStopId().equals(busStop.getStopId())) {
                    index = i;
                    break;
                }
            }
        }
        int count = index;
        List<BusLive> busLiveList = new ArrayList<>();
        if (liveList != null && liveList.size() > 0) {
            for (BusLive bus : liveList) {
                // Keeps the buses whose order is at most index + 1, meaning at or before the
                // selected stop: with index 5, orders up to 6 are kept.
                if (bus.getOrder() <= (count + 1)) {
                    busLiveList.add(bus);
                }
            }
        }
        if (busLiveList.size() > 0) {
            if (busLiveList.size() >= 2) {
                // The last and second-to-last kept entries are shown as the first and second bus.
                BusLive busLive = busLiveList.get(busLiveList.size() - 1);
                BusLive busLive2 = busLiveList.get(busLiveList.size() - 2);
                // The number of stops left is index - order + 1: index 5 and bus order 3 give 3,
                // and bus order 6 gives 0, which shows the arriving state.
                int order = index - busLive.getOrder() + 1;
                number_stop_left.setVisibility(View.VISIBLE);
                stop_desc.setVisibility(View.VISIBLE);
                int order_second = index - busLive2.getOrder() + 1;
                if (order == 0) {
                    number_stop_left.setVisibility(View.GONE);
                    first_number_arrvied_desc.setVisibility(View.VISIBLE);
                    first_number_arrvied_desc.setText("第一辆车");
                    // An arrived value of 1 shows "已到站" and any other value shows "将至".
                    if (busLive.getArrived() == 1)
                        stop_desc.setText("已" + "到站");
                    else stop_desc.setText("将" + "至");
                } else {
                    number_stop_left.setVisibility(View.VISIBLE);
                    first_number_arrvied_desc.setVisibility(View.VISIBLE);
                    stop_desc.setText("站后");
                    number_stop_left.setText(order + "");
                    first_number_arrvied_desc.setText("第一辆车抵达");
                }
                if (order_second == 0) {
                    second_number_stop_left.setVisibility(View.GONE);
                    second_number_arrvied_desc.setVisibility(View.VISIBLE);
                    second_number_arrvied_desc.setText("第二辆车");
                    if (busLive2.getArrived() == 1)
                        second_stop_desc.setText("已" + "到站");
                    else second_stop_desc.setText("将" + "至");
                } else {
                    second_number_stop_left.setVisibility(View.VISIBLE);
                    second_number_arrvied_desc.setVisibility(View.VISIBLE);
                    second_stop_desc.setText("站后");
                    second_number_stop_left.setText(order_second + "");
                    second_number_arrvied_desc.setText("第二辆车抵达");
                }

            } else if (busLiveList.size() == 1) {
                BusLive busLive3 = busLiveList.get(busLiveList.size() - 1);
                int order = index - busLive3.getOrder() + 1;
                if (order == 0) {
                    number_stop_left.setVisibility(View.GONE);
                    first_number_arrvied_desc.setVisibility(View.VISIBLE);
                    first_number_arrvied_desc.setText("第一辆车");
                    if (busLive3.getArrived() == 1)
                        stop_desc.setText("已" + "到站");
                    else stop_desc.setText("将" + "至");
                } else {
                    number_stop_left.setVisibility(View.VISIBLE);
                    first_number_arrvied_desc.setVisibility(View.VISIBLE);
                    stop_desc.setText("站后");
                    number_stop_left.setText(order + "");
                }
                second_number_stop_left.setVisibility(View.GONE);
                second_number_arrvied_desc.setVisibility(View.VISIBLE);
                second_stop_desc.setVisibility(View.VISIBLE);
                String beBus = busLine.getBeBus();
                if (!TextUtils.isEmpty(beBus)) {
                    second_stop_desc.setText(DateUtils.getBusLiveTime(beBus));
                } else {
                    String offWork = handlerOffWork();
                    second_stop_desc.setText(offWork);
                }
                second_number_arrvied_desc.setText("第二辆车");
            }
        } else {
            // With no bus before the stop, the first row shows the beBus departure time or the
            // service state, and the second row shows the service state.
            second_number_stop_left.setVisibility(View.GONE);
            second_number_arrvied_desc.setVisibility(View.VISIBLE);
            second_stop_desc.setVisibility(View.VISIBLE);
            String offWork = handlerOffWork();
            second_stop_desc.setText(offWork);
            second_number_arrvied_desc.setText("第二辆车");
            number_stop_left.setVisibility(View.GONE);
            first_number_arrvied_desc.setVisibility(View.VISIBLE);
            first_number_arrvied_desc.setText("第一辆车");
            stop_desc.setVisibility(View.VISIBLE);
            String content = null;
            if (busLine != null) {
                String lt = busLine.getBeBus();
                content = DateUtils.getBusLiveTime(lt);
            }
            if (!TextUtils.isEmpty(content)) {
                stop_desc.setText(content);
            } else {
                offWork = handlerOffWork();
                stop_desc.setText(offWork);
            }
        }

    }

    String handlerOffWork() {

        try {
            // Missing first or last times count as "未发车".
            if (TextUtils.isEmpty(busLine.getFirstTime()) || TextUtils.isEmpty(busLine.getLastTime())) {
                return "未发车";
            }
            // Builds today's date plus each time plus ":00", so "06:30" becomes today at 06:30:00.
            String flc = DateUtils.getStringDateWithYMD(TimeUtils.getNowString()) + " " + busLine.getFirstTime() + ":00";
            String llc = DateUtils.getStringDateWithYMD(TimeUtils.getNowString()) + " " + busLine.getLastTime() + ":00";
            //star ; end  设定开始和结束服务时间
            Date star = TimeUtils.string2Date(flc);
            Date end = TimeUtils.string2Date(llc);
            Date curDate = TimeUtils.getNowDate();
            if (curDate == null) {
                curDate = new Date(System.currentTimeMillis());
            }
            if (curDate == null || star == null || end == null) {
                return "未发车";
            }
            // An end before the start means service runs past midnight. A last time of "0:00",
            // "00:00" or "0:0" moves the end to the next day, so 06:00 to 00:00 ends at tomorrow's
            // midnight. Otherwise an hour from 12 to 23 also moves the end forward one day.
            if (end.before(star)) {
                String lastTime = busLine.getLastTime();
                if (lastTime.equals("0:00") || lastTime.equals("00:00") || lastTime.equals("0:0")) {
                    end = DateUtils.addDate(end, 1);
                } else {
                    int i = DateUtils.getHour(new Date());//当前时间
                    if (12 <= i && i < 24) {
                        end = DateUtils.addDate(end, 1);
                    } else if (0 <= i && i < 12) {
                        star = DateUtils.addDate(end, -1);
                    }
                }
            }
            // Inside the window the result is "未发车", before the start it is "未开班", and after the
            // end it is "已收班". An exception anywhere falls back to "未发车".
            boolean isDate = DateUtils.isEffectiveDate(curDate, star, end);//在开始时间和结束时间之间
            if (isDate) {
                return "未发车";//正常情况
            }
            if (curDate.before(star)) {//在开始时间之前
                return "未开班";
            }
            return "已收班";//超过末班车
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未发车";
    }
}
