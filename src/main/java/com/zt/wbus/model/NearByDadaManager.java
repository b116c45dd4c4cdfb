/*
 * Loads bus lines near the current position for a list view, sending the user's nearby favourites
 * along so the server can take them into account. refresh copies the global coordinates into this
 * object and calls queryData, or ends the pull if no position is known yet. queryData builds the
 * request from saved favourites within range, and its listener either replaces the list (on
 * refresh) or appends to it, then stops the pull indicators. The isFirst flag changes which
 * handler message is sent, so the first reply or failure is reported differently from later ones.
 */
package com.zt.wbus.model;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import android.support.v4.content.ContextCompat;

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

public class NearByDadaManager {
  /**
   * Named page size and start; queryData does not send them with the request.
   */
  protected final int PAGECONT=10;
  protected final int PAGESTART=0;
  /**
   * True until the first reply or failure, so the fragment gets FIRST_SUCCESS or FIRST_FAIL once
   * and SUCCESS or FAIL after that.
   */
  private boolean isFirst = true;
  private boolean isFirstTransform=true;
  public Handler handler;
  XListAdapter<Nearby> adapter;
  /** pull to refresh 请求code ***/
  public static final int WHAT_DID_REFRESH = 1;
  /** pull to loading next page 请求code ***/
  protected static final int WHAT_DID_MORE = 2;
  XListView listView;
  private DatabaseHelper databaseHelper;
  private Context context;
  /**
   * Set from Constant only in refresh just before each query, so queryData and parserData both use
   * the same snapshot of the position.
   */
  public double weidu;
  public double jingdu;
  /**
   * The adapter's own list, so changes here show after notifyDataSetChanged.
   */
  List<Nearby> dataList;

  public NearByDadaManager(Context context, XListView listView,
                           XListAdapter<Nearby> adapter,
                           Handler handler,
                           DatabaseHelper databaseHelper) {
    this.handler = handler;
    this.databaseHelper = databaseHelper;
    this.context = context;
    this.adapter = adapter;
    this.listView = listView;
    dataList = adapter.getDataList();// 获取显示的List
  }

  private void queryData(final int what) {
    String phone  = new SettingPreference(this.databaseHelper).getUser().getPhone();
    // An empty phone is replaced by "0" before the favourites lookup.
    List<BusLineCollected> list = BusDbHelper.queryaAllCollected(databaseHelper,Constant.CITY_CODE,"".equals(phone)?"0":phone);
    JSONArray array = new JSONArray();
    try {
      for (int i=0;i<list.size();i++){
        // Only favourites whose stop is within 2000 of the current position, as measured by
        // Tools.getDistance, go into the request; the rest are left out.
        if(Tools.getDistance(jingdu, weidu,
                list.get(i).getJingdu(),
                list.get(i).getWeidu())<=2000){
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("l",list.get(i).getLineId());
          jsonObject.put("s",list.get(i).getStopId());
          array.put(jsonObject);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogBus.e("","array="+array.toString());
    String postVal = "";
    // postVal stays empty only when there are no favourites at all; if favourites exist but none
    // are in range, "[]" is sent instead.
    if(list.size()>0){
      postVal = array.toString();
    }
    NetApi.queryBusLineNearby(context,jingdu,weidu,postVal,new NetResponseListener(context, true) {
      @Override
      public void onSuccess(NetResponseResult result) {
        // The first reply always sends FIRST_SUCCESS, even when it came from a refresh; after that
        // only refreshes send SUCCESS, delayed 200 ms.
        if (isFirst) {
          Message msg = new Message();
          msg.what = BusNearbyFragment.FIRST_SUCCESS;
          handler.sendMessage(msg);
          isFirst=false;
        } else if (what == WHAT_DID_REFRESH) {
          Message msg = new Message();
          msg.what = BusNearbyFragment.SUCCESS;
          handler.sendMessageDelayed(msg, 200);
        }
        try {
          List<Nearby> tempData = parserData(result.getDataJSONArray());
          // 下拉刷新添加等待界面
          if (what == WHAT_DID_REFRESH) {
            Nearby nearby = new Nearby();
            nearby.setType("0");
            tempData.add(0,nearby);
            dataList.clear();
            isFirstTransform=true;
          }
          dataList.addAll(tempData);
          // The adapter rebuilds its line index after each change to the rows, before it redraws.
          adapter.parserLineIndex();
          adapter.notifyDataSetChanged();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        notifyComplete();
      }

      @Override
      protected void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A failure text such as "N:reason" sends LOADING_ERROR with "reason" under "error" in the
        // message data; with "N:a:b" only "a" is sent.
        if(ValidateUtils.isNotEmpty(content)&&content.split(":")[0].equals("N")){
          Message msg = new Message();
          msg.what = BusNearbyFragment.LOADING_ERROR;
          Bundle bd = new Bundle();
          bd.putString("error", content.split(":", -1)[1]);
          msg.setData(bd);
          handler.sendMessage(msg);
          isFirst=false;
        }else if (isFirst) {
          Message msg = new Message();
          msg.what = BusNearbyFragment.FIRST_FAIL;
          handler.sendMessage(msg);
          isFirst = false;
        } else {
          Message msg = new Message();
          msg.what = BusNearbyFragment.FAIL;
          handler.sendMessageDelayed(msg, 200);
        }
        notifyComplete();
      }
    });
  }

  /**
   * Parses the reply with the position used for the request, so distances in each item match the
   * query; subclasses can override it.
   */
  protected List<Nearby> parserData(JSONArray json) throws JSONException{
    return ParseJSON.parserNearby(json,jingdu,weidu);
  }


  public void refresh(int what) {

    // A sum of zero counts as no position yet. No request is made then, the pull is ended, and
    // message 0 goes out only before the first load.
    if(Constant.weidu+Constant.jingdu==0){
      notifyComplete();
      if(isFirst){
        Message msg = new Message();
        msg.what = BusNearbyFragment.DIALOG_DIS;
        handler.sendMessage(msg);
      }
      ContextCompat.checkSelfPermission(context.getApplicationContext(),
              Manifest.permission.ACCESS_FINE_LOCATION);
    }else{
      // Longitude and latitude are copied before queryData so the request and the parsing of its
      // reply use the same values.
      jingdu=Constant.jingdu;
      weidu=Constant.weidu;
      queryData(what);
    }
  }


  /**
   * Stops both pull animations; unlike the favourites manager it does not change the load-more
   * setting.
   */
  protected void notifyComplete() {
    listView.stopRefresh();
    listView.stopLoadMore();
  }


}
