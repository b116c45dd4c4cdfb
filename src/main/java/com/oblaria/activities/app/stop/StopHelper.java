package com.oblaria.activities.app.stop;

import com.oblaria.activities.app.common.CityApi;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.concurrent.Executor;

/**
 * Each async method runs on the given Executor, so onStart and onComplete are called on that
 * thread. Views must be touched only after switching to the UI thread.
 */
public class StopHelper {
	/**
	 * 根据站点名称模糊匹配站点
	 * 
	 * @param pool
	 * @param cityApi
	 * @param param
	 * @param listener
	 */
	public void asyncGetStopMatched(Executor pool, final CityApi cityApi,
			final StopMatchedParam param,
			final RequestListener<StopMatchedBean> listener) {
		pool.execute(new Runnable() {

			@Override
			public void run() {
				// There is no try/catch, so if the request throws, onComplete is never called
				// after onStart.
				listener.onStart();
				StopMatchedBean bean = getStopMatched(cityApi,
						param);
				listener.onComplete(bean);
			}
		});
	}

	/**
	 * 根据站点名称模糊匹配站点
	 * 
	 * @param cityApi
	 * @param param
	 * @return
	 */
	public StopMatchedBean getStopMatched(CityApi cityApi,
			StopMatchedParam param) {
		// Blocking network call. Run it off the main thread, as asyncGetStopMatched does.
		StopMatchedBean bean = cityApi
				.requestStopMatchedBean(cityApi.queryStopByName(param.getParams()));

		return bean;
	}

	/**
	 * 获取站点详情
	 * 
	 * @param pool
	 * @param cityApi
	 * @param param
	 * @param listener
	 */
	public void asyncGetStopDetail(Executor pool, final CityApi cityApi,
			final StopDetailParam param,
			final RequestListener<StopDetailBean> listener) {
		pool.execute(new Runnable() {

			@Override
			public void run() {
				listener.onStart();
				StopDetailBean bean = getStopDetail(cityApi, param); 
				listener.onComplete(bean);
			}
		});
	}

	/**
	 * 获取站点详情
	 * 
	 * @param cityApi
	 * @param param
	 * @return
	 */
	public StopDetailBean getStopDetail(CityApi cityApi, StopDetailParam param) {
		// Blocking, same as getStopMatched.
		StopDetailBean bean = cityApi
				.requestStopDetailBean(cityApi.queryStopDetailById(param.getParams()));

		return bean;
	}

	/**
	 * 根据地理位置获取附近站点
	 * 
	 * @param pool
	 * @param cityApi
	 * @param param
	 * @param listener
	 */
	public void asyncGetStopNearby(Executor pool, final CityApi cityApi,
			final StopNearbyParam param,
			final RequestListener<StopNearbyBean> listener) {
		pool.execute(new Runnable() {

			@Override
			public void run() {
				listener.onStart();
				StopNearbyBean bean = getStopNearby(cityApi, param); 
				listener.onComplete(bean);
			}
		});
	}

	/**
	 * 根据地理位置获取附近站点
	 * 
	 * @param cityApi
	 * @param param
	 * @return
	 */
	public StopNearbyBean getStopNearby(CityApi cityApi, StopNearbyParam param) {
		StopNearbyBean bean = cityApi
				.requestStopNearbyBean(cityApi.queryStopNearby(param.getParams()));

		return bean;
	}
}
