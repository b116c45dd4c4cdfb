/*
 * Loads the user's favourite bus stops for one city from the local database, shows them at once,
 * then asks the server for live data on those same line and stop pairs. The constructor takes the
 * adapter's own list as dataList, so clearing and filling it changes what the list view shows.
 * Each call to questData posts a load result to the handler, fills the adapter from the database
 * page, and then, if the page was not empty, sends one network request. The listener copies live
 * fields into the shown rows and ends the pull state through notifyComplete.
 */
package com.zt.wbus.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.adapter.BusCollectedAdapter;
import com.zt.wbus.fragment.BusNearbyFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteDataManager {
    /**
     * Page size passed to the database query; with pageIndex at 0 every call reads the same first
     * page of up to 20 favourites.
     */
    private final int PAGECONT = 20;
    private int PAGENUM = 0;
    private Context context;
    public Handler handler;
    private XListView listView;
    private BusCollectedAdapter adapter;
    private String TAG = "FavoriteDataManager";
    public static final int WHAT_DID_REFRESH = 1;
    public static final int WHAT_DID_MORE    = 2;
    public static final int WHAT_DID_NORMAL  = 3;
    private DatabaseHelper databaseHelper;
    private int pageIndex  = 0;
    private boolean nextFlag;
    private int pageTotal;
    /**
     * Replaced in the constructor by the adapter's own list, so this list and the adapter share
     * rows and edits show up after notifyDataSetChanged.
     */
    private List<BusLineCollected> dataList = new ArrayList<BusLineCollected>();
    /**
     * Holds the last page read from the database; questData builds the request body from it.
     */
    private List<BusLineCollected> tempCollectList = new ArrayList<BusLineCollected>();
    private String mPhone;
    private boolean isFirst = true;
    private SettingPreference perfer;
    public static final int HAS_DATA = 1, NOT_DATA = 0, SUCCESS = 2, FAIL = 3;

    public FavoriteDataManager(Context context, XListView listView,
                               BusCollectedAdapter adapter, Handler handler,
                               DatabaseHelper databaseHelper) {
        this.context = context;
        this.handler = handler;
        this.databaseHelper = databaseHelper;
        this.adapter = adapter;
        dataList = adapter.getList();// 获取显示的List
        this.listView = listView;
        // nextFlag starts false, so pull-to-load-more begins disabled until notifyComplete applies
        // the flag again.
        this.listView.setPullLoadEnable(nextFlag);
        perfer = new SettingPreference(databaseHelper);
    }

    /**
     * The what code only matters on success: WHAT_DID_REFRESH adds a delayed refresh-done message,
     * and other values just update the list.
     */
    public void questData(final int what) {
        tempCollectList = BusDbHelper.queryaCollectedPage(databaseHelper,
                Constant.CITY_CODE, mPhone, PAGECONT, pageIndex);
        // Clearing before addAll replaces the shown rows instead of appending, so a repeated
        // refresh never duplicates favourites.
        dataList.clear();
        dataList.addAll(tempCollectList);
        // The handler hears LOAD_WITH_DATA or LOAD_NO_DATA from local data alone, before any
        // network reply; a later failure can still send LOAD_NO_DATA after LOAD_WITH_DATA.
        if (dataList.size() > 0) {
            Message msg = new Message();
            msg.what = BusNearbyFragment.LOAD_WITH_DATA;
            handler.sendMessage(msg);
            adapter.notifyDataSetChanged();
        } else {
            Message msg = new Message();
            msg.what = BusNearbyFragment.LOAD_NO_DATA;
            handler.sendMessage(msg);
        }

        JSONArray array = null;
        try {
            array = new JSONArray();
            // Each favourite becomes an object with its line id under "l" and stop id under "s";
            // two favourites give a body such as [{"l":..,"s":..},{"l":..,"s":..}].
            for (int i = 0; i < tempCollectList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("l", tempCollectList.get(i).getLineId());
                obj.put("s", tempCollectList.get(i).getStopId());
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty page serialises to "[]", so no request is sent and notifyComplete is not called
        // from here.
        if (array.toString().equals("[]")) {
            adapter.setList(dataList);
            return;
        }
        NetApi.queryCollectBusLive(context, array.toString(),
                new NetResponseListener(context, true) {
                    @Override
                    protected void onSuccess(NetResponseResult responseResult) {
                        if (what == WHAT_DID_REFRESH) {
                            Message msg = new Message();
                            msg.what = BusNearbyFragment.REFRESH_SUCESS;
                            // The 200 ms delay lets the refresh-done message arrive after this
                            // reply has updated the list.
                            handler.sendMessageDelayed(msg, 200);
                        }
                        try {
                            List<BusLineCollected> tempData = ParseJSON
                                    .parserCollected(responseResult
                                            .getDataJSONArray());
                            BusLineCollected dbBusLineCollected;
                            // Matches each shown row with every server row on both line id and
                            // stop id, then copies stop count, order and line name into the shown
                            // row; server rows that match nothing are not copied in.
                            for (int i = 0; i < dataList.size(); i++) {
                                BusLineCollected localRow = dataList.get(i);
                                for (BusLineCollected serverRow : tempData) {
                                    if (localRow.getLineId().equals(serverRow.getLineId())
                                            && localRow.getStopId().equals(
                                            serverRow.getStopId())) {
                                        dataList.get(i).setStopNum(
                                                serverRow.getStopNum());
                                        dataList.get(i)
                                                .setOrder(serverRow.getOrder());
                                        dataList.get(i).setLineName(
                                                serverRow.getLineName());
                                        // The local record for the matched pair decides the server
                                        // row's open-service flag: no record or a record with the
                                        // flag off both give false.
                                        dbBusLineCollected = BusDbHelper
                                                .querySingleCollect(
                                                        databaseHelper,
                                                        serverRow.getLineId(),
                                                        serverRow.getStopId(),
                                                        perfer.getCityCode(),
                                                        "");
                                        if (dbBusLineCollected == null) {
                                            serverRow
                                                    .setOpenService(false);
                                        } else {
                                            if (dbBusLineCollected
                                                    .isOpenService()) {
                                                serverRow
                                                        .setOpenService(true);
                                            } else {
                                                serverRow
                                                        .setOpenService(false);
                                            }
                                        }
                                    }
                                }
                            }
                            // The adapter is switched to the parsed server list, whose
                            // open-service flags were just set from the database.
                            adapter.setList(tempData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when parsing throws, so the list redraws and the pull
                            // indicators always stop after a reply.
                            adapter.notifyDataSetChanged();
                            notifyComplete();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // The failure text is shown as a toast only when it is non-null and
                        // non-empty; the load-failure message and indicator reset happen either
                        // way.
                        if (content != null && !content.equals("")) {
                            Toast.makeText(context, content, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        Message msg = new Message();
                        msg.what = BusNearbyFragment.LOAD_NO_DATA;
                        handler.sendMessage(msg);
                        adapter.notifyDataSetChanged();
                        notifyComplete();
                    }
                });
    }

    private void dataUpdate() {
        if (tempCollectList == null || tempCollectList.size() < 2) {
            return;
        }
        BusLineCollected max = null;
        BusLineCollected max2 = null;
        for (BusLineCollected mCollection : tempCollectList) {
            if (max != null
                    && max.getQueryTimes() >= mCollection.getQueryTimes()) {
                continue;
            }
            max = mCollection;
        }
        tempCollectList.remove(max);
        tempCollectList.add(0, max);
        for (BusLineCollected mCollection : tempCollectList) {
            if (mCollection == max)
                continue;
            if (max2 == null || max2.getQueryTimes() < mCollection.getQueryTimes()) {
                max2 = mCollection;
            }
        }
        tempCollectList.remove(max2);
        tempCollectList.add(1, max2);
    }

    /**
     * Stops both pull animations and re-applies nextFlag to the load-more footer; called at the
     * end of each network reply.
     */
    public void notifyComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(nextFlag);
    }

    /**
     * Only forwards to questData, so a refresh reloads the same first database page and repeats
     * the server request.
     */
    public void refresh(int what) {
        questData(what);
    }

}
