/*
 * Coordinates the ad cache and its display. init opens a writable SQLite database with the three
 * table helpers and stores the context and the common request parameters; stop closes the
 * database. initAdView either refreshes a placement from the server, when its stored record is
 * missing or older than FRESH_PERIOD, or rebuilds it from the database, and in both cases it
 * downloads any images missing from the external cache directory before filling the view. init
 * must run before initAdView, getCacheDir or the image helpers, since they use db and mContext.
 */
package com.yg.calnotia.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.calnotia.android.tools.net.http.RequestListener;
import com.calnotia.android.tools.utils.XLog;
import com.yg.calnotia.ad.cache.AD_DBHelper;
import com.yg.calnotia.ad.cache.AdDetailDB;
import com.yg.calnotia.ad.cache.AdDetailEntity;
import com.yg.calnotia.ad.cache.AdListDB;
import com.yg.calnotia.ad.cache.AdListEntity;
import com.yg.calnotia.ad.cache.AdPoiDB;
import com.yg.calnotia.ad.cache.AdPoiEntity;
import com.yg.calnotia.ad.cache.FileHelper;
import com.yg.calnotia.ad.net.AdPoiBean;
import com.yg.calnotia.ad.net.AdPoiParam;
import com.yg.calnotia.ad.net.AdPoiResult;
import com.yg.calnotia.ad.ui.YG_AdView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdManager {
	public static final String version = "0.0.1";
	public static final String AD_DIR_NAME = "ads/";

	private static SQLiteDatabase db;
	private static Context mContext;
	/**
	 * AdHelper merges this into every request; init(Context, Map) replaces it with the caller's
	 * own map object.
	 */
	private static Map<String, String> commonParam;
	static {
		commonParam = new HashMap<String, String>();
	}

	/**
	 * 广告详情页的背景图ID
	 */
	public static int AD_DETAIL_LAYOUT_RES_ID;
	
	/**
	 * 广告详情页的关闭按钮图
	 */
	public static int AD_CLOSE_BTN_RES_ID;
	
	/**
	 * 广告详情页的广告内容显示控件的ID
	 */
	public static int AD_DETAIL_TEXT_RES_ID;

	/**
	 * 获取广告信息的接口
	 */
	public static final String URL_GET_ADS_LIST = "http://api.example/manage/ads"
			+ ".do";
	/**
	 * 获取广告详细页数据的接口
	 */
	public static final String URL_GET_ADS_DETAIL = null;

	/**
	 * 广告上报的接口
	 */
	public static final String URL_REPORT_ADS = null;

	/**
	 * 初始化，必须先调用此方法
	 * 
	 * @param context
	 *            请传入ApplicationContext
	 */
	public static void init(Context context) {
		// Also used by getCacheDir to locate the external cache directory.
		mContext = context;
		AD_DBHelper DBHelper = new AD_DBHelper(mContext, adDetailDB,
				adListDB, adPoiDB);
		// One connection serves every cache read and write, including the writes made on request
		// threads.
		db = DBHelper.getWritableDatabase();
	}

	public static void init(Context context, Map<String, String> param) {
		commonParam = param;
		init(context);
	}
	
	public static Map<String, String> getParam() {
		return commonParam;
	}

	/**
	 * 在程序退出时调用此方法释放资源
	 */
	public static void stop() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Only checks the mounted state; getCacheDir can still return null.
	 */
	public static boolean isCacheAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static String getCacheDir() {
		File cacheDir = mContext.getExternalCacheDir();
		if (cacheDir == null) {
			return null;
		}
		// mkdir creates only this last "ads" folder, whose parent is the cache directory the
		// system just returned.
		String path = cacheDir.getPath() + "/" + AD_DIR_NAME;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return path;
	}

	public static void initAdView(final YG_AdView adView, final String poi,
			final String cityId) {
		// Without mounted storage, nothing is shown and no request is made.
		if (!isCacheAvailable()) {
			XLog.v("ExternalStorage is unavailable");
			return;
		}
		final AdPoiEntity poiEntity = adPoiDB.queryByPoiId(db, poi);
		// Created on the calling thread, so that thread needs a Looper, and handleMessage runs
		// there. Message 0 carries a freshly fetched AdPoiResult; message 1 carries a list rebuilt
		// from the cache, using the poiEntity read above.
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					AdManager.initView(adView, poi, cityId,
							(AdPoiResult) msg.obj);
					break;
				case 1:
					AdManager.initView(adView, poi, cityId,
							poiEntity.isCloseable(), poiEntity.getShowType(),
							(List<AdDetailEntity>) msg.obj);
					break;
				}
			}

		};
		// With FRESH_PERIOD at 86,400,000 ms, a record updated 25 hours (90,000,000 ms) ago is
		// fetched again, while one updated 23 hours ago is served from the cache.
		if (poiEntity == null
				|| FRESH_PERIOD <= System.currentTimeMillis()
						- poiEntity.getUpdateTime()) {
			XLog.v("load new ad");
			final AdPoiParam param = new AdPoiParam(poi, cityId);
			AdHelper.asyncGetPoiInfo(param, new RequestListener<AdPoiBean>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(final AdPoiBean result) {
					if (result.checkAvailble()) {
						final AdPoiResult res = result.resolve();
						final AdPoiEntity newPoiEntity = res.getAdPoiEntity();
						// This runs on the request thread; the transaction makes the delete and
						// re-insert of placement, list and detail rows take effect together or not
						// at all.
						db.beginTransaction();
						try {
							adPoiDB.delete(db, poi);
							adPoiDB.insert(db, poi,
									newPoiEntity.getCloseFlag(),
									newPoiEntity.getShowType());
							// Old list rows for this placement and city are dropped, then one list
							// row and one detail row are written for each ad.
							adListDB.delete(db, poi, cityId);
							for (final AdDetailEntity entity : res.getAdList()) {
								adListDB.insert(db, poi, entity.getId(), cityId);
								adDetailDB.insert(db, entity);
							}
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
						boolean downloadSucc = true;
						for (AdDetailEntity detail : res.getAdList()) {
							if (!existImage(detail.getPicUrl())) {
								XLog.v("download image:", detail.getPicUrl());
								// &= does not short-circuit, so every missing image is still tried
								// after a failure, but any failure means no message is sent and
								// the view stays unfilled for this call.
								downloadSucc &= downloadAndSaveImage(detail
										.getPicUrl());
							}
						}
						if (downloadSucc) {
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							msg.obj = res;
							mHandler.sendMessage(msg);
						}
					} else {
						XLog.v("get ad list failed");
					}
				}

			});
		} else {
			XLog.v("load cache ad");
			final List<AdDetailEntity> adList = new LinkedList<AdDetailEntity>();
			// Each cached list row is joined to its detail row, keeping the order queryByPoiId
			// returns.
			List<AdListEntity> poiAds = adListDB.queryByPoiId(db, poi, cityId);
			boolean downloadFlag = false;
			for (AdListEntity entity : poiAds) {
				AdDetailEntity detail = adDetailDB.queryByAdId(db,
						entity.getAdId());
				if (!existImage(detail.getPicUrl())) {
					downloadFlag = true;
				}
				adList.add(detail);
			}
			// The download thread starts only when at least one image is missing; otherwise the
			// view is filled at once on the calling thread.
			if (downloadFlag) {
				new Thread() {
					@Override
					public void run() {
						boolean downloadSucc = true;
						for (AdDetailEntity detail : adList) {
							if (!existImage(detail.getPicUrl())) {
								XLog.v("download image:", detail.getPicUrl());
								downloadSucc &= downloadAndSaveImage(detail
										.getPicUrl());
							}
						}
						if (downloadSucc) {
							XLog.v("download succ");
							Message msg = mHandler.obtainMessage();
							msg.what = 1;
							msg.obj = adList;
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			} else {
				initView(adView, poi, cityId, poiEntity.isCloseable(),
						poiEntity.getShowType(), adList);
			}
		}
	}

	private static void initView(final YG_AdView adView, String poi,
			String cityId, boolean closeable, String showType,
			List<AdDetailEntity> adList) {
		adView.setPoi(poi);
		adView.setCityId(cityId);
		// Placement "-1" is never closeable, whatever the stored flag says.
		if ("-1".equals(poi)) {
			adView.init(false, showType, adList);
		} else {
			adView.init(closeable, showType, adList);
		}
	}

	private static void initView(final YG_AdView adView, String poi,
			String cityId, AdPoiResult result) {
		AdPoiEntity newPoiEntity = result.getAdPoiEntity();
		initView(adView, poi, cityId, newPoiEntity.isCloseable(),
				newPoiEntity.getShowType(), result.getAdList());
	}

	public static boolean existImage(String picUrl) {
		// existImage, downloadAndSaveImage and loadImage all map a URL to the same file name
		// through FileHelper, so a file saved by one is the file the others check and read.
		String imageName = FileHelper.getNameFromUrl(picUrl);
		return FileHelper.isExist(AdManager.getCacheDir(), imageName);
	}

	public static boolean downloadAndSaveImage(String picUrl) {
		Bitmap bm = AdHelper.downloadImage(picUrl);
		String imageName = FileHelper.getNameFromUrl(picUrl);
		return FileHelper.saveImage(bm, AdManager.getCacheDir(), imageName);
	}

	public static Bitmap loadImage(String picUrl) {
		String imageName = FileHelper.getNameFromUrl(picUrl);
		return FileHelper.loadImage(AdManager.getCacheDir(), imageName);
	}

	// 以下是广告缓存相关的变量
	/**
	 * 广告缓存的自动刷新周期，默认间隔24小时刷新
	 */
	public static long FRESH_PERIOD = 86400000;

	/**
	 * These are created when the class loads, so they already exist when init passes them to
	 * AD_DBHelper.
	 */
	static AdDetailDB adDetailDB = new AdDetailDB();
	static AdListDB adListDB = new AdListDB();
	static AdPoiDB adPoiDB = new AdPoiDB();

}
