/*
 * Logs the current user out. It clears the stored tokens, identity and real-name fields in
 * WbusPreferences, saves a User with blanked personal fields to the settings database, and resets
 * the payment preferences. getUser rebuilds that User from the JSON user info still held in
 * preferences, so exit must call it before the info is cleared. exit also empties the static
 * adMediaId and finally sets the static refad flag to true.
 */
package com.zt.wbus.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yd.launch.TaskLaunchManager;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserInfoBean;
import com.zt.publicmodule.core.util.WbusPreferences;

public class AppUserExit {

    public static boolean refad=false;
    public static String adMediaId="";


    public void exit(Context app) {
        adMediaId="";
        // This must run before setUserInfo("") below. Called later, getUser would find empty info
        // and return a User without the login name, nickname or real name.
        User u = getUser();
        WbusPreferences.getInstance().setAuthToken("");
        WbusPreferences.getInstance().setRefreshToken("");
        WbusPreferences.getInstance().setUserInfo("");
        WbusPreferences.getInstance().setLoginState(false);
        WbusPreferences.getInstance().setUSERID("");
        WbusPreferences.getInstance().setLoginAccountEntity(null);
        WbusPreferences.getInstance().setRideCardBag(true);
        WbusPreferences.getInstance().setRideCardShopBag(true);
        WbusPreferences.getInstance().setUserRealNamePhone("");
        WbusPreferences.getInstance().setUserRealNameId("");
        WbusPreferences.getInstance().setUserRealName("");
        u.setPhone("");
        u.setPassword("");
        u.setScore(0);
        u.setAddress("");
        u.setUserName("");
        u.setUserId("");
        u.setHeadImagePath("");
        u.setHeadIcon("");
        u.setScore(0);
        u.setSignDate("");

        // The saved User keeps loginName, nikeName and realName from getUser, because only the
        // phone, password, score, address, user name, id, head image, icon and sign date are
        // blanked.
        SettingPreference mSettingPreference = new SettingPreference(DatabaseHelper.getHelper(app));
        mSettingPreference.setUser(u);
        PayPreferences.getInstance(app).setPayMode("");
        PayPreferences.getInstance(app).setPayAfterChaanel("");
        PayPreferences.getInstance(app).setPayRideCardId("");
        PayPreferences.getInstance(app).setPayRideIsCheckOpencard(false);
        PayPreferences.getInstance(app).setPayRideQrcodeString("");
        PayPreferences.getInstance(app).setPayRideUsrId("");
        refad=true;
        // Clears the nickname held by TaskLaunchManager, passing a fixed app identifier and an
        // empty second value.
        new TaskLaunchManager.Builder().setNickName("").build().update("whgj-android","");
    }

    /**
     * Always returns a new User, never null. When the stored info is empty, only default fields
     * are set. Otherwise the fields are copied from the parsed UserInfoBean, and the head icon is
     * copied only when it is non-empty.
     */
    User getUser() {

        User user = new User();
        String authUserInfoStr = WbusPreferences.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(authUserInfoStr)) {
            Gson gson = new GsonBuilder().create();
            UserInfoBean authUserInfo = gson.fromJson(authUserInfoStr, UserInfoBean.class);

            if (!TextUtils.isEmpty(authUserInfo.getHeadIcon())) {
                user.setHeadIcon(authUserInfo.getHeadIcon());
            }

            user.setLoginName(authUserInfo.getLoginName());
            user.setNikeName(authUserInfo.getNikeName());
            user.setPhone(authUserInfo.getPhone());
            user.setRealName(authUserInfo.getRealName());
            user.setUserId(authUserInfo.getUserId());
        }

        return user;
    }
}
