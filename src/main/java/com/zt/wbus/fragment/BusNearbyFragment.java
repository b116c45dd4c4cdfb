/*
 * Shows one pull-to-refresh list that switches between three modes: nearby stops, transit route
 * planning with its query history, and collected lines with arrival reminders. The mode lives in
 * currentAdapterIndex, and each switch swaps the adapter on the same XListView. Two ViewPagers
 * mirror each other: a floating tab bar and a tab bar inside the list header. Selecting a page in
 * either one swaps the adapter and then moves the other pager to match. Data managers and the
 * refresh path post status codes to a CommonHandler, which handleMessage turns into spinner,
 * fail-icon and toast updates. Route searches run asynchronously through RouteSearch, and each
 * successful query is saved as a Transfer history row. EventBus is registered between onStart and
 * onStop; the broadcast receiver is registered between onActivityCreated and onDestroy.
 */
package com.zt.wbus.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdNormal;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.DragAdView1;
import com.zt.publicmodule.core.widget.HeadAdView;
import com.zt.publicmodule.core.widget.NoticeDialog;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.R;
import com.zt.wbus.adapter.BusCollectedAdapter;
import com.zt.wbus.adapter.LinePlanAdapter;
import com.zt.wbus.adapter.NearByAdapter;
import com.zt.wbus.model.FavoriteDataManager;
import com.zt.wbus.model.NearByDadaManager;
import com.zt.wbus.service.ArrivalService;
import com.zt.wbus.service.SyncService;
import com.zt.wbus.ui.BusQueryActivity;
import com.zt.wbus.ui.BusStopDetailActivity;
import com.zt.wbus.ui.NearbyStopActivity;
import com.zt.wbus.ui.RemindSettingsActivity;
import com.zt.wbus.ui.SelectCityActivity;
import com.zt.wbus.ui.TransPlanActivity;
import com.zt.wbus.util.BusUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近列表页
 *
 */

public class BusNearbyFragment extends BaseFragment implements CommonHandler.MessageHandler, LinePlanAdapter.LineOnChangeListener {

    /**
     * Set to the hosting activity in onCreateView. onActivityCreated registers the receiver and
     * starts the sync service through it, and onDestroy unregisters through it, so onCreateView
     * must run before either.
     */
    public Context mContext;

    private TextView loadingDataText;
    private ImageView loadingData;
    private ImageView refreshDateFail;
    private XListView listView;
    private LinePlanAdapter linePlanAdapter;
    private BusCollectedAdapter busCollectedAdapter;
    private RelativeLayout titleLayout;
    private RelativeLayout titleSearchRelative;
    private LinearLayout homeTab;
    private LinearLayout homeListTab;
    private DragAdView1 floatDrag;
    private RelativeLayout xmContainer;
    private HeadAdView adView;
    private RelativeLayout floatRelative;
    private ImageView iconHide;

    public static final String TAG="BusNearbyFragment";

    /**
     * Cleared by onHiddenChanged while the fragment is hidden. handleMessage checks it before
     * every toast or alert, so a hidden fragment still updates its views but shows no popups.
     */
    private boolean show = true;
    /**
     * CommonHandler sends each message back to this fragment's handleMessage. The same handler is
     * passed to both data managers, which is how their loading results reach the views.
     */
    private Handler handler = new CommonHandler(this);

    private SettingPreference perfer;
    /**
     * The "what" codes that handleMessage switches on. UPDATE_WEATHER has no case there and falls
     * through to default.
     */
    public static final int DIALOG_DIS = 0;
    // 获取数据
    public static final int GET_DATA = 2;
    public static final int SUCCESS = 3;
    public static final int FAIL = 4;
    // 更新天气
    public static final int UPDATE_WEATHER = 5;

    public static final int FIRST_FAIL = 6;
    public static final int FIRST_SUCCESS = 7;
    // 更新进度条
    public static final int LOADING_ERROR = 8;
    public static final int LOAD_NO_DATA = 9;
    public static final int LOAD_WITH_DATA = 10;
    public static final int REFRESH_SUCESS = 11;
    /**
     * Y of the last touch event. It is reset on every ACTION_MOVE, so the 10-pixel threshold
     * measures the step between consecutive move events, not the total drag since ACTION_DOWN.
     */
    private float startY = 0;
    private NearByAdapter nearByAdapter;

    /**
     * Written by both pager listeners. Read by the item click, long click, pull refresh and
     * onResume handlers, so it must always name the adapter currently set on listView.
     */
    private int currentAdapterIndex = 0;//当前列表是0为附近，1为路线规划，2为收藏路线

    /**
     * True when the last move above the threshold was downward. NearbyScrollListener restores the
     * in-list tab and transparent title only while this is true.
     */
    private boolean isDown = false;
    //滑动的距离
    private int scrollHeight = 0;
    private NearByDadaManager nearByDadaManager;
    private FavoriteDataManager favoriteDataManager;
    /**
     * homePager drives the floating tab outside the list; listPager sits inside the list header.
     * Each one's onPageSelected sets the other's current item.
     */
    private ViewPager homePager, listPager;//viewpager

    private DialogWaiting dialogWaiting;

    /**
     * A "clear history" footer. It is added only in route-planning mode when stored Transfer rows
     * exist, and removed when leaving that mode or when a route result arrives.
     */
    private View footView;

    /**
     * Its route-search listener is attached once in onCreateView, and searchTransByGeo starts
     * queries on it.
     */
    private RouteSearch routeSearch;

    /**
     * Endpoints of the transit query. searchTransByGeo and saveQueryData do nothing unless both
     * are non-null, and entering planning mode resets toLatLng to null.
     */
    private LatLng fromLatLng, toLatLng;//出发地，目的地

    /**
     * Maps each status code to visibility changes of the loading spinner, the fail icon and the
     * title bar. Any exception thrown while doing this is printed and swallowed, so a late message
     * cannot crash the fragment.
     */
    @Override
    public void handleMessage(Message message) {
        try {
            switch (message.what) {
                // 显示弹框
                case DIALOG_DIS:
                    loadingData.setVisibility(View.VISIBLE);
                    loadingDataText.setText("正在定位 ...");
                    break;

                // 获取数据
                case GET_DATA:
                    loadingDataText.setText("正在获取数据...");
                    break;

                case FIRST_FAIL:
                    loadingData.setVisibility(View.INVISIBLE);
                    refreshDateFail.setVisibility(View.VISIBLE);
                    break;
                case FIRST_SUCCESS:
                    loadingData.setVisibility(View.INVISIBLE);
                    refreshDateFail.setVisibility(View.GONE);
                    break;

                // 刷新成功
                case SUCCESS:
                    // Ends both the pull-refresh and the load-more animation. The route-planning
                    // refresh path relies on this, because it posts SUCCESS instead of loading
                    // anything.
                    loadingData.setVisibility(View.INVISIBLE);
                    refreshDateFail.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    if (show) {
                        NoticeDialog.systemShow(getActivity(), "刷新成功", 0);
                    }
                    break;

                // 刷新失败
                case FAIL:
                    refreshDateFail.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    if (show) {
                        NoticeDialog.systemShow(getActivity(), "刷新失败", -1);
                    }
                    break;

                // Unlike SUCCESS, this code touches no views and only shows the toast.
                case REFRESH_SUCESS:
                    if (show) {
                        NoticeDialog.systemShow(getActivity(), "刷新成功", 0);
                    }
                    break;

                case LOADING_ERROR:
                    loadingData.setVisibility(View.INVISIBLE);
                    refreshDateFail.setVisibility(View.VISIBLE);
                    if (show) {
                        // The sender must put the message text into the Message bundle under the
                        // key "error"; otherwise the alert gets null.
                        NoticeDialog.alert(getActivity(), message.getData().getString("error"));
                    }

                    break;


                case LOAD_NO_DATA:
                    loadingDataText.setText("");
                    loadingData.setVisibility(View.VISIBLE);
                    break;

                case LOAD_WITH_DATA:
                    loadingData.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getViews and databaseHelper come from BaseFragment. perfer is built over that helper and
        // later supplies the city code and user phone for reminder lookups.
        View view = getViews(inflater, R.layout.fragment_bus_nearby, container, false);
        mContext = getActivity();
        perfer = new SettingPreference(databaseHelper);

        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        homeTab = (LinearLayout) view.findViewById(R.id.homeTab);
        refreshDateFail = (ImageView) view.findViewById(R.id.refresh_data);
        loadingData = (ImageView) view.findViewById(R.id.loading_data);
        loadingDataText = (TextView) view.findViewById(R.id.loading_data_text);
        listView = (XListView) view.findViewById(R.id.xListView);
        // Inflated with no parent, so the footer gets its layout params from the list when
        // addFooterView attaches it.
        footView = getActivity().getLayoutInflater().inflate(R.layout.foot_trans_lineplan_history, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除历程记录
                if(BusDbHelper.deleteTransAll(databaseHelper)){
                    linePlanAdapter.clearList();
                    linePlanAdapter.notifyDataSetChanged();
                }
            }
        });
        // The list position includes header rows, so each mode subtracts a fixed offset before
        // indexing its adapter: 1 for nearby and planning, 2 for favorites. linePlanAdapterClick
        // then subtracts 1 again internally before reading its history list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentAdapterIndex == 0) {
                    neayByAdapterClick(position - 1);
                } else if (currentAdapterIndex == 1) {
                    linePlanAdapterClick(position - 1);
                } else if (currentAdapterIndex == 2) {
                    favoriteAdapterClick(position - 2);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int index, long l) {
                // Only favorites mode reacts to a long press. The listener returns true in every
                // mode, so a long press never also fires the item click.
                if (currentAdapterIndex == 2) {
                    CustomDialog.DialogListenerImpl dialogListener = new CustomDialog.DialogListenerImpl() {
                        @Override
                        public void confirm() {
                            // Releases one slot of the open-reminder counter, clamped at zero. For
                            // example, a stored 0 becomes -1 and is written back as 0.
                            // handleDetail uses the same counter to cap reminders at three.
                            int tipNum = SharePrefUtil.getTipNumber() - 1;
                            if (tipNum < 0) {
                                SharePrefUtil.setTipNumber(0);
                            } else {
                                SharePrefUtil.setTipNumber(tipNum);
                            }
                            final BusLineCollected collect = busCollectedAdapter.getList().get(index - 2);
                            // Each noticeMap key is comma-separated: field 0 is parsed as the
                            // notification id, and fields 1 and 2 are concatenated and compared
                            // with lineId + stopId. Every matching notification is cancelled and
                            // its entry removed before the row is deleted.
                            Iterator it = Constant.noticeMap.entrySet().iterator();
                            boolean flag;
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                String key = (String) entry.getKey();
                                flag = (key.split(",")[1] + key.split(",")[2]).equals(collect.getLineId() + collect.getStopId());
                                if (flag) {
                                    NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotificationManager.cancel(Integer.valueOf(key.split(",")[0]));
                                    Constant.removeNoticeMap(key);
                                }
                            }
                            // Deletes the database row, then refresh(0) reloads the favorites list
                            // through favoriteDataManager.
                            BusDbHelper.deleteSingleCollected(databaseHelper, collect);
                            //刷新界面
                            favoriteDataManager.refresh(0);
                        }
                    };
                    final CustomDialog customDialog =
                            new CustomDialog(getActivity(), R.style.MyDialog, "确定要删除收藏吗？", dialogListener);

                    customDialog.show();
                }

                return true;
            }
        });
        // Only pull-down refresh is active; onLoadMore is never triggered.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        initTitleLayout(view);
        initHeader(listView);
        initFloatTab(view);
        // The two row buttons open the same line query. The first uses lineId0 with direction 0,
        // the second lineId1 with direction 1. Only the line id, stop name and coordinates reach
        // BusUtil.query.
        nearByAdapter = new NearByAdapter(mContext, new NearByAdapter.LayoutClickListener() {
            @Override
            public void onLayoutOnListener(Nearby item) {
                BusLine busLine = new BusLine();
                busLine.setDirection(0);
                busLine.setLineId(item.getLineId0());
                busLine.setLineName(item.getLineName());
                BusUtil.query(getActivity(), busLine.getLineId(), item.getStopName(), item.getJingdu(),
                        item.getWeidu(), databaseHelper);
            }

            @Override
            public void onLayoutOffListener(Nearby item) {
                BusLine busLine = new BusLine();
                busLine.setDirection(1);
                busLine.setLineId(item.getLineId1());
                busLine.setLineName(item.getLineName());
                BusUtil.query(getActivity(), busLine.getLineId(), item.getStopName(), item.getJingdu(),
                        item.getWeidu(), databaseHelper);
            }
        });
        // "我的位置" is the label for the current location. saveQueryData stores it for empty names,
        // and linePlanAdapterClick maps it back to Constant.weidu/jingdu.
        linePlanAdapter = new LinePlanAdapter(getActivity());
        linePlanAdapter.setStartName("我的位置");
        linePlanAdapter.setLineOnChangeListener(this);
        // Opening settings and deleting are both refused while the item's reminder is on. Tapping
        // the reminder icon goes to handleDetail, which toggles it.
        busCollectedAdapter = new BusCollectedAdapter(getActivity(), new BusCollectedAdapter.GroupImageOnClickListener() {
            @Override
            public void onSetOnClickListener(BusLineCollected item) {
                if (item.isOpenService()) {
                    Toast.makeText(getActivity(), "请先关闭提醒，再进行设置", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), RemindSettingsActivity.class);
                    intent.putExtra("remind", item);
                    startActivity(intent);
                }
            }

            @Override
            public void onImageListener(BusLineCollected item, ImageView i) {
                handleDetail(item, i);
            }

            @Override
            public void onDelOnClickListener(BusLineCollected item) {
                databaseHelper = getDatabaseHelper();
                if (item.isOpenService()) {
                    Toast.makeText(getActivity(), "请先关闭提醒，再进行删除", Toast.LENGTH_SHORT).show();
                } else {
                    BusDbHelper.deleteSingleCollected(databaseHelper, item);
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Both managers share listView and the handler. Favorites are loaded once here even though
        // the nearby adapter is the first one shown.
        nearByDadaManager = new NearByDadaManager(mContext, listView, nearByAdapter, handler, databaseHelper);
        favoriteDataManager = new FavoriteDataManager(mContext, listView, busCollectedAdapter, handler, databaseHelper);
        favoriteDataManager.refresh(0);
        //默认附近列表
        listView.setAdapter(nearByAdapter);
        // Pull refresh reloads the ad and posts MessageEvent(0), the same event planning mode
        // sends when it has no location. It then reloads the current mode's data. Planning mode
        // has nothing to reload, so it posts SUCCESS after 200 ms just to close the refresh
        // header.
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                setAd();
                EventBus.getDefault().post(new MessageEvent(0));
                if (currentAdapterIndex == 0) {
                    nearByDadaManager.refresh(1);
                } else if (currentAdapterIndex == 1) {
                    Message message = new Message();
                    message.what = SUCCESS;
                    handler.sendMessageDelayed(message, 200);
                } else if (currentAdapterIndex == 2) {
                    favoriteDataManager.refresh(1);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setOnScrollListener(new NearbyScrollListener());
        // Only moves larger than 10 pixels count. A downward drag hides the title bar when
        // scrollHeight is 0 and shows it otherwise; any upward drag shows it. Returning false lets
        // the list still handle scrolling and pull refresh.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs((event.getY() - startY)) > 10) {//滑动距离
                            if (event.getY() - startY >= 0) {
                                isDown = true;
                                if (scrollHeight == 0) {
                                    titleLayout.setVisibility(View.INVISIBLE);
                                } else if (scrollHeight > 0) {
                                    titleLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                isDown = false;
                                titleLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        startY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Construction errors are swallowed here. The listener is attached right after, on the
        // field this block sets.
        try {
            routeSearch = new RouteSearch(getActivity());
        } catch (Exception e) {
        }
        // Handles the bus result for every searchTransByGeo call. It drops the history footer and
        // dismisses the waiting dialog, then stores a non-empty result in Constant and in the
        // adapter. An empty path list gets the distance-too-short toast and a null result gets the
        // failure toast. The status code argument is not read.
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                listView.removeFooterView(footView);
                if (dialogWaiting != null) {
                    dialogWaiting.dismiss();
                }
                if (busRouteResult != null) {
                    if (busRouteResult.getPaths() != null
                            && busRouteResult.getPaths().size() > 0) {
                        Constant.setTransResult(busRouteResult);
                        linePlanAdapter.setTransitRouteResult(busRouteResult,false);
                        linePlanAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show("查询起点终点距离过短，请重新输入");
                    }
                } else {
                    ToastUtils.show("路线规划失败，请稍后再试");
                }
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
        });
        return view;
    }

    /**
     * 点击候车提醒图标
     */
    public void handleDetail(final BusLineCollected item, final ImageView i) {
        databaseHelper = getDatabaseHelper();
        final BusLineCollected tmpItem = BusDbHelper.querySingleCollect(databaseHelper, item.getLineId(), item.getStopId(), perfer.getCityCode(), "".equals(perfer.getUser().getPhone()) ? "0" : perfer.getUser().getPhone());
        if (tmpItem == null) {
            return;
        }

        // Turning a reminder off needs confirmation. The confirm handler cancels matching
        // notifications, stores the row with the reminder off, sends the updated item to
        // ArrivalService, switches the icon and releases one counter slot.
        if (tmpItem.isOpenService()) {
            CustomDialog.DialogListenerImpl dialogListener = new CustomDialog.DialogListenerImpl() {

                @Override
                public void confirm() {

                    Iterator it = Constant.noticeMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String key = (String) entry.getKey();
                        boolean flag = (key.split(",")[1] + key.split(",")[2]).equals(tmpItem.getLineId() + tmpItem.getStopId());
                        if (flag) {
                            NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(Integer.valueOf(key.split(",")[0]));
                            Constant.removeNoticeMap(key);
                        }
                    }
                    tmpItem.setOpenService(false);
                    BusDbHelper.updateCollect(databaseHelper, tmpItem);
                    getActivity().startService(new Intent(getActivity(), ArrivalService.class).putExtra("remind", tmpItem));
                    i.setImageResource(R.drawable.remind_off);
                    Toast.makeText(getActivity(), "候车提醒已关闭", Toast.LENGTH_SHORT).show();
                    int tipNum = SharePrefUtil.getTipNumber() - 1;
                    if (tipNum < 0) {
                        SharePrefUtil.setTipNumber(0);
                    } else {
                        SharePrefUtil.setTipNumber(tipNum);
                    }

                }
            };
            final CustomDialog customDialog =
                    new CustomDialog(getActivity(), R.style.MyDialog, "确定要取消提醒吗？", dialogListener);

            customDialog.show();

        } else {
            // At most three reminders can be open at once. For example, with three open the
            // counter reads 3 and the request is refused without touching the row.
            if (SharePrefUtil.getTipNumber() >= 3) {
                Toast.makeText(getActivity(), "最多允许开启三个提醒！", Toast.LENGTH_SHORT).show();

            } else {
                // Turning a reminder on here stores it and starts the reminder service for it.
                tmpItem.setOpenService(true);
                BusDbHelper.updateCollect(databaseHelper, tmpItem);
                getActivity().startService(new Intent(getActivity(), ArrivalService.class).putExtra("remind", tmpItem));
                i.setImageResource(R.drawable.remind_on);
                Toast.makeText(getActivity(), "候车提醒开启", Toast.LENGTH_SHORT).show();
                // The counter grows only after the row is stored and the service started, matching
                // the decrement in the confirm paths.
                int tipNum = SharePrefUtil.getTipNumber() + 1;
                SharePrefUtil.setTipNumber(tipNum);

            }
        }
    }


    /**
     * 初始化顶部
     */
    private void initTitleLayout(View view) {
        // Wires the title bar. The search box opens BusQueryActivity with a fade-slide transition,
        // the location icon opens NearbyStopActivity, and the city name opens SelectCityActivity.
        titleSearchRelative = (RelativeLayout) view.findViewById(R.id.title_search_relative);
        titleSearchRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BusQueryActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
            }
        });
        view.findViewById(R.id.bus_nearby_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NearbyStopActivity.class);
                startActivity(intent);
            }
        });
        // 选择城市
        view.findViewById(R.id.location_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cityIntent = new Intent(getActivity(), SelectCityActivity.class);
                startActivity(cityIntent);
            }
        });
    }

    /**
     * 顶部滑块切换
     *
     */
    private void initFloatTab(View view) {
        final MagicIndicator magicIndicator = view.findViewById(R.id.home_magic_indicator);
        homePager = view.findViewById(R.id.home_float_header_pager);
        // The pages hold three HomeFragment instances. Switching the list happens in
        // onPageSelected, not through the page contents.
        homePager.setAdapter(new PagerAdapter(getFragmentManager()));
        homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // When the other pager mirrors this one, this listener fires with the index
                // already stored and returns here. That is what stops the two pagers from echoing
                // each other forever.
                if (currentAdapterIndex == i) {
                    return;
                }
                currentAdapterIndex = i;
                // Detaches the old adapter before footers and the new adapter are changed.
                listView.setAdapter(null);
                if (i == 2) {
                    listView.removeFooterView(footView);
                    listView.setAdapter(busCollectedAdapter);
                    favoriteDataManager.refresh(0);
                } else if (i == 0) {
                    listView.removeFooterView(footView);
                    listView.setAdapter(nearByAdapter);
                } else if (i == 1) {
                    listView.setAdapter(linePlanAdapter);

                    // Takes the start point from the cached location when both coordinates are
                    // positive. Otherwise it shows a waiting dialog and posts MessageEvent(0). The
                    // dialog is dismissed by a type-2 location event or by the next route result.
                    if (Constant.weidu > 0 && Constant.jingdu > 0) {
                        fromLatLng = new LatLng(Constant.weidu, Constant.jingdu);
                    } else {
                        dialogWaiting =DialogWaiting.show(getActivity());
                        EventBus.getDefault().post(new MessageEvent(0));
                    }

                    // Shows the stored query history; the clear-history footer is attached only
                    // when at least one row exists.
                    List<Transfer> list = BusDbHelper.queryAllTransfer(databaseHelper);
                    if (list != null && list.size() > 0) {
                        linePlanAdapter.setList(list);
                        listView.addFooterView(footView);
                    } else {
                        listView.removeFooterView(footView);
                    }
                    linePlanAdapter.setStartName("我的位置");
                    linePlanAdapter.setEndName("");
                    // Clears the destination, so a new search only runs after onActivityResult
                    // supplies an end point.
                    toLatLng = null;
                    loadingData.setVisibility(View.INVISIBLE);
                    refreshDateFail.setVisibility(View.INVISIBLE);
                }
                // Mirrors the selection onto the in-list pager; the guard in its listener stops
                // the echo.
                listPager.setCurrentItem(currentAdapterIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initMagicHeader(magicIndicator,homePager);
    }

    /**
     * 列表切换事件
     */
    void initMagicHeader(final MagicIndicator magicIndicator, final ViewPager viewPager) {
        // Builds the tab strip for whichever pager is passed in; it is called once for each of the
        // two pagers. Tapping a title sets the pager's item, which runs that pager's
        // onPageSelected. ViewPagerHelper.bind makes the orange line follow page scrolling.
        final String[] TITLES = {"附近站点", "路线规划", "收藏路线"};
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.home_tab_select));
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#FF871D"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 初始化header
     */
    private void initHeader(final XListView listView) {
        // Inflates the list header that holds the in-list tab, both ad containers and the second
        // pager. The ad is set before the header is added to the list.
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = mInflater.inflate(R.layout.fragment_home_header, null);
        homeListTab = (LinearLayout) headerView.findViewById(R.id.homeListTab);
        xmContainer = (RelativeLayout) headerView.findViewById(R.id.xiaomaAdHomeContainer);
        adView = (HeadAdView) headerView.findViewById(R.id.adView);
        setAd();
        listView.addHeaderView(headerView);
        final MagicIndicator magicIndicator = headerView.findViewById(R.id.list_magic_indicator);
        listPager = headerView.findViewById(R.id.pager);
        listPager.setAdapter(new PagerAdapter(getFragmentManager()));
        initMagicHeader(magicIndicator,listPager);
        listPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (currentAdapterIndex == i) {
                    return;
                }
                currentAdapterIndex = i;
                listView.setAdapter(null);
                // Same switching as the floating pager, except favorites here load through
                // questData(3) instead of refresh(0).
                if (i == 2) {
                    listView.removeFooterView(footView);
                    listView.setAdapter(busCollectedAdapter);
                    Log.e(TAG, "questData 1");
                    favoriteDataManager.questData(3);
                } else if (i == 0) {
                    listView.removeFooterView(footView);
                    listView.setAdapter(nearByAdapter);
                } else if (i == 1) {
                    listView.setAdapter(linePlanAdapter);
                    if (Constant.weidu > 0 && Constant.jingdu > 0) {
                        fromLatLng = new LatLng(Constant.weidu, Constant.jingdu);
                    } else {
                        dialogWaiting = DialogWaiting.show(getActivity());
                        EventBus.getDefault().post(new MessageEvent(0));
                    }

                    List<Transfer> list = BusDbHelper.queryAllTransfer(databaseHelper);
                    if (list != null && list.size() > 0) {
                        linePlanAdapter.setList(list);
                        listView.addFooterView(footView);
                    } else {
                        listView.removeFooterView(footView);
                    }
                    linePlanAdapter.setStartName("我的位置");
                    linePlanAdapter.setEndName("");
                    toLatLng = null;
                    loadingData.setVisibility(View.INVISIBLE);
                    refreshDateFail.setVisibility(View.INVISIBLE);
                }
                // Mirrors the selection back onto the floating pager.
                homePager.setCurrentItem(currentAdapterIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 设置广告，优先显示小码广告
     */
    void setAd() {
        // Reads the cached ad config and looks only at AdNormal entries coded "nearby". For each
        // ad id they list, it finds the same id in result.getAd(). A type "2" ad with a media id
        // is taken and ends the inner loop; a type "0" ad is taken otherwise. The break leaves
        // only the inner loop, so a later listed id that matches can still replace the choice.
        // When nothing matches, the views are left as they were.
        AdResult result = SharePrefUtil.getAppAd();
        if (result != null) {
            if (result.getNormal() != null && result.getNormal().size() > 0) {
                List<AdNormal> normal = result.getNormal();
                for (AdNormal adNormal : normal) {
                    if (adNormal.getCode().equals("nearby")) {
                        if (adNormal.getAd() != null && adNormal.getAd().size() > 0) {
                            List<Ad> normalAdList = adNormal.getAd();
                            Ad ad = null;
                            for (Ad tmp : normalAdList) {
                                List<Ad> resultAds = result.getAd();
                                if (resultAds != null && resultAds.size() > 0) {
                                    for (Ad temp : resultAds) {
                                        if (temp.getId().equals(tmp.getId())) {
                                            //优先显示小码广告
                                            if ("2".equals(temp.getType()) && !TextUtils.isEmpty(temp.getMediaId())) {
                                                ad = temp;
                                                break;
                                            } else if ("0".equals(temp.getType())) {
                                                ad = temp;
                                            }
                                        }
                                    }
                                }
                            }

                            if (ad != null) {
                                if (ad.getType().equals("2")) {
                                    //小码
                                    setXiaomaAd(ad);
                                } else if (ad.getType().equals("0")) {
                                    //类型0，展示头部广告
                                    xmContainer.setVisibility(View.GONE);
                                    // Type "0" shows the header banner, loaded with the cached
                                    // coordinates and this fragment's tag as its source name.
                                    adView.setVisibility(View.VISIBLE);
                                    adView.loadNearAd(databaseHelper, Constant.jingdu,
                                            Constant.weidu, "BusNearbyFragment");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void setXiaomaAd(Ad ad) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The receiver triggers nearby reloads later, and this first refresh(1) loads the list at
        // startup. SyncService gets the last sync time stored under "syncTime", with a fixed
        // fallback when none is stored.
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbevo.wbus.nearby");
        mContext.registerReceiver(myBroadcastReceiver, filter);
        // 刷新附近数据
        nearByDadaManager.refresh(1);
        // 同步上次同步之后变动的线路和站点
        mContext.startService(new Intent(mContext, SyncService.class)
                .putExtra("lastModifyTime", perfer.getPrefString("syncTime", "2012-12-02")));
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread. It shows the
     * fetching-data text and reloads the nearby list.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Message message = new Message();
            message.what = GET_DATA;
            handler.sendMessage(message);
            nearByDadaManager.refresh(1);
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps show in step with visibility so handleMessage suppresses popups while hidden.
        super.onHiddenChanged(hidden);
        show = !hidden;
    }

    /**
     * 附近站点
     *
     * @param position
     */
    void neayByAdapterClick(int position) {
        databaseHelper = getDatabaseHelper();
        Nearby nearby = nearByAdapter.getClickedItem(position);
        if (nearby == null) {
            return;
        }
        if (nearby.getType().equals("1")) {
            Intent intent = new Intent(getActivity(), BusStopDetailActivity.class);
            BusStop busStop = new BusStop();
            busStop.setStopId(nearby.getStopId());
            busStop.setStopName(nearby.getStopName());
            busStop.setJingdu(nearby.getJingdu());
            busStop.setWeidu(nearby.getWeidu());
            intent.putExtra("busStop", busStop);
            startActivity(intent);
        } else if (nearby.getType().equals("2")) {
            BusLine line = BusDbHelper.queryBusLineById(databaseHelper, Constant.CITY_CODE, nearby.getLineId());
            if (line != null) {
                BusUtil.query(getActivity(), line.getLineId(), nearby.getStopName(), nearby.getJingdu(),
                        nearby.getWeidu(), databaseHelper);
            }

        } else if (nearby.getType().equals("3")) {
            final Nearby nearbyTmp = nearby;
            if (ValidateUtils.isEmpty(nearbyTmp.getLineId0()) && ValidateUtils.isNotEmpty(nearbyTmp.getLineId1())) {
                final BusLine busLine = new BusLine();
                busLine.setDirection(1);

                //非空，可直接使用
                busLine.setLineId(nearbyTmp.getLineId1());
                busLine.setLineName(nearbyTmp.getLineName());
                BusUtil.query(getActivity(), busLine.getLineId(), nearbyTmp.getStopName(), nearbyTmp.getJingdu(),
                        nearbyTmp.getWeidu(), databaseHelper);
            } else if (ValidateUtils.isNotEmpty(nearbyTmp.getLineId0()) && ValidateUtils.isEmpty(nearbyTmp.getLineId1())) {
                final BusLine busLine = new BusLine();
                busLine.setDirection(0);

                //非空，可直接使用
                busLine.setLineId(nearbyTmp.getLineId0());
                busLine.setLineName(nearbyTmp.getLineName());
                BusUtil.query(getActivity(), busLine.getLineId(), nearbyTmp.getStopName(), nearbyTmp.getJingdu(),
                        nearbyTmp.getWeidu(), databaseHelper);

            }
        }
    }

    /**
     * 路线规划历史记录
     */
    void linePlanAdapterClick(int position){
        // In history mode a tap reruns that trip; with route results it opens the tapped plan's
        // steps (TransPlanActivity reads the result stored in Constant).
        if(linePlanAdapter.isHistory()){
            // Reruns a stored trip. A "我的位置" endpoint becomes the cached location, or null when
            // none is cached. A null endpoint makes searchTransByGeo do nothing, although the
            // names and from/to fields are still updated.
            if(linePlanAdapter.getList()!=null&&linePlanAdapter.getList().size()>0){
                Transfer item=linePlanAdapter.getList().get(position-1);
                LatLng s;
                if(item.getStartPosition().equals("我的位置")){
                    if(Constant.weidu>0&&Constant.jingdu>0){
                        s = new LatLng(Constant.weidu, Constant.jingdu);
                    }else{
                        s=null;
                    }
                }else{
                    s=new LatLng(item.getStartLat(), item.getStartLng());
                }
                LatLng e;
                if(item.getEndPosition().equals("我的位置")){
                    if(Constant.weidu>0&&Constant.jingdu>0){
                        e = new LatLng(Constant.weidu, Constant.jingdu);
                    }else{
                        e=null;
                    }
                }else{
                    e=new LatLng(item.getEndLat(), item.getEndLng());
                }
                linePlanAdapter.setStartName(item.getStartPosition());
                linePlanAdapter.setEndName(item.getEndPosition());
                fromLatLng=s;
                toLatLng=e;
                searchTransByGeo(s,e);
            }

        }else if(position-1>=0&&position-1<linePlanAdapter.getCount()&&linePlanAdapter.getItem(position-1)!=null){
            Intent intent=new Intent(getActivity(), TransPlanActivity.class);
            intent.putExtra("position", position-1);
            intent.putExtra("destStopName", linePlanAdapter.getEndName());
            startActivity(intent);
        }

    }

    /**
     * 收藏路线
     * @param position
     */
    void favoriteAdapterClick(int position) {
        // Only checks that the list is non-empty; the caller's index is used as given.
        databaseHelper = getDatabaseHelper();
        List<BusLineCollected> list = busCollectedAdapter.getList();
        if (list != null && list.size() > 0) {
            BusLineCollected item = busCollectedAdapter.getList().get(position);
            BusUtil.query(getActivity(), item.getLineId(), item.getCurrentStopName(), item.getJingdu(),
                    item.getWeidu(), databaseHelper);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated.
        mContext.unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        LatLng latLng = data.getParcelableExtra("latlng");
        if (latLng == null) {
            return;
        }
        if (resultCode == 1003) {
            //起点
            linePlanAdapter.setStartName(data.getStringExtra("start"));
            fromLatLng = latLng;
        }
        if (resultCode == 1004) {
            //终点
            linePlanAdapter.setEndName(data.getStringExtra("end"));
            toLatLng = latLng;
        }
        linePlanAdapter.notifyDataSetChanged();
        searchTransByGeo(fromLatLng, toLatLng);
        saveQueryData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChange() {
        LatLng temp;
        temp = fromLatLng;
        fromLatLng = toLatLng;
        toLatLng = temp;
        String tmpName = linePlanAdapter.getStartName();
        linePlanAdapter.setStartName(linePlanAdapter.getEndName());
        linePlanAdapter.setEndName(tmpName);
        linePlanAdapter.notifyDataSetChanged();
        if (fromLatLng != null && toLatLng != null) {
            searchTransByGeo(fromLatLng, toLatLng);
            saveQueryData();
        }
    }

    /**
     * Each pager builds its own instance with getFragmentManager(), giving it three fresh
     * HomeFragment pages. Its titles match the three tab titles in initMagicHeader.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        List<Fragment> mlist;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mlist = new ArrayList<>();
            mlist.add(new HomeFragment());
            mlist.add(new HomeFragment());
            mlist.add(new HomeFragment());
        }

        private final String[] TITLES = {"附近站点", "路线规划", "收藏路线"};

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }
    }

    /**
     * 按经纬度搜索路线
     *
     * @param from
     * @param to
     */
    public void searchTransByGeo(LatLng from, LatLng to) {
        // Does nothing unless both points are set. Otherwise it shows a waiting dialog and starts
        // an asynchronous bus query in mode 0, for the fixed city code, without night buses. The
        // result and the dialog dismissal come back in the listener set in onCreateView.
        if (from != null && to != null) {
            dialogWaiting = DialogWaiting.show(getActivity());
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(from.latitude, from.longitude), new LatLonPoint(to.latitude, to.longitude));
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0,
                    "218", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);
        }
    }

    /**
     * Saves the current query as a history row. Empty names are stored as "我的位置", the time is the
     * current date and time joined by a space, and the query count starts at 1. It runs only when
     * both coordinates are set.
     */
    public void saveQueryData() {
        if (fromLatLng != null && toLatLng != null) {
            Transfer transfer = new Transfer();
            String fromName=linePlanAdapter.getStartName();
            String toName=linePlanAdapter.getEndName();
            if(fromName==null||fromName.equals("")){
                fromName="我的位置";
            }
            if(toName==null||toName.equals("")){
                toName="我的位置";
            }
            transfer.setStartPosition(fromName);
            transfer.setEndPosition(toName);
            transfer.setStartLat(fromLatLng.latitude);
            transfer.setStartLng(fromLatLng.longitude);
            transfer.setEndLat(toLatLng.latitude);
            transfer.setEndLng(toLatLng.longitude);
            transfer.setLastQueryTime(PubFun.getCurrentDate()+" "+PubFun.getCurrentTime());
            transfer.setQueryTimes(1);
            BusDbHelper.addTransfer(databaseHelper, transfer);

        }
    }

    /**
     * Runs on the main thread while the fragment is started. Type 2 reports a location failure and
     * closes the waiting dialog. Type 1 triggers one extra nearby reload, guarded by firstFlag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (2 == event.getMsgType()) {
            ToastUtils.show("定位失败，请检查您的网络或者系统定位权限设置");
            if (dialogWaiting != null) {
                dialogWaiting.dismiss();
            }

        } else if(1 == event.getMsgType()){
            if(firstFlag){
                nearByDadaManager.refresh(1);
                firstFlag=false;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One-shot flag, so only the first type-1 event reloads the nearby list.
     */
    private boolean firstFlag = true;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the favorites when that mode is active on resume, so rows changed while the
        // fragment was paused show up.
        if (currentAdapterIndex == 2) {
            favoriteDataManager.refresh(0);
        }
    }

    /**
     * 附近页面
     */
    public class NearbyScrollListener implements AbsListView.OnScrollListener {
        /**
         * Keyed by adapter position. Each entry holds the height and top offset last measured
         * while that item was the first visible row; positions never seen at the top have no
         * entry.
         */
        private SparseArray recordSp = new SparseArray(0);
        private int mCurrentfirstVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, the title bar is shown again whatever the touch listener last
            // did.
            if (scrollState == SCROLL_STATE_IDLE) {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Records the first visible row's size and offset, then recomputes scrollHeight. Past 167
         * dp, the floating tab replaces the in-list tab and the title gets its background. Below
         * that, the in-list tab and transparent title come back only while the last drag was
         * downward.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentfirstVisibleItem = firstVisibleItem;
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);

                if(itemRecord==null){
                    itemRecord=new ItemRecod();
                }
                itemRecord.height = firstView.getHeight();
                itemRecord.top = firstView.getTop();
                recordSp.append(firstVisibleItem, itemRecord);
                scrollHeight = getScrollY();
                if (scrollHeight > DisplayUtils.dip2px(getActivity(), 167)) {
                    homeTab.setVisibility(View.VISIBLE);
                    homeListTab.setVisibility(View.GONE);
                    titleLayout.setBackgroundResource(R.drawable.home_title_bg);
                } else {
                    if (isDown) {
                        homeTab.setVisibility(View.INVISIBLE);
                        homeListTab.setVisibility(View.VISIBLE);
                        titleLayout.setBackgroundResource(android.R.color.transparent);
                    }
                }
            }
        }

        /**
         * 获取滚动的Y距离
         */
        private int getScrollY() {
            // Adds up the recorded heights of all rows above the first visible one, then adds how
            // far that row has slid above the top; top is negative once it is partly scrolled off.
            // For example, heights 100 and 120 with the first visible row at top -30 give 220 -
            // (-30) = 250. Rows never recorded count as 0.
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (null != itemRecod) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        }

        /**
         * Last measured height and top offset of one list row.
         */
        class ItemRecod {
            int height = 0;
            int top = 0;
        }
    }


}
