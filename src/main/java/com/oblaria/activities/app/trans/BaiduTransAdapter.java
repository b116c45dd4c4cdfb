/*
 * Adapts Baidu MKSearch transit-route search to ITransSearch. The constructor binds a new MKSearch
 * to the map manager with a listener, and either search overload sends a transit query for the
 * given city. The SDK answers through onGetTransitRouteResult, which forwards the raw
 * MKTransitRouteResult or a failure to the caller's ITransSearchListener. All other callbacks do
 * nothing.
 */
package com.oblaria.activities.app.trans;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.calnotia.android.tools.utils.XLog;

public class BaiduTransAdapter implements ITransSearch {
	private MKSearch mSearch;

	public BaiduTransAdapter(BMapManager bmm,final ITransSearchListener listener) {
		mSearch = new MKSearch();
		_init(bmm,listener);
	}

	private void _init(BMapManager bmm,final ITransSearchListener listener) {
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
			public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				// A nonzero error or a null result counts as failure. On success the SDK result
				// object is passed on unchanged.
				if (error != 0 || res == null) {
					listener.onGetTransitRouteFailed();
				} else {
					listener.onGetTransitRouteSucc(res);
				}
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
	public void search(String city,double startLng, double startLat, double destLng,
			double destLat) {
		XLog.v(startLng, startLat, destLng, destLat);
		MKPlanNode stNode = new MKPlanNode();
		// Start and end are given as coordinates: degrees times 1E6, truncated, with latitude
		// first, so 31.23 becomes 31230000.
		stNode.pt = new GeoPoint((int) (startLat * 1E6), (int) (startLng * 1E6));
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = new GeoPoint((int) (destLat * 1E6), (int) (destLng * 1E6));
		this.mSearch.transitSearch(city, stNode, enNode);
	}

	@Override
	public void search(String city,String start, String dest) {
		XLog.v(city,start, dest);
		// Start and end are given only by name here, so the SDK must resolve them within the city.
		MKPlanNode stNode = new MKPlanNode();
		stNode.name = start;
		MKPlanNode enNode = new MKPlanNode();
		enNode.name = dest;
		this.mSearch.transitSearch(city, stNode, enNode);
	}

}
