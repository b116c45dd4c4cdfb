/*
 * Fetches nearby bus data for the position in Constant.jingdu and Constant.weidu and fills the
 * base class's dataList with the parsed entries. It replaces the base paged request: questData
 * goes through refresh, which checks the position, then through queryData. queryData gathers the
 * user's collected stops lying within 2000 of that position by Tools.getDistance and calls
 * NetApi.queryBusLineNearby. Replies are parsed with the stored jingdu and weidu. Progress and
 * errors go to the handler as BusNearbyFragment codes, and the first call gets its own codes
 * through isFirst.
 */
package com.zt.wbus.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.adapter.XListAdapter;
import com.zt.wbus.fragment.BusNearbyFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyXListViewLinstener extends XListViewListener<Nearby> {
    /**
     * Failures are handled in queryData's own onFailure, since this class never sends the base
     * request that would call this.
     */
    @Override
    protected void failNotifi(Throwable e, String err) {

    }

    /**
     * Hides the base PAGECONT of the same value; this class's request uses neither.
     */
    protected final int PAGECONT = 10;
    /**
     * Position used by the last query. It is copied from Constant in refresh and reused by
     * parserData.
     */
    public double jingdu, weidu;
    public Handler handler;
    private DatabaseHelper databaseHelper;
    private Context context;
    /**
     * Only the first reply or location check sends FIRST_SUCCESS, FIRST_FAIL or DIALOG_DIS. A reply
     * clears it.
     */
    private boolean isFirst = true;
    private boolean isFirstTransform = true;

    public NearbyXListViewLinstener(Context context, XListView listView,
                                    XListAdapter<Nearby> adapter, Handler handler, DatabaseHelper databaseHelper) {
        // url and action are null because questData is overridden, so the base request that reads
        // them is never made.
        super(context, listView, adapter, null, null);
        this.handler = handler;
        this.databaseHelper = databaseHelper;
        this.context = context;
    }

    @Override
    public void questData(final int what) {
        // Refresh and load-more send the same position-based request, and pageIndex is not part of
        // it.
        refresh(what);
    }

    private void queryData(final int what) {
        SettingPreference preference = new SettingPreference(databaseHelper);
        String phone = preference.getUser().getPhone();

        // An empty phone is sent to the database as "0".
        List<BusLineCollected> collectedList = BusDbHelper.queryaAllCollected(databaseHelper, Constant.CITY_CODE, "".equals(phone) ? "0" : phone);
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < collectedList.size(); i++) {
                // Only collected stops within 2000 of the current position, as measured by
                // Tools.getDistance, are sent.
                if (Tools.getDistance(jingdu, weidu, collectedList.get(i).getJingdu(), collectedList.get(i).getWeidu()) <= 2000) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("l", collectedList.get(i).getLineId());
                    jsonObject.put("s", collectedList.get(i).getStopId());
                    jsonArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogBus.e("", "array=" + jsonArray.toString());

        // collection stays empty when nothing is collected. If stops are collected but none is
        // near, it becomes "[]".
        String collection = "";
        if (collectedList.size() > 0) {
            collection = jsonArray.toString();
        }

        NetApi.queryBusLineNearby(context, jingdu, weidu, collection, new NetResponseListener(context, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                // After the first reply, only refreshes notify the handler, with SUCCESS after 200
                // ms. Load-more sends none.
                if (isFirst) {
                    Message message = new Message();
                    message.what = BusNearbyFragment.FIRST_SUCCESS;
                    handler.sendMessage(message);
                    isFirst = false;
                } else {
                    if (what == XListViewListener.WHAT_DID_REFRESH) {
                        Message message = new Message();
                        message.what = BusNearbyFragment.SUCCESS;
                        handler.sendMessageDelayed(message, 200);
                    }
                }
                try {

                    // On refresh, a Nearby of type "0" is put at index 0 and the list replaces
                    // dataList's contents. Load-more appends without one.
                    List<Nearby> list = parserData(result.getDataJSONArray());
                    if (what == XListViewListener.WHAT_DID_REFRESH) {
                        Nearby nearby = new Nearby();
                        nearby.setType("0");
                        list.add(0, nearby);
                        dataList.clear();
                        isFirstTransform = true;
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This class never assigns nextFlag, so notifyComplete leaves load-more at the
                // base value of false.
                notifyComplete();
            }

            @Override
            protected void onFailure(Throwable e, String err) {
                super.onFailure(e, err);
                // An error of the form "N:message" sends LOADING_ERROR, with the text between the
                // first and second colon stored as "error".
                if (ValidateUtils.isNotEmpty(err) && (err.split(":")[0]).equals("N")) {
                    Message message = new Message();
                    message.what = BusNearbyFragment.LOADING_ERROR;
                    Bundle bundle = new Bundle();
                    bundle.putString("error", err.split(":", -1)[1]);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    isFirst = false;
                } else if (isFirst) {
                    Message message = new Message();
                    message.what = BusNearbyFragment.FIRST_FAIL;
                    handler.sendMessage(message);
                    isFirst = false;
                } else {
                    Message message = new Message();
                    message.what = BusNearbyFragment.FAIL;
                    handler.sendMessageDelayed(message, 200);
                }
                notifyComplete();
            }
        });
    }

    public void refresh(final int what) {
        // When Constant.weidu plus Constant.jingdu is zero, no request is made. DIALOG_DIS is sent
        // only while isFirst is true, and this path does not clear it, so every such attempt sends
        // it until a request is answered.
        if (Constant.weidu + Constant.jingdu == 0) {
            if (isFirst) {
                Message msg = new Message();
                msg.what = BusNearbyFragment.DIALOG_DIS;
                handler.sendMessage(msg);
            }
        } else {
            // The position is copied before the request so that parserData works with the same
            // values the request used.
            jingdu = Constant.jingdu;
            weidu = Constant.weidu;
            queryData(what);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the base onRefresh, pull-load is not disabled before the request.
        pageIndex = 0;
        questData(1);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        questData(2);
    }

    /**
     * Parsing receives the stored jingdu and weidu along with the array.
     */
    @Override
    protected List<Nearby> parserData(JSONArray jsonArray)
            throws JSONException {
        return ParseJSON.parserNearby(jsonArray, jingdu, weidu);
    }
}
