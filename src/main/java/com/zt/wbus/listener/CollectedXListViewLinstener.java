/*
 * Loads the current user's collected bus lines from the local database into an XScollListView one
 * page of 20 rows at a time, then sends that page's line and stop ids to
 * NetApi.queryCollectBusLive. A pull-to-refresh recounts the rows, restarts at offset 0 and puts
 * the two most-queried entries of the first page on top, while each load-more moves the offset on
 * by 20. Page rows are appended to dataList, and the server reply later writes stopNum and order
 * into those same row objects. Progress goes to the handler as NOT_DATA, HAS_DATA, SUCCESS or
 * FAIL.
 */
package com.zt.wbus.listener;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.widget.XScollListView;
import com.zt.wbus.adapter.BusCollectedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectedXListViewLinstener implements XScollListView.IXListViewListener {

    private String TAG = "CollectedXListViewLinstener";

    private XScollListView listView;
    private Context context;
    private int pageTotal;
    private boolean nextFlag;
    /**
     * Rows per page, and also the step between page offsets.
     */
    private final int PAGECONT = 20;
    /**
     * Number of load-more pages since the last refresh, reset to 0 by each refresh.
     */
    private int PAGENUM = 0;
    /**
     * Row offset passed to the page query, always PAGENUM times PAGECONT, e.g. 40 after the second
     * load-more.
     */
    private int pageIndex = 0;
    private String mPhone;
    private List<BusLineCollected> dataList = new ArrayList<>();
    private BusCollectedAdapter adapter;

    public Handler handler;
    private DatabaseHelper databaseHelper;

    public static final int HAS_DATA = 1;
    public static final int NOT_DATA = 0;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;

    /**
     * Rows of the page read last. The network callback patches these objects, which are also the
     * ones appended to dataList.
     */
    private List<BusLineCollected> tempCollectList = new ArrayList<>();

    /**
     * Load-more starts disabled because nextFlag is still false.
     */
    public CollectedXListViewLinstener(Context context, XScollListView listView,
                                       BusCollectedAdapter adapter, Handler handler,
                                       DatabaseHelper databaseHelper) {
        this.context = context;
        this.handler = handler;
        this.databaseHelper = databaseHelper;
        this.adapter = adapter;
        this.listView = listView;
        this.listView.setPullLoadEnable(nextFlag);
    }

    /**
     * mPhone must be set here before the first refresh, since every count and page query filters
     * by it. The pageTotal given here is replaced by a fresh database count on each refresh.
     */
    public void updateData(String phone, int pageTotal) {
        this.mPhone = phone;
        this.pageTotal = pageTotal;
    }

    public void questData(int what) {

        if (what == WHAT_DID_REFRESH) {
            pageIndex = 0;
            PAGENUM = 0;
            // The total comes from the database count for this phone and city, and nextFlag is
            // decided from it before any page is read.
            pageTotal = BusLineCollectedDB.queryCollectedCount(databaseHelper, mPhone, Constant.CITY_CODE);
            isHasNextPage();
        }
        // With no rows, only NOT_DATA is sent, and neither the list nor the server is touched.
        if (pageTotal <= 0) {
            handler.sendEmptyMessage(NOT_DATA);
            return;
        }
        handler.sendEmptyMessage(HAS_DATA);
        tempCollectList = BusDbHelper.queryaCollectedPage(databaseHelper, Constant.CITY_CODE, mPhone,
                PAGECONT, pageIndex);
        // On refresh the new first page is reordered and then replaces the old rows. On load-more
        // the list indicators are released right away, as well as again after the reply.
        if (what == WHAT_DID_REFRESH) {
            dataUpdate();
            dataList.clear();
        } else {
            notifyComplete();
        }
        dataList.addAll(tempCollectList);
        adapter.notifyDataSetChanged();
        JSONObject jsonObject;
        // Each row becomes {"l": lineId, "s": stopId}, and an empty page gives "[]".
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < tempCollectList.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("l", tempCollectList.get(i).getLineId());
                jsonObject.put("s", tempCollectList.get(i).getStopId());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "lilili1");
        NetApi.queryCollectBusLive(context, jsonArray.toString(), new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                handler.sendEmptyMessage(SUCCESS);
                try {
                    List<BusLineCollected> temp = ParseJSON.parserCollected(result.getDataJSONArray());
                    // Rows are matched to reply entries by equal lineId and stopId, and unmatched
                    // rows keep their values. A parse error skips all patching, but the adapter is
                    // still refreshed.
                    for (int i = 0; i < tempCollectList.size(); i++) {
                        BusLineCollected entityBDDB = tempCollectList.get(i);
                        for (BusLineCollected entityNET : temp) {
                            if (entityBDDB.getLineId().equals(entityNET.getLineId()) &&
                                    entityBDDB.getStopId().equals(entityNET.getStopId())) {
                                tempCollectList.get(i).setStopNum(entityNET.getStopNum());
                                tempCollectList.get(i).setOrder(entityNET.getOrder());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                notifyComplete();
            }

            @Override
            protected void onFailure(Throwable e, String err) {
                super.onFailure(e, err);

                if (err != null && !err.equals("")) {
                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
                handler.sendEmptyMessage(FAIL);
                adapter.notifyDataSetChanged();
                notifyComplete();
            }
        });
    }

    /**
     * Moves the entry with the highest queryTimes to index 0 and the next highest to index 1, with
     * ties going to the earlier entry. For example, A3, B9, C5 becomes B9, C5, A3. Lists with
     * fewer than two entries are left as they are.
     */
    private void dataUpdate() {
        if (tempCollectList != null && tempCollectList.size() >= 2) {
            BusLineCollected entity = null;
            BusLineCollected mEntity1 = null;
            for (BusLineCollected str : tempCollectList) {
                if (entity == null || entity.getQueryTimes() < str.getQueryTimes()) {
                    entity = str;
                }
            }
            tempCollectList.remove(entity);
            tempCollectList.add(0, entity);
            for (BusLineCollected str : tempCollectList) {
                if (str != entity) {
                    if (mEntity1 == null || mEntity1.getQueryTimes() < str.getQueryTimes()) {
                        mEntity1 = str;
                    }
                }
            }
            tempCollectList.remove(mEntity1);
            tempCollectList.add(1, mEntity1);
        }
    }

    public void notifyComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(nextFlag);
    }

    public void refresh() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        questData(WHAT_DID_REFRESH);
    }

    @Override
    public void onLoadMore() {
        // pageIndex becomes the next offset: the first load-more gives 20 and the third gives 60.
        // nextFlag is worked out from it before the query.
        this.pageIndex = (++PAGENUM) * PAGECONT;
        isHasNextPage();
        questData(WHAT_DID_MORE);
    }

    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Another page exists only if rows remain past the current page. With 45 rows, offsets 0 and
     * 20 give true (25 and 5 left), and offset 40 gives false.
     */
    private void isHasNextPage() {
        nextFlag = ((pageTotal - (pageIndex + PAGECONT)) > 0) ? true : false;
    }
}
