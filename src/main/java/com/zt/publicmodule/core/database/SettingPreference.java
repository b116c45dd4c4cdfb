/*
 * Exposes the inherited Preferences store, under the name setting_preferencesdata, as typed
 * getters and setters for app settings: the signed-in user, cached life data, several date
 * strings, unread-notice flags, an auto-setting value, the chosen city code and a background URL.
 * Each getter passes its own default to the inherited getPref methods, so an unset key yields "",
 * false, 0, 15, "218" or null depending on the setting. Objects are stored as strings: User goes
 * through JsonUtil, and life data goes through JSONObject.toString on write and JsonUtil on read.
 * isHasNewMessage and isSetHasNewMessage fold several boolean flags into one answer.
 */
package com.zt.publicmodule.core.database;

import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class SettingPreference extends Preferences {
    private static final String PREFERENCES_NAME = "setting_preferencesdata";

    /**
     * The default for OPEN_REMEND, which getIsOpen returns when that key has never been written.
     */
    public final boolean FLAG = false;
    public final String OPEN_REMEND = "open_remend";
    public final String NOTICE_DATE = "notice_date";
    public final String DISCOVER_DATE = "discover_date";
    public final String ACTION_DATE = "action_date";

    public final String ATTREND_DATE = "attrend_date";
    public final String LIFE_DATE = "life_date";
    public final String LIFE_DATA = "life_data";
    public final String USER = "user";
    /**
     * The default that getVersionNum returns when no version has been saved.
     */
    public final int VERSION_NUM = 0;
    public final String VERSION = "version";
    public final String BACKGROUND = "background";

    public SettingPreference(DatabaseHelper db) {
        super(db, PREFERENCES_NAME);
    }

    public void setUser(User user) {
        // JsonUtil turns the user into a string, which is stored under the "user" key.
        setPrefString(USER, JsonUtil.setUserData(user));
    }

    public User getUser() {
        // Reads the stored string with a default of "" and hands it to JsonUtil.getUserData for
        // parsing.
        String str = getPrefString(USER, "");
        return JsonUtil.getUserData(str);
    }


    public String getLifeDate() {
        return getPrefString(LIFE_DATE, "");
    }

    public void setLifeDate(String date) {
        setPrefString(LIFE_DATE, date);
    }


    public void saveLifeDataDb(JSONObject lifeDb) {
        // Stores the whole JSON object as its string form, and getLifeDataList parses it back
        // through JsonUtil.
        setPrefString(LIFE_DATA, lifeDb.toString());
    }

    public List<AccessCooperate> getLifeDataList() {
        List<AccessCooperate> lifeDataList;
        String data = getPrefString(LIFE_DATA, "");
        // Returns null rather than an empty list when nothing has been saved, so callers must
        // check for null.
        if (!"".equals(data)) {
            lifeDataList = JsonUtil.getLifeDateList(data);
        } else {
            lifeDataList = null;
        }

        return lifeDataList;
    }


    public void setVersionNum(int version) {
        setPrefInt(VERSION, version);
    }

    public int getVersionNum() {
        return getPrefInt(VERSION, VERSION_NUM);
    }

    public void setAttrendDate(String date) {
        setPrefString(ATTREND_DATE, date);
    }

    public String getAttrendDate() {
        return getPrefString(ATTREND_DATE, "");
    }

    public void setNoticeDate(String date) {
        setPrefString(NOTICE_DATE, date);
    }

    public String getNoticeDate() {
        return getPrefString(NOTICE_DATE, "");
    }

    public void setActionDate(String date) {
        setPrefString(ACTION_DATE, date);
    }

    public String getActionDate() {
        return getPrefString(ACTION_DATE, "");
    }


    public void setDiscoverDate(String date) {
        setPrefString(DISCOVER_DATE, date);
    }

    public String getDiscoverDate() {
        return getPrefString(DISCOVER_DATE, "");
    }


    /*积分活动信息*/
    public static final String SCORE_ACTION_MESSAGE = "score_action_message";

    public void setActionMessage(boolean message) {
        setPrefBoolean(SCORE_ACTION_MESSAGE, message);
    }

    public boolean getActionMessage() {
        return getPrefBoolean(SCORE_ACTION_MESSAGE, false);
    }

    /*出行生活*/
    public static final String LIFE_MESSAGE = "life_message";

    public void setLifeMessage(boolean message) {
        setPrefBoolean(LIFE_MESSAGE, message);
    }

    public boolean getLifeMessage() {
        return getPrefBoolean(LIFE_MESSAGE, false);
    }

    /*有新版本提示*/
    public static final String UPDATE_MESSAGE = "update_message";

    public void setUpdateMessage(boolean message) {
        setPrefBoolean(UPDATE_MESSAGE, message);
    }

    public boolean getUpdateMessage() {
        return getPrefBoolean(UPDATE_MESSAGE, false);

    }

    public static final String ATTREND_MESSAGE = "attrend_message";

    public void setAttrendMessage(boolean message) {
        setPrefBoolean(ATTREND_MESSAGE, message);
    }

    public boolean getAttrendMessage() {
        return getPrefBoolean(ATTREND_MESSAGE, false);

    }

    public static final String SOFT_SET_MESSAGE = "soft_set_message";

    public void setSoftSetMessage(boolean message) {
        setPrefBoolean(SOFT_SET_MESSAGE, message);
    }

    public boolean getSoftSetMessage() {
        return getPrefBoolean(SOFT_SET_MESSAGE, false);
    }

    /*城市选择提醒*/
    public static final String CHOICE_CITY_MESSAGE = "choice_city_message";

    public void setChoiceCityMessage(boolean message) {
        setPrefBoolean(CHOICE_CITY_MESSAGE, message);
    }

    public boolean getChoiceCityMessage() {
        return getPrefBoolean(CHOICE_CITY_MESSAGE, false);
    }

    /**
     * The key is private, so callers go through autoSetting and getAutoSetting with the
     * AUTO_SETTING_* values 0, 10 or 15.
     */
    private static final String AUTO_SETTING = "auto_setting";
    public static final int AUTO_SETTING_NONE = 0;
    public static final int AUTO_SETTING_10 = 10;
    public static final int AUTO_SETTING_15 = 15;

    public void autoSetting(int m) {
        setPrefInt(AUTO_SETTING, m);
    }

    public int getAutoSetting() {
        // Defaults to AUTO_SETTING_15 (15) when never set, not to AUTO_SETTING_NONE.
        return getPrefInt(AUTO_SETTING, AUTO_SETTING_15);
    }


    /*选择的城市*/
    public static final String SET_CITY = "set_city";
    /*默认的城市编码*/
    public static final String DEFULT_CITY = "218";

    public void setCityCode(String city) {
        setPrefString(SET_CITY, city);
    }

    public String getCityCode() {
        // Falls back to DEFULT_CITY, "218", until a city code has been saved.
        return getPrefString(SET_CITY, DEFULT_CITY);
    }


    /*是否开启程序后第一次提醒更新*/
    public void setIsOpen(boolean isFirstTime) {
        setPrefBoolean(OPEN_REMEND, isFirstTime);
    }

    public boolean getIsOpen() {
        return getPrefBoolean(OPEN_REMEND, FLAG);
    }

    /*通知推送信息*/
    public static final String NOTICE_MESSAGE = "notice_message";

    public void setNoitceMessage(boolean message) {
        setPrefBoolean(NOTICE_MESSAGE, message);
    }

    public boolean getNoitceMessage() {
        return getPrefBoolean(NOTICE_MESSAGE, false);
    }



    /*背景图地址*/

    public void setBackgroundUrl(String url) {
        setPrefString(BACKGROUND, url);
    }

    public String getBackgroundUrl() {
        // The default is null, unlike the other string getters, so a missing URL must be checked
        // for null.
        return getPrefString(BACKGROUND, null);
    }


    public boolean isHasNewMessage() {
        // Returns true if the life, score-action or notice flag is set, or if isSetHasNewMessage
        // reports the update or city-choice flag; checking stops at the first true. The attrend
        // and soft-set flags are not consulted.
        if (getLifeMessage()) {
            return true;
        } else if (getActionMessage()) {
            return true;
        } else if (isSetHasNewMessage()) {
            return true;
        } else if (getNoitceMessage()) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isSetHasNewMessage() {
        // Groups only the update and city-choice flags, and isHasNewMessage includes this result
        // in its answer.
        if (getUpdateMessage()) {
            return true;
        } else if (getChoiceCityMessage()) {
            return true;
        } else {
            return false;
        }
    }


}
