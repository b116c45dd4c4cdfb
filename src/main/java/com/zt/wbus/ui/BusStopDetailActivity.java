/*
 * Shows the bus lines that pass one stop and opens a line when the user taps it, or narrows the
 * list to lines heading for a chosen destination. onCreate reads the BusStop extra, wires the
 * refresh button, the destination bar and the list, then calls refreshData. refreshData and
 * refreshDataQuery each parse a server response into BusStationDetail rows and replace the adapter
 * contents, so the list shows whichever response arrives last. A row tap passes one line id, the
 * stop name and the stop coordinates to BusUtil.query, and the destination picker comes back
 * through onActivityResult, which starts the filtered query.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.model.BusStationDetail;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.AdBannerManager;
import com.zt.publicmodule.core.widget.NoticeDialog;
import com.zt.wbus.R;
import com.zt.wbus.adapter.BusStationInfoAdapter;
import com.zt.wbus.util.BusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点信息和线路设置界面
 */
public class BusStopDetailActivity extends BaseActivity {

    private BusStop busStop;
    private ListView stopStationDetailListView;
    private BusStationInfoAdapter adapter; // 站点详情上下行列表适配器
    private String stopId; // 站点id
    private TextView stopSearchByNameTv;
    private RelativeLayout desitinationSearchRelative;

    public static final int REQUEST_CODE = 1;
    private String TAG = "BusStopDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_station_info, false);
        // Without a busStop extra, onCreate returns right after setting the layout, so no listener
        // is wired, no request is sent and stopId stays null.
        busStop = getIntent().getParcelableExtra("busStop");// 站点详情
        if (busStop == null) {
            return;
        }
        // stopId is kept in a field because both refreshData and refreshDataQuery send it as the
        // origin stop.
        stopId = busStop.getStopId();
        stopSearchByNameTv = (TextView) findViewById(R.id.end_stop_name_tv);// 初始化隐藏的站名搜索

        stopSearchByNameTv.setText("请输入目的站");
        setTitle(busStop.getStopName(), R.drawable.right_button_refrsh);
        // The refresh button spins and reloads the full, unfiltered list, but unlike
        // handleTitleBarRightButtonEvent it leaves the destination label as it was.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRotate();
                refreshData();
            }
        });

        desitinationSearchRelative = (RelativeLayout) findViewById(R.id.title_middle_search_rl);
        desitinationSearchRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BusQueryDestinationActivity.class);
                // The picked stop comes back in onActivityResult under REQUEST_CODE, and only
                // result code 2 is acted on there.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        stopStationDetailListView = (ListView) findViewById(R.id.stop_listview);
        // The adapter reports a tap on a row's up or down part with that row's model, and each
        // callback opens the matching direction's line id.
        adapter = new BusStationInfoAdapter(this, new BusStationInfoAdapter.LayoutClickListener() {

            @Override
            public void onLayoutOnListener(BusStationDetail stationDetail) {
                databaseHelper = getDatabaseHelper();// 缓存数据
                BusUtil.query(BusStopDetailActivity.this, stationDetail.getUpLineId(), busStop.getStopName(),
                        busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
            }

            @Override
            public void onLayoutOffListener(BusStationDetail stationDetail) {
                BusUtil.query(BusStopDetailActivity.this, stationDetail.getDownLineId(), busStop.getStopName(),
                        busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
            }
        });
        stopStationDetailListView.setAdapter(adapter);
        stopStationDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                databaseHelper = getDatabaseHelper();// 缓存数据
                BusStationDetail stationDetail = (BusStationDetail) adapter.getItem(position);
                if (stationDetail == null) {
                    return;
                }
                // Type "2" rows have both ids, and the up id is used unless it is empty. Type "1"
                // rows use whichever id is non-empty, so up "" and down "L5" opens L5. A row with
                // any other type does nothing.
                if (stationDetail.getType().equals("2")) {
                    String lineId = ValidateUtils.isNotEmpty(stationDetail.getUpLineId())
                            ? stationDetail.getUpLineId()
                            : stationDetail.getDownLineId();
                    BusUtil.query(BusStopDetailActivity.this, lineId, busStop.getStopName(), busStop.getJingdu(),
                            busStop.getWeidu(), databaseHelper);
                } else if (stationDetail.getType().equals("1")) {
                    if (ValidateUtils.isNotEmpty(stationDetail.getUpLineId())) {
                        BusUtil.query(BusStopDetailActivity.this, stationDetail.getUpLineId(), busStop.getStopName(),
                                busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
                    } else {
                        BusUtil.query(BusStopDetailActivity.this, stationDetail.getDownLineId(), busStop.getStopName(),
                                busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
                    }
                }
            }
        });
        // The full line list is requested once on open, and the adapter is filled later when the
        // response arrives.
        refreshData();// 向API请求

        // Starts the banner for this screen with the stop name as one of its arguments.
        AdBannerManager manager = new AdBannerManager(this,"3",busStop.getStopName());
        manager.startAd();
    }

    /**
     * 记录查询历史
     */
    private void addHistory() {
        // The history write runs on a new thread so the database insert stays off the UI thread.
        // The entry stores the stop id and name, type false, a query count of 0 and "0.0" as both
        // start and end names.
        if (busStop != null) {
            new Thread() {
                @Override
                public void run() {
                    BusEntity entity = new BusEntity();
                    entity.setCityCode(Constant.CITY_CODE);
                    entity.setEndName("0.0");
                    entity.setId(busStop.getStopId());
                    entity.setQueryTimes(0);
                    entity.setType(false);
                    entity.setName(busStop.getStopName());
                    entity.setStartName("0.0");
                    BusDbHelper.addBusHistory(databaseHelper, Constant.CITY_CODE, entity);
                }
            }.start();
        }
    }

    /**
     * 向API请求，获取站点详情
     */
    private void refreshData() {
        // Requests every line through stopId. The rows are read from the array under key "l".
        NetApi.queryStationGroup(BusStopDetailActivity.this, stopId, new NetResponseListener(this) {

            @Override
            public void onSuccess(NetResponseResult result) {
                // 处理返回的结果
                JSONArray jsonArray = null;
                try {
                    jsonArray = result.getDataJSONObject().getJSONArray("l");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A missing or empty array returns here, so the old list stays on screen and no
                // notice is shown.
                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }

                List<BusStationDetail> list = new ArrayList<BusStationDetail>();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        BusStationDetail model = new BusStationDetail();
                        // Keys starting with 0 fill the up fields and keys starting with 1 fill
                        // the down fields. optString returns "" and optInt returns 0 for absent
                        // keys, so a line that runs in one direction only gets an empty id for the
                        // other direction.
                        model.setLineName(item.optString("n"));
                        model.setUpLineId(item.optString("0i"));
                        model.setUpLineNextStationName(item.optString("0ns"));
                        model.setUpLineDistance(item.optInt("0nb"));
                        model.setDownLineId(item.optString("1i"));
                        model.setDownLineNextStationName(item.optString("1ns"));
                        model.setDownLineDistance(item.optInt("1nb"));
                        // The else-if is the exact negation of the first test, so every row gets a
                        // type, which the row tap handler depends on. For example, up "A" and down
                        // "" gives type "1".
                        if (ValidateUtils.isNotEmpty(model.getUpLineId())
                                && ValidateUtils.isNotEmpty(model.getDownLineId())) {
                            model.setType("2");
                        } else if (ValidateUtils.isEmpty(model.getUpLineId())
                                || ValidateUtils.isEmpty(model.getDownLineId())) {
                            model.setType("1");
                        }
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.refreshData(list);
                adapter.notifyDataSetChanged();
                // The notice that the stop has no vehicle data appears only when the adapter is
                // left empty after the replacement.
                if (adapter.getCount() == 0) {
                    NoticeDialog.show(getContext(), "该站点无车辆数据");
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A toast appears only for non-empty failure text, after the base listener's own
                // handling.
                if (content != null && !content.equals("")) {
                    Toast.makeText(BusStopDetailActivity.this, content, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 向API请求，指定某站点，只获取这站点往某目的站开的上下行车辆
     */
    private void refreshDataQuery(String endStopId) {
        // Sends both the origin and the destination stop ids. Every returned line is stored as an
        // up-direction row with type "1", so a row tap always opens getUpLineId.
        NetApi.queryStationGroup(this, stopId, endStopId, new NetResponseListener(this) {

            @Override
            public void onSuccess(NetResponseResult result) {
                // 处理返回的结果
                String resultContent = result.getDataJSONArray().toString();

                List<BusStationDetail> list = new ArrayList<BusStationDetail>();
                try {
                    JSONArray array = new JSONArray(resultContent);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        BusStationDetail model = new BusStationDetail();
                        model.setUpLineId(item.optString("i"));
                        // The "o" value fills order, which only this filtered query sets.
                        model.setOrder(item.optString("o"));
                        model.setUpLineDistance(item.optInt("d"));
                        model.setLineName(item.optString("n"));
                        model.setUpLineNextStationName(item.optString("m"));
                        model.setType("1");
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.refreshData(list);
                adapter.notifyDataSetChanged();

                if (adapter.getCount() == 0) {
                    // An empty filtered result shows a notice that no vehicles pass this stop.
                    NoticeDialog.show(getContext(), "该站点无车辆经过");
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (content != null && !content.equals("")) {
                    Toast.makeText(BusStopDetailActivity.this, content, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen stop arrives under "bundleResult" inside the "bundle2" extra. Its name
        // replaces the destination label and its id filters the list through refreshDataQuery.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 2) {
                Bundle bundle = data.getBundleExtra("bundle2");
                BusStop bus = bundle.getParcelable("bundleResult");
                String stopName = bus.getStopName();
                stopSearchByNameTv.setText(stopName);
                String stopId=bus.getStopId();
                refreshDataQuery(stopId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // Reloads the unfiltered list and puts the placeholder back on the label, so the label and
        // the list agree again.
        refreshData();
        startRotate();
        stopSearchByNameTv.setText("请输入目的站");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 旋转刷新按钮
     */
    public void startRotate() {
        // The rotation is loaded again on every call, and the linear interpolator keeps the spin
        // at an even speed. Nothing here stops it.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            rightButton.startAnimation(operatingAnim);
        }
    }

}
