/*
 * Serves as the application object: onCreate publishes the instance, starts a five-thread pool,
 * builds the API helpers, reads the version and the manifest app key, opens the writable database
 * with its four table controllers and sets up the ad library. Screens then reach these through
 * getInstance or getContext, and the favorite, history and line-cache methods pass the single
 * database handle, plus the current city id for city-scoped queries, to those controllers.
 * Settings live in AppConfig preferences, with the city read lazily on first use and cached in
 * fields until setCity changes it.
 */
package com.oblaria.activities.app.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.oblaria.activities.app.base.BaseBaiduApplication;
import com.oblaria.activities.app.common.CityApi;
import com.oblaria.activities.app.common.CityController;
import com.oblaria.activities.app.common.CommonApiHelper;
import com.oblaria.activities.app.fav.FavLineDB;
import com.oblaria.activities.app.fav.FavLineEntity;
import com.oblaria.activities.app.fav.FavStopDB;
import com.oblaria.activities.app.fav.FavStopEntity;
import com.oblaria.activities.app.history.HistoryDB;
import com.oblaria.activities.app.history.HistoryEntity;
import com.oblaria.activities.app.line.LineHelper;
import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.newline.db.LineCacheDB;
import com.oblaria.activities.app.stop.StopHelper;
import com.oblaria.activities.app.storage.DBHelper;
import com.oblaria.activities.app.utils.ImageAsyncTask;
import com.oblaria.activities.app.utils.NetAsyncTask;
import com.oblaria.activities.app.utils.NetCallBack;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.utils.DisplayUtils;
import com.calnotia.android.tools.utils.XLog;
import com.yg.calnotia.ad.AdManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends BaseBaiduApplication {
	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	public static AppContext mInstance = null;
	private String appKey;
	private int versionCode = 0;
	private String versionName = "";

	private CommonApiHelper commonHelper;
	private LineHelper lineHelper;
	private StopHelper stopHelper;
	private static Executor mPool = null;

	// db
	private SQLiteDatabase db = null;

	// db controller
	private FavLineDB favl;
	private FavStopDB favs;
	private HistoryDB hist;
	private LineCacheDB cacheDB;

	private String cityId;
	private String cityName;

	/**
	 * One second before the epoch, so the first checkLastTime call, and the first after
	 * resetLastTime, is always more than a second later and returns false.
	 */
	private final int DEFAULT_LAST_TIME = -1000;
	private long lastTime = DEFAULT_LAST_TIME;

	@Override
	public void onCreate() {
		super.onCreate();
		XLog.DEBUG = true;
		mInstance = this;
		// Shared by every caller of getExecutorPool; at most five tasks run at once and further
		// tasks wait in the pool's queue.
		mPool = Executors.newFixedThreadPool(5);

		// helper
		lineHelper = new LineHelper();
		stopHelper = new StopHelper();
		commonHelper = new CommonApiHelper();

		PackageManager pm = getPackageManager();
		// If the package lookup fails the exception is only printed, leaving versionCode at 0,
		// versionName empty and appKey null.
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
			versionName = packInfo.versionName;
			ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			appKey = appInfo.metaData.getString("APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		hist = new HistoryDB();
		favl = new FavLineDB();
		favs = new FavStopDB();
		cacheDB = new LineCacheDB();

		DBHelper dbh = new DBHelper(this, hist, favl, favs, cacheDB);
		// The helper receives all four table controllers before the database is opened; this
		// writable handle stays open until onTerminate.
		db = dbh.getWritableDatabase();

		Map<String, String> ads_init_params = new HashMap<String, String>();
		// The ad library gets the screen width and height as decimal strings.
		ads_init_params.put("width", DisplayUtils.getScreenWidth(this) + "");
		ads_init_params.put("height", DisplayUtils.getScreenHeight(this) + "");
		AdManager.init(this, ads_init_params);
		// 24 * 60 * 60 * 1000 is one day in milliseconds, 86,400,000.
		AdManager.FRESH_PERIOD = 24 * 60 * 60 * 1000;
		AdManager.AD_CLOSE_BTN_RES_ID = R.drawable.yg_ad_ic_close;
		AdManager.AD_DETAIL_LAYOUT_RES_ID = R.layout.ad_activity_detail;
		AdManager.AD_DETAIL_TEXT_RES_ID = R.id.yg_ad_detail;
	}
	
	/**
	 * Requests the ad list for this app key, takes picUrl from the first entry of data.adlist,
	 * stores it in AppConfig.INDEX_IMAGE and starts downloading it; a null response is ignored,
	 * and malformed JSON or an empty list ends in a caught JSONException that leaves INDEX_IMAGE
	 * unchanged.
	 */
	public void addPic() {
		NetAsyncTask homePicAsyncTask = new NetAsyncTask(new NetCallBack() {

			@Override
			public void getJson(String json) {
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						JSONObject datatObject = object.getJSONObject("data");
						JSONArray jsonArray = datatObject.getJSONArray("adlist");
						JSONObject jsonObject = jsonArray.getJSONObject(0);

						AppConfig.INDEX_IMAGE = jsonObject.getString("picUrl");
						new ImageAsyncTask().execute(AppConfig.INDEX_IMAGE);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}, AppConfig.GET);

		// The query carries the app key read in onCreate, so this must run after the application
		// has been created.
		homePicAsyncTask.execute("http://www.ads-server.example/manage/ads.do?catelog=-1&appId=" + AppContext.getInstance().getAppKey());
	}
	

	@Override
	public void onTerminate() {
		this.db.close();
		super.onTerminate();
	}

	public static AppContext getInstance() {
		return mInstance;
	}

	public static AppContext getContext(Context applicationContext) {
		// Throws ClassCastException if the application context is not an AppContext.
		return (AppContext) applicationContext.getApplicationContext();
	}

	/**
	 * The lock covers only reading the field; database calls made with the returned handle run
	 * outside it.
	 */
	public synchronized SQLiteDatabase getDB() {
		return db;
	}

	public String getAppKey() {
		return appKey;
	}

	public CityApi getCityApi() {
		// The returned API depends on the current city id, so it changes after setCity.
		return CityController.getCityApi(getCityId());
	}

	public static Executor getExecutorPool() {
		return mPool;
	}

	public LineHelper getLineHelper() {
		return lineHelper;
	}

	public StopHelper getStopHelper() {
		return stopHelper;
	}

	public CommonApiHelper getCommonHelper() {
		return commonHelper;
	}

	public void resetLastTime() {
		lastTime = DEFAULT_LAST_TIME;
	}

	/**
	 * Returns true when called less than 1000 ms after the recorded time and records the current
	 * time only when returning false; e.g. with lastTime 10,000, a call at 10,400 returns true and
	 * keeps 10,000, while a call at 11,200 returns false and records 11,200.
	 */
	public boolean checkLastTime() {
		boolean is_about_to_expire = false;
		if (System.currentTimeMillis() - lastTime < 1000) {
			is_about_to_expire = true;
		} else {
			lastTime = System.currentTimeMillis();
		}
		return is_about_to_expire;
	}

	/* -----------------------------DB----------------------------- */
	public boolean isFavLineExist(FavLineEntity entity) {
		return favl.exists(getDB(), entity);
	}

	public void insertFavLine(FavLineEntity entity) {
		favl.insert(getDB(), entity);
	}

	public void deleteFavLine(FavLineEntity entity) {
		favl.delete(getDB(), entity);
	}

	public List<FavLineEntity> queryAllLine() {
		// Favorite lines, favorite stops and history are listed and cleared for the current city
		// only.
		return favl.queryAll(getDB(), getCityId());
	}

	public boolean isFavStopExist(FavStopEntity entity) {
		return favs.exists(getDB(), entity);
	}

	public void insertFavStop(FavStopEntity entity) {
		favs.insert(getDB(), entity);
	}

	public void deleteFavStop(FavStopEntity entity) {
		favs.delete(getDB(), entity);
	}

	public List<FavStopEntity> queryAllStop() {
		return favs.queryAll(getDB(), getCityId());
	}

	public boolean isHistExist(HistoryEntity entity) {
		return hist.exists(getDB(), entity);
	}

	public void updateHist(HistoryEntity entity) {
		hist.update(getDB(), entity);
	}

	public void insertHist(HistoryEntity entity) {
		hist.insert(getDB(), entity);
	}

	public void clearHist() {
		hist.clear(getDB(), getCityId());
	}

	public List<HistoryEntity> queryAllHist() {
		return hist.queryAll(getDB(), getCityId());
	}

	public boolean isCacheAvailable(String line_code, String direction) {
		boolean is_cache_available = false;
		// Available only if a cached row exists for this city, line and direction and its stored
		// time falls on today's calendar date in the device time zone; e.g. a row saved at 23:50
		// no longer counts at 00:10 the next day.
		LineDetail cache = cacheDB.queryLineDetail(getDB(), getCityId(), line_code, direction);
		if (cache != null) {
			Calendar cache_date = Calendar.getInstance();
			cache_date.setTimeInMillis(cache.getTime());
			Calendar current_date = Calendar.getInstance();
			if (cache_date.get(Calendar.YEAR) == current_date.get(Calendar.YEAR)
					&& cache_date.get(Calendar.MONTH) == current_date.get(Calendar.MONTH)
					&& cache_date.get(Calendar.DAY_OF_MONTH) == current_date
							.get(Calendar.DAY_OF_MONTH)) {
				is_cache_available = true;
			}
		}
		return is_cache_available;
	}

	public LineRTResult queryLineRTResult(String code, String direction) {
		return cacheDB.query(getDB(), getCityId(), code, direction);
	}

	public void insertLineRTResult(LineRTResult result) {
		cacheDB.uniqueInsert(getDB(), result);
	}

	public AppConfig getAppConfig() {
		return AppConfig.getAppConfig(this);
	}

	private void initCityProperty() {
		String city_property = getAppConfig().getString(AppConfig.KEY_CITY_PROPERTY,
				AppConfig.DEFAULT_CITY_PROPERTY);

		// Splits the stored value on ":" into id then name, e.g. "000:" plus a name gives id
		// "000"; only the first two parts are used.
		String[] tmp = city_property.split(AppConfig.CITY_PROPERTY_SEP);
		this.cityId = tmp[0];
		this.cityName = tmp[1];
	}

	public String getCityId() {
		// Loaded from preferences on first use, after which the cached field is returned until
		// setCity replaces it.
		if (this.cityId == null) {
			initCityProperty();
		}
		return this.cityId;
	}

	public String getCityName() {
		if (this.cityName == null) {
			initCityProperty();
		}
		return this.cityName;
	}

	public boolean setCity(String id, String name) {
		boolean isSuccess = false;
		// The fields change only after the preference commit succeeds, so memory and storage
		// agree; on failure the previous city stays in effect and false is returned.
		if (getAppConfig().setProp(AppConfig.KEY_CITY_PROPERTY, id + AppConfig.CITY_PROPERTY_SEP + name)) {
			this.cityId = id;
			this.cityName = name;
			isSuccess = true;
		}
		return isSuccess;
	}

	public String getShareInfo() {
		return getAppConfig().getString(AppConfig.KEY_SHARE_INFO, AppConfig.DEFAULT_SHARE_INFO);
	}

	public boolean setShareInfo(String shaerInfo) {
		return getAppConfig().setProp(AppConfig.KEY_SHARE_INFO, shaerInfo);
	}

	public int getRefreshPeriod() {
		return getAppConfig().getInt(AppConfig.KEY_FRESH_PERIOD, AppConfig.DEFAULT_FRESH_PERIOD);
	}
	
	public boolean setRefreshPeriod(int time) {
		return getAppConfig().setProp(AppConfig.KEY_FRESH_PERIOD, time);
	}

	public boolean isShowAll() {
		// True for any stored value other than "N", e.g. "Y"; an absent key reads as "N" and gives
		// false.
		return !getAppConfig().getString(AppConfig.KEY_SHOW_ALL, AppConfig.DEFAULT_SHOW_ALL).equals(AppConfig.DEFAULT_SHOW_ALL);
	}

	public boolean setShowAll(String showAll) {
		return getAppConfig().setProp(AppConfig.KEY_SHOW_ALL, showAll);
	}

	public boolean isGuideshown(String guideName) {
		// True only when the stored value equals "Y"; an absent key reads as "N" and gives false.
		return getAppConfig().getString(guideName, AppConfig.DEFAULT_GUIDE_STATE).equals(AppConfig.DEFAULT_GUIDE_SHOWN);
	}

	public boolean setGuideShown(String guideName) {
		return getAppConfig().setProp(guideName, AppConfig.DEFAULT_GUIDE_SHOWN);
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
