/*
 * Names the preference keys, their defaults and a few app-wide constants, and wraps one private
 * SharedPreferences file behind a lazily created singleton. Writes go through a single shared
 * editor and are committed synchronously right away, and reads return the caller's default when a
 * key is absent.
 */
package com.oblaria.activities.app.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class AppConfig {
	public static final int GET = 1;
	public static final int POST = 2;

	/**
	 * 欢迎界面显示时长
	 */
	public static final long WELCONE_IMAGE_TIME = 2000;

	/**
	 * 是否展示引导图片
	 */
	public static final String DEFAULT_GUIDE_STATE = "N";
	/**
	 * Value written under a guide key once that guide has been shown; a key still absent reads as
	 * the default "N" and counts as not shown.
	 */
	public static final String DEFAULT_GUIDE_SHOWN = "Y";

	/**
	 * 刷新周期
	 */
	public static final int DEFAULT_FRESH_PERIOD = -1;
	/**
	 * Preference key for the refresh period; -1 is returned when nothing has been stored under it.
	 */
	public static final String KEY_FRESH_PERIOD = "key_fresh_period";

	public static int LEFT_POSITON = -1;

	/**
	 * 图片地址
	 */
	public static final String SD_PATH_IMG = Environment.getExternalStorageDirectory() + "/wbus/";
	/**
	 * Holds the URL of the start image once it has been fetched, and stays empty until then.
	 */
	public static String INDEX_IMAGE = "";

	private final String APP_CONFIG_FILE_NAME = "com.wbus.data.shared";
	/**
	 * Created by the first getAppConfig call and kept for the life of the process, so later calls
	 * ignore their context argument.
	 */
	private static AppConfig appConfig = null;

	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;

	private AppConfig(Context context) {
		preferences = context.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);

		// One editor is kept and reused by every setProp call.
		editor = preferences.edit();
	}

	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig(context);
		}
		return appConfig;
	}

	/**
	 * Commits every pending change in the shared editor, not only the named key, and returns
	 * whether the write reached storage.
	 */
	private boolean commit(String key) {
		boolean result = false;

		result = editor.commit();

		return result;
	}

	public boolean setProp(String name, String value) {
		editor.putString(name, value);
		return commit(name);
	}

	public boolean setProp(String name, int value) {
		editor.putInt(name, value);
		return commit(name);
	}

	public String getString(String name, String defaultValue) {
		return preferences.getString(name, defaultValue);
	}

	public int getInt(String name, int defaultValue) {
		return preferences.getInt(name, defaultValue);
	}

	/**
	 * 市切换
	 */
	public static final String DEFAULT_CITY_PROPERTY = "000" + AppConfig.CITY_PROPERTY_SEP + "武汉";
	public static final String KEY_CITY_PROPERTY = "key_city_property";
	/**
	 * Joins city id and name in the stored city string, e.g. "000" and a name become "000:" plus
	 * that name; the default city value above is built with it.
	 */
	public static final String CITY_PROPERTY_SEP = ":";

	/**
	 * 分享
	 */
	public static final String DEFAULT_SHARE_INFO = "想知道公交车什么时候到站？下载“智能公交”手机软件，实时公交信息由你掌握。智慧城市，智能公交。下载地址 http://www.bus-app.example ";
	public static final String KEY_SHARE_INFO = "key_shared_info";

	/**
	 * 是否显示全部
	 */
	public static final String DEFAULT_SHOW_ALL = "N";
	public static final String KEY_SHOW_ALL = "key_show_all";

	public static final String KEY_GUIDE1_STATE = "key_guide1_state";
	public static final String KEY_GUIDE2_STATE = "key_guide2_state";
}
