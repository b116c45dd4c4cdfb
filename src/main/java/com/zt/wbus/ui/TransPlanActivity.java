/*
 * Shows the bus transfer plans of an AMap BusRouteResult, read from Constant, as ViewPager pages.
 * It draws the selected plan on a MapView and lists its steps in a detail list that slides in and
 * out. currentItem links the pager, detail adapter, map and share text, and each page change
 * rebuilds all three. visibleFlag keeps the 详情/关闭 menu labels in step with the list's state.
 * MapView lifecycle calls are forwarded from the activity's callbacks, and the title bar's right
 * button shares the current plan as plain text.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.viewpagerindicator.IconPageIndicator;
import com.zt.wbus.R;
import com.zt.wbus.adapter.TransDetailAdapter;
import com.zt.wbus.adapter.TransPagerAdapter;
import com.zt.wbus.map.BusRouteOverlay;

public class TransPlanActivity extends BaseActivity {

    /**
     * Index of the displayed path, seeded from the "position" extra; it indexes getPaths() for the
     * detail list, map and share text, so it must stay below the list's size.
     */
    private int currentItem = 0;
    private ViewPager mViewPager;
    private TransDetailAdapter transDetailAdapter;
    private ListView detailListView;
    private BusRouteResult busRouteResult;
    private String destStopName;
    private MapView mMapView = null;
    private TransPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail, false);
        setTitle("换乘方案", R.drawable.trans_share_selector);
        destStopName = getIntent().getStringExtra("destStopName");
        currentItem = getIntent().getIntExtra("position", 0);
        mMapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMap is used; the
        // lifecycle overrides below forward the other calls the same way.
        mMapView.onCreate(savedInstanceState);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The result comes from a static holder on Constant, not from the intent; the cast throws
        // ClassCastException if another type is stored, while null passes and is handled below.
        busRouteResult = (BusRouteResult) Constant.getTransResults();
        // initView runs before the checks below, so it repeats the null and empty tests itself.
        initView();
        // A null result, a null path list or an empty one each end in the same failure toast and
        // finish().
        if (busRouteResult != null) {
            if (busRouteResult.getPaths() != null) {
                if (busRouteResult.getPaths().size() != 0) {
                    mAdapter = new TransPagerAdapter(TransPlanActivity.this, busRouteResult.getPaths());
                    mViewPager.setAdapter(mAdapter);
                    mAdapter.setOnDetailClick(new TransPagerAdapter.OnDetailClick() {
                        @Override
                        public void onClick(int position) {
                            checkDetail();
                        }
                    });
                    IconPageIndicator mIndicator = (IconPageIndicator) findViewById(R.id.iconPageIndicator);
                    mIndicator.setViewPager(mViewPager);
                    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Selecting a page redraws the map and rebinds the detail list to that
                            // path. The labels are reset from visibleFlag, so if the list is open
                            // every page's button reads 关闭.
                            setMap(busRouteResult.getPaths().get(position));
                            currentItem = position;
                            transDetailAdapter.setData(busRouteResult.getPaths().get(currentItem), destStopName);
                            transDetailAdapter.notifyDataSetChanged();
                            for (TextView textView : mAdapter.getMenuList()) {
                                if (!visibleFlag) {
                                    textView.setText("详情");
                                } else {
                                    textView.setText("关闭");
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    mIndicator.setCurrentItem(currentItem);
                    //第一页是没有走setOnPageChangeListener这个OnPageChangeListener监听设置的，所以没有画出地图
                    if (currentItem == 0) {
                        setMap(busRouteResult.getPaths().get(currentItem));
                    }
                } else {
                    ToastUtils.show("线路规划失败");
                    finish();
                }
            } else {
                ToastUtils.show("线路规划失败");
                finish();
            }
        } else {
            ToastUtils.show("线路规划失败");
            finish();
        }
    }

    private void initView() {
        transDetailAdapter = new TransDetailAdapter(TransPlanActivity.this);
        detailListView = (ListView) findViewById(R.id.trans_listview);
        detailListView.setAdapter(transDetailAdapter);
        if (busRouteResult != null && busRouteResult.getPaths() != null && busRouteResult.getPaths().size() > 0) {
            // The list starts on the same path the pager is set to, e.g. position 2 from the
            // intent shows the third plan.
            transDetailAdapter.setData(busRouteResult.getPaths().get(currentItem), destStopName);
            transDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Concatenates one "from departure, ride line, get off at arrival" clause for every bus line
     * of every step; steps with an empty bus-line list add nothing, and a path with no steps
     * yields "".
     */
    public String getTransDetail(BusPath busPath) {
        String temp = "";
        for (BusStep busStep : busPath.getSteps()) {
            for (RouteBusLineItem busline : busStep.getBusLines()) {
                temp += "从" + busline.getDepartureBusStation().getBusStationName() + "乘坐" +
                        busline.getBusLineName() + "，在" + busline.getArrivalBusStation().getBusStationName() + "下车,";
            }
        }
        return temp;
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

    protected Animation getOptListViewOutAnimation() {
        // Slides the list from one list-height below up into place; the height is read at call
        // time, so a list not yet laid out (height 0) shows no motion.
        TranslateAnimation out = new TranslateAnimation(0, 0f, detailListView.getHeight(), 0f);
        out.setDuration(500);
        return out;
    }

    protected Animation getOptListViewInAnimation() {
        // Reverse of the slide-in: moves the list down by its height; the listener in checkDetail
        // hides it when done.
        TranslateAnimation in = new TranslateAnimation(0, 0f, 0f, detailListView.getHeight());
        in.setDuration(500);
        return in;
    }

    /**
     * Set as soon as a toggle starts, before the closing animation ends, so a page change
     * mid-animation already labels the buttons 详情.
     */
    private boolean visibleFlag = false;

    /**
     * Toggles the detail list. If it is visible, it animates out and then goes INVISIBLE and
     * relabels. Otherwise it shows at once, animates in and relabels immediately.
     */
    void checkDetail() {
        if (detailListView.getVisibility() == View.VISIBLE) {
            Animation anim = getOptListViewInAnimation();
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits for the animation end so the slide-out stays visible; INVISIBLE
                    // keeps the list's layout space.
                    detailListView.setVisibility(View.INVISIBLE);
                    for (TextView textView : mAdapter.getMenuList()) {
                        textView.setText("详情");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            detailListView.startAnimation(anim);
            visibleFlag = false;
        } else {
            detailListView.setVisibility(View.VISIBLE);
            detailListView.startAnimation(getOptListViewOutAnimation());
            visibleFlag = true;
            for (TextView textView : mAdapter.getMenuList()) {
                textView.setText("关闭");
            }
        }
    }

    /**
     * Draws one path between the result's start and target positions, then moves the camera so the
     * whole route fits on screen.
     */
    void setMap(BusPath paths) {
        mMapView.getMap().clear();// 清理地图上的所有覆盖物
        BusRouteOverlay busrouteOverlay = new BusRouteOverlay(this, mMapView.getMap(), paths,
                busRouteResult.getStartPos(),
                busRouteResult.getTargetPos());
        busrouteOverlay.removeFromMap();
        busrouteOverlay.addToMap();
        busrouteOverlay.zoomToSpan();
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // instanceof is false for null, so this only guards against a missing result; the shared
        // text describes the path at currentItem.
        if (busRouteResult instanceof BusRouteResult) {
            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            textIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            textIntent.putExtra(Intent.EXTRA_TEXT, getTransDetail(busRouteResult.getPaths().get(currentItem)) + "--来自智能公交http://share.example/qr?channelId=CHANNEL_ID");
            textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(textIntent, "分享到"));
        }
        // The base handler still runs after the share chooser is started.
        super.handleTitleBarRightButtonEvent();
    }

}
