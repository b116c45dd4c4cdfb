/*
 * asyncGetPoi runs a POI fetch on the given executor. On a pool thread it calls listener.onStart,
 * then getPoi, then onComplete with the bean, so the listener is invoked off the caller's thread.
 * getPoi returns null, so onComplete receives null.
 */
package com.oblaria.activities.app.trans;

import com.oblaria.activities.app.common.CityApi;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.concurrent.Executor;

public class TransHelper {
	public void asyncGetPoi(final Executor pool,final CityApi cityApi,final PoiParam param,final RequestListener<PoiBean> listener){
		pool.execute(new Runnable() {
			
			@Override
			public void run() {
				listener.onStart();
				PoiBean bean=getPoi(cityApi,param);
				listener.onComplete(bean);
			}
		});
	}
	
	public PoiBean getPoi(CityApi cityApi,PoiParam param)
	{
		return null;
	}
}
