/*
 * Starts a bus-line live query and, when stops come back, opens the line detail screen with the
 * parsed lists; it also picks the stop nearest a location and builds distance-from-destination
 * offsets. Both query methods follow the same path: show a loading dialog, send one request with a
 * current-seconds timestamp, parse live buses and stops from the reply, then close the dialog and
 * start the activity. The dialog is the shared state between the request and its callbacks:
 * navigation happens only while it is still showing, and each error path dismisses it.
 */
package com.zt.wbus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.VolleyError;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.widget.LoadingDialog;
import com.zt.wbus.service.CollectedUpateService;
import com.zt.wbus.ui.BusLineDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BusUtil {
	
	private static final double DISTANCE = 500d;

	/**
	 * Queries the line by id and sends the parsed line, stop name and live and stop lists to the
	 * detail screen. On an empty stop list, a failure, or a parse exception, no screen is opened.
	 */
	public static void query(final Context context,final String id,final String stop, double lat,double lon,final DatabaseHelper dbHelper){
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		// The same seconds value goes both to the request and to the live-bus parser.
		final String time = PubFun.getCurrentTimeSecond()+"";
		NetApi.firstQueryBusLive(context, id,"1", lat, lon, time, new NetResponseListener(context,true) {
			@Override
			protected void onSuccess(NetResponseResult response) {
				try {
					List<BusLive> busLiveList = new ArrayList<>();
					List<BusStop> busStopList = new ArrayList<>();
					busLiveList = ParseJSON.paserLiveForNearBy(response,time);
					busStopList = ParseJSON.paserStop(response,context,dbHelper,id);
					// An empty stop list is treated as a bad reply: the dialog closes and a long
					// toast is shown instead of navigating.
					if(busStopList.size() > 0){
						BusLine getline = ParseJSON.paserBusLine(response);
						Intent i = new Intent(context, BusLineDetailActivity.class);
						i.putParcelableArrayListExtra("busLiveList", (ArrayList<? extends Parcelable>) busLiveList);
						i.putParcelableArrayListExtra("busStopList", (ArrayList<? extends Parcelable>) busStopList);
						i.putExtra("line", getline);
						i.putExtra("stopName",stop);
						// "line" is always put even when null, but "BeBus" and "id2" are added
						// only for a parsed line.
						if(getline!=null){
							i.putExtra("BeBus", getline);
							i.putExtra("id2", getline.getId2());
						}
						if(context != null
								&& !((Activity)context).isFinishing()){
							// Starting the activity only while the dialog is still showing means
							// that once the dialog is gone, the reply no longer navigates.
							if(loadingDialog.isShowing()){
								loadingDialog.dismiss();
								context.startActivity(i);
							}
						}
					}else{
						loadingDialog.dismiss();
						Toast.makeText(context,"网络异常！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				super.onErrorResponse(arg0);
				if(context != null
						&& !((Activity)context).isFinishing()){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				// The timeout toast is shown even when the activity is finishing; only the dismiss
				// is guarded.
				Toast.makeText(context, "网络超时" ,
						Toast.LENGTH_SHORT).show();
			}
			
			@Override
			protected void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if(context != null
						&& !((Activity)context).isFinishing()){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				// A null or empty failure message gives no toast at all.
				if(strMsg != null && !strMsg.equals("")){
					Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Like query, but takes an already known line, parses live buses with paserLive, and after
	 * opening the detail screen also starts CollectedUpateService with the same line and stop
	 * name.
	 */
	public static void queryCollected(final Context context,final BusLine busLine,final String stop, double lat,double lon,final DatabaseHelper dbHelper){
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		// A null line returns here, after the dialog is shown and before any request is sent.
		if(busLine == null){
			return;
		}
		final String time = PubFun.getCurrentTimeSecond()+"";
		NetApi.firstQueryBusLive(context, busLine.getLineId(),"1", lat, lon, time, new NetResponseListener(context,true) {
			@Override
			protected void onSuccess(NetResponseResult response) {
				try {
					List<BusLive> busLiveList = new ArrayList<>();
					List<BusStop> busStopList = new ArrayList<>();
					busLiveList = ParseJSON.paserLive(response,time);
					busStopList = ParseJSON.paserStop(response,context,dbHelper,busLine.getLineId());
					if(busStopList.size() > 0){
						Intent i = new Intent(context, BusLineDetailActivity.class);
						i.putParcelableArrayListExtra("busLiveList", (ArrayList<? extends Parcelable>) busLiveList);
						i.putParcelableArrayListExtra("busStopList", (ArrayList<? extends Parcelable>) busStopList);
						i.putExtra("line", busLine);
						i.putExtra("stopName",stop);
						if(context != null
								&& !((Activity)context).isFinishing()){
							if(loadingDialog.isShowing()){
								loadingDialog.dismiss();
								context.startActivity(i);
								Intent intent = new Intent(context,CollectedUpateService.class);
								intent.putExtra("line", busLine);
								intent.putExtra("stopName",stop);
								context.startService(intent);
							}
						}
					}else{
						loadingDialog.dismiss();
						Toast.makeText(context,"网络异常！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				super.onErrorResponse(arg0);
				if(context != null
						&& !((Activity)context).isFinishing()){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				Toast.makeText(context, "网络超时" ,
						Toast.LENGTH_SHORT).show();
			}
			
			@Override
			protected void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if(context != null
						&& !((Activity)context).isFinishing()){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				if(strMsg != null && !strMsg.equals("")){
					Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Returns the stop closest to location by straight-line distance, skipping stops whose
	 * latitude and longitude sum to zero. The first stop's distance is the starting bound, with
	 * NaN coordinates read as 0. Because the test is <=, ties go to the later stop: distances 300,
	 * 200, 200 end on the third stop. If no stop is picked, the last stop is returned.
	 */
	public static BusStop getNearbyStop(LatLng location, List<BusStop> std){
		if(std == null){
			return null;
		}
		double shortdis = 0;
		BusStop bs = null;
		LatLng ll = null;
		ll = new LatLng(Double.isNaN(std.get(0).getWeidu()) ? 0 : std.get(0).getWeidu(), Double.isNaN(std.get(0).getJingdu())? 0 :
			std.get(0).getJingdu());
		shortdis = AMapUtils.calculateLineDistance(location, ll);
		for (BusStop busStop : std) {
			if(busStop.getWeidu()+busStop.getJingdu()==0){
				continue;
			}
			LatLng bl = new LatLng(busStop.getWeidu(), busStop.getJingdu());
			double distance = AMapUtils.calculateLineDistance(location, bl);
			if(distance <= shortdis){
				shortdis = distance;
				bs = busStop;
			}
		}
		if(bs == null){
			bs = std.get(std.size() - 1);
		}
		return bs;
	}
	
	/**
	 * For positions 1 to topOrBottom, collects each one's absolute distance from destination;
	 * topOrBottom 4 and destination 2 give [1, 0, 1, 2], and topOrBottom 0 or less gives an empty
	 * list.
	 */
	public static List<Integer> transformStop(int topOrBottom,int destination){
		List<Integer> ss = new ArrayList<>();
		int cs = 0;
		for(int i = 1;i <= topOrBottom;i++){
			cs = destination - i;
			if(cs < 0){
				cs = -cs;
			}
			ss.add(cs);
		}
		return ss;
	}
}
