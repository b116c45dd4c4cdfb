/*
 * Callback that receives either the converted list of found stops or a bare failure signal.
 */
package com.oblaria.activities.app.trans;

import com.oblaria.activities.app.stop.BaseStopEntity;

import java.util.List;

public interface IPoiSearchListener {
	public void onGetPoiSucc(List<BaseStopEntity> poiList);
	public void onGetPoiFailed();
}
