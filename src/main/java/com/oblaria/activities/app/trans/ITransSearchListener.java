/*
 * Callback that receives the SDK's transit route result on success, or a bare failure signal.
 */
package com.oblaria.activities.app.trans;

import com.baidu.mapapi.MKTransitRouteResult;

public interface ITransSearchListener {
	public void onGetTransitRouteSucc(MKTransitRouteResult result);
	public void onGetTransitRouteFailed();
}
