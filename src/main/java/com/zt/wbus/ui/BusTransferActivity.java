/*
 * Plans a bus route between two points and keeps a history of past plans. The origin defaults to
 * the location stored in Constant when both of its coordinates are non-zero. Either end can be
 * picked in SearchPoiActivity, and the swap arrow exchanges the names and coordinates. Search
 * works only once both coordinates are set. searchTransByGeo shows a waiting dialog, starts an
 * asynchronous RouteSearch bus query and saves the pair as a Transfer row. onBusRouteSearched
 * closes the dialog and passes a non-empty result on to TransResultsActivity. onResume reloads the
 * history and moves the two most-queried entries to the top.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.TransferDB;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.wbus.R;
import com.zt.wbus.adapter.TransHistoryAdapter;

import java.util.List;

/**
 *
 * 换乘界面
 */
public class BusTransferActivity extends BaseActivity {

    private ImageView exchangeImage;// 交换箭头
    private ImageView searchImage;// 换乘搜索按钮
    private TextView toName;// 目的地名称
    private TextView fromName;// 起点名称
    private LatLng fromLatLng;// 起点经纬度
    private LatLng toLatLng;// 目的地经纬度
    private RouteSearch routeSearch;// 智能换乘

    private ListView transferHistoryListView;// 换乘历史记录
    private TransHistoryAdapter historyAdapter;
    private View footView;
    /**
     * Flips on each swap and picks the hints, so the "my location" hint follows the field that now
     * holds the original start.
     */
    private boolean isChange = false;// 起点和终点的内容是否已互换

    private DialogWaiting waiting;// 进度条等待用户界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bus_transfer, true);// 换乘界面
        setTitle("换乘");

        // A zero in either coordinate counts as not located. fromLatLng then stays null, and
        // search stays disabled until an origin is picked.
        if (Constant.weidu != 0 && Constant.jingdu != 0) {
            fromLatLng = new LatLng(Constant.weidu, Constant.jingdu);// 用户进入该界面后显示的默认起始点们显示为当前定位位置。
        } else {
            ToastUtils.show("当前位置未定位");
        }

        transferHistoryListView = (ListView) findViewById(R.id.trans_home_listview);// 查询记录ListView
        historyAdapter = new TransHistoryAdapter(BusTransferActivity.this);// 查询记录adapter
        footView = getLayoutInflater().inflate(R.layout.foot_trans_history, null);// 底部清除查询记录button布局
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast shows before the delete runs. The list is emptied and the footer
                // hidden only when deleteTransAll returns true.
                Toast.makeText(BusTransferActivity.this, "清除数据", Toast.LENGTH_SHORT).show();
                if (BusDbHelper.deleteTransAll(databaseHelper)) {
                    historyAdapter.clearData();
                    historyAdapter.notifyDataSetChanged();
                    footView.setVisibility(View.GONE);
                }
            }
        });
        transferHistoryListView.addFooterView(footView);
        transferHistoryListView.setAdapter(historyAdapter);

        searchImage = (ImageView) findViewById(R.id.search_image);
        searchImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks the search while either point is null, because searchTransByGeo and
                // saveQueryData read both points directly.
                if (isAbleClicked()) {
                    // 查询
                    searchTransByGeo(fromLatLng, toLatLng, true);
                }
            }
        });

        exchangeImage = (ImageView) findViewById(R.id.home_transfer_left_image);
        exchangeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Texts and coordinates are swapped together so each label keeps matching its
                // point. Swapping never changes how many points are set, so the search icon needs
                // no update.
                isChange = !isChange;
                String exchangeNameTemp = fromName.getText().toString();
                String endNameTemp = toName.getText().toString();
                fromName.setText(endNameTemp);
                toName.setText(exchangeNameTemp);
                LatLng temp = fromLatLng;
                fromLatLng = toLatLng;
                toLatLng = temp;
                if (isChange) {
                    fromName.setHint("请输入起始位置");
                    toName.setHint("我的位置");
                    fromName.setHintTextColor(getResources().getColor(R.color.color_remark));
                    toName.setHintTextColor(getResources().getColor(R.color.system_orange));
                } else {
                    fromName.setHint("我的位置");
                    toName.setHint("请输入终点位置");
                    fromName.setHintTextColor(getResources().getColor(R.color.system_orange));
                    toName.setHintTextColor(getResources().getColor(R.color.color_remark));
                }
            }
        });

        // toLatLng is still null at this point, so the screen always opens with the disabled
        // search icon.
        setSearchImageBg();

        transferHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history entry restores both points and names, runs the search again,
                // and then updates that entry's query time.
                if (historyAdapter.isEmpty()) {
                    return;
                }
                Transfer transfer = historyAdapter.getItem(position);
                if (transfer != null) {
                    LatLng startLatLng = new LatLng(transfer.getStartLat(), transfer.getStartLng());
                    LatLng endLatLng = new LatLng(transfer.getEndLat(), transfer.getEndLng());
                    fromLatLng = startLatLng;
                    toLatLng = endLatLng;
                    fromName.setText(transfer.getStartPosition());
                    toName.setText(transfer.getEndPosition());
                    searchTransByGeo(startLatLng, endLatLng, false);

                    // 更新该条换乘记录
                    TransferDB.updateTransTime(databaseHelper, transfer);
                }
            }
        });

        // These views are looked up after the listeners above that use them. That works because
        // the listeners only run after onCreate has finished.
        fromName = (TextView) findViewById(R.id.home_transfer_startname);
        toName = (TextView) findViewById(R.id.home_transfer_endname);
        fromName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusTransferActivity.this, SearchPoiActivity.class);
                intent.putExtra("titleFlag", "0");
                intent.putExtra("name", fromName.getText().toString());
                // The start picker uses request 1002 and the end picker 1001. onActivityResult,
                // though, decides by result code, where 1003 sets the start and 1004 sets the end.
                startActivityForResult(intent, 1002);
            }
        });
        toName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusTransferActivity.this, SearchPoiActivity.class);
                intent.putExtra("titleFlag", "1");
                intent.putExtra("name", toName.getText().toString());
                startActivityForResult(intent, 1001);
            }
        });
        try {
            routeSearch = new RouteSearch(this);
        } catch (Exception e) {
        }

        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int rCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

            }

            @Override
            public void onBusRouteSearched(BusRouteResult result, int rCode) {
                if (waiting != null) {
                    // The dialog is closed before the result is checked, so it goes away whether
                    // or not a route was found.
                    waiting.dimiss();
                }
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {

                    // The route result is handed over through Constant.setTransResult, and only
                    // the two endpoint names travel in the intent.
                    Constant.setTransResult(result);
                    Intent intent = new Intent(BusTransferActivity.this, TransResultsActivity.class);

                    intent.putExtra("startStopName", fromName.getText().toString());
                    intent.putExtra("destStopName", toName.getText().toString());

                    startActivity(intent);
                } else {
                    // A null result or an empty path list shows the toast saying the start and end
                    // are too close.
                    ToastUtils.show("查询起点终点距离过短，请重新输入");
                }
            }
        });

    }

    /**
     * 重设搜索图标状态
     */
    public void setSearchImageBg() {
        if (isAbleClicked()) {
            searchImage.setImageResource(R.drawable.search_btn);
        } else {
            searchImage.setImageResource(R.drawable.search_btn_close);
        }
    }

    /**
     * 查询是否可点击
     */
    public boolean isAbleClicked() {
        if (fromLatLng != null && toLatLng != null) {
            return true;
        }
        return false;
    }

    /**
     * 查询条线
     */
    public void searchTransByGeo(LatLng start, LatLng end, boolean isNewSearch) {

        // The waiting dialog is created on the first search and shown again on later ones.
        if (waiting == null) {
            waiting = DialogWaiting.show(this);
        } else {
            waiting.show();
        }

        // 智能查询
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
        // Builds the bus query with fixed mode, city and night-bus arguments, and
        // calculateBusRouteAsyn reports back through onBusRouteSearched.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, "218", 0);
        routeSearch.calculateBusRouteAsyn(query);

        // 记录查询信息
        saveQueryData();
    }

    /**
     * 记录查询信息
     */
    public void saveQueryData() {
        Transfer entity = new Transfer();
        String name1 = fromName.getText().toString();
        String name2 = toName.getText().toString();
        // A blank name is saved as "我的位置" so every history row has a label for each end.
        if (name1.equals("") || name1 == null) {
            name1 = "我的位置";
        }
        if (name2.equals("") || name2 == null) {
            name2 = "我的位置";
        }
        entity.setStartPosition(name1);
        entity.setEndPosition(name2);
        entity.setStartLat(fromLatLng.latitude);
        entity.setStartLng(fromLatLng.longitude);
        entity.setEndLat(toLatLng.latitude);
        entity.setEndLng(toLatLng.longitude);
        // The time stamp joins the date and the time with a space. Each saved row starts with a
        // query count of 1.
        String date = PubFun.getCurrentDate() + " " + PubFun.getCurrentTime();// 最后查询时间
        entity.setLastQueryTime(date);
        entity.setQueryTimes(1);// 投入数据库即标志为查询过

        BusDbHelper.addTransfer(databaseHelper, entity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaves everything unchanged when there is no data or no latlng. The request code is
        // never checked, and the icon is refreshed after either end changes.
        if (data == null)
            return;
        LatLng latLng = data.getParcelableExtra("latlng");
        if (latLng == null)
            return;

        if (resultCode == 1003) {
            fromName.setText(data.getStringExtra("start"));
            fromLatLng = latLng;
        }
        if (resultCode == 1004) {
            toName.setText(data.getStringExtra("end"));
            toLatLng = latLng;
        }
        setSearchImageBg();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, so a search saved before opening the results screen
        // shows up on return.
        List<Transfer> list = BusDbHelper.queryAllTransfer(databaseHelper);
        if (list == null || list.size() == 0) {
            footView.setVisibility(View.GONE);
        } else {
            list = dataUpdate(list);
            footView.setVisibility(View.VISIBLE);
        }
        historyAdapter.setData(list);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 将查询次数最多的两条记录移到列表最前
     */
    private List<Transfer> dataUpdate(List<Transfer> list) {
        // With two or more entries, the first pass finds the highest queryTimes, keeping the
        // earliest on a tie, and moves it to index 0. The second pass does the same among the rest
        // and moves that entry to index 1. For counts [A1,B5,C3,D5], the first pass gives
        // [B,A,C,D] and the second gives [B,D,A,C]. Shorter lists are returned unchanged.
        if (list != null && list.size() >= 2) {
            Transfer temp = null;
            Transfer temp2 = null;
            for (Transfer entity : list) {
                if (temp == null) {
                    temp = entity;
                } else {
                    if (temp.getQueryTimes() < entity.getQueryTimes()) {
                        temp = entity;
                    }
                }
            }
            list.remove(temp);
            list.add(0, temp);
            for (Transfer entity : list) {
                if (entity != temp) {
                    if (temp2 == null) {
                        temp2 = entity;
                    } else {
                        if (temp2.getQueryTimes() < entity.getQueryTimes()) {
                            temp2 = entity;
                        }
                    }
                }

            }
            list.remove(temp2);
            list.add(1, temp2);
        }
        return list;
    }
}
