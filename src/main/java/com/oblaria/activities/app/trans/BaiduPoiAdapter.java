/*
 * Adapts the Baidu map SDK's MKSearch to the IPoiSearch interface. The constructor binds a new
 * MKSearch to the map manager with a listener, and each search call starts a keyword or nearby
 * query. The SDK later reports results through onGetPoiResult, where they are converted into
 * BaseStopEntity objects and passed to the caller's IPoiSearchListener. Every other search
 * callback here is left empty.
 */
package com.oblaria.activities.app.trans;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class BaiduPoiAdapter implements IPoiSearch {
	private MKSearch mSearch;

	public BaiduPoiAdapter(BMapManager bmm,IPoiSearchListener listener) {
		mSearch = new MKSearch();
		_init(bmm,listener);
		
		// The page capacity is a static MKSearch setting, not tied to this instance; each result
		// page holds up to 20 POIs.
		MKSearch.setPoiPageCapacity(20);

	}
	
	public List<BaseStopEntity> MKPoiResultToList(ArrayList<MKPoiInfo> list)
	{
		List<BaseStopEntity> poiList=new ArrayList<BaseStopEntity>();
		for(MKPoiInfo poiInfo:list){
			BaseStopEntity entity=new BaseStopEntity();
			entity.setId(poiInfo.uid);
			entity.setName(poiInfo.name);
			// The SDK stores coordinates as integers scaled by 1E6, so 116397428 becomes
			// 116.397428 degrees.
			entity.setLng(poiInfo.pt.getLongitudeE6()/1E6);
			entity.setLat(poiInfo.pt.getLatitudeE6()/1E6);
			
			poiList.add(entity);
		}
		return poiList;
	}

	private void _init(BMapManager bmm,final IPoiSearchListener listener) {
		mSearch.init(bmm, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// Any nonzero error code, a missing result or a missing POI list is reported as a
				// single failure, with no detail passed on.
				if (error != 0 || res == null||res.getAllPoi()==null) {
					listener.onGetPoiFailed();
				} else {
					listener.onGetPoiSucc(MKPoiResultToList(res.getAllPoi()));
				}
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int iError) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetRGCShareUrlResult(String arg0, int arg1) {

			}
		});
	}

	@Override
	public void search(String city, String key) {
		XLog.v(city,key);
		this.mSearch.poiSearchInCity(city,key);
	}

	@Override
	public void search(String city, double lng, double lat) {
		XLog.v(city,""+lng,""+lat);
		// Degrees are scaled by 1E6 and truncated to int, so 39.9087 becomes 39908700, and
		// GeoPoint takes latitude first. The city is only logged here; the query looks for the
		// bus-stop keyword within radius 1000 of the point.
		this.mSearch.poiSearchNearBy("公交车站", new GeoPoint((int)(lat*1E6), (int)(lng*1E6)), 1000);
	}

}
