/*
 * Keeps login state, tokens, user identity and per-user ride-card flags in one private
 * SharedPreferences file named by CONFIG, reached through a single instance created on first use.
 * Every write goes through the generic put methods, which commit at once through one shared
 * editor. The typed getters and setters wrap those with fixed keys and defaults. The account and
 * base-info objects are stored as Gson JSON strings, and base info is also cached in memory.
 * Ride-card flags are keyed by the stored user ID, so setUSERID must run before them for each user
 * to get separate flags.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.xiaoma.LoginInfo;
import com.zt.publicmodule.core.model.xiaoma.UserBaseInfo;

import java.util.List;

public class WbusPreferences {

    /**
     * Set by the first getInstance call and reused afterwards; nothing here resets it.
     */
    private static  WbusPreferences instance;
    private SharedPreferences preferences;
    /**
     * One editor is kept for the instance's lifetime and reused by every put method.
     */
    private SharedPreferences.Editor editor;
    private List<LoginInfo.ThridUserListEntity> mThridUserListEntities;

    /**

     * 登录对象
     */
    private static final String LOGIN_ACCOUNT = "wbus.loginAccount";
    /**
     * 用户基本信息
     */
    private static final String LOGIN_USER_BASE_INFO = "wbus.userBaseInfo";
    /**
     * Token
     */
    private static final String TOKEN = "wbus.token";

    /**
     * Name of the SharedPreferences file itself, not a key inside it.
     */
    private static final String CONFIG = "wbus.config";
    /**
     * 用户令牌
     */
    private static final String AUTHTOKEN = "wbus.token";
    /**
     * 刷新令牌
     */
    private static final String REFRESHTOKEN = "wbus.refresh.token";


    /**
     * 登陆（LOGIN) 弃置
     */
    private static final String LOGIN = "wbus.config.islogin";

    /**
     * 登陆(IFLOGIN)
     */
    private static final String IFLOGIN = "wbus.login";
    /**
     * 登陆类型
     */
    private static final String IFLOGIN_TYPE = "wbus.logintype";
    /**
     * 用户名
     */
    private static final String USERNAME = "wbus.usrname";
    /**
     * 个人名字
     */
    private static final String PERSONNAME = "wbus.personname";
    /**
     * 门户用户 用户ID
     */
    private static final String ID = "wbus.id";
    /**
     * 用户真实id
     */
    private static final String USERID = "wbus.usrid";


    /** 统一身份号OID(UCML_UserOID) */
    private static final  String OID =  "wbus.UCML_UserOID" ;
     /**
      * These public keys have no accessor here; callers read and write them through the generic
      * get and put methods.
      */
     public static final String UCML_DivisionOID = "wbus.UCML_DivisionOID";
     public static final String UCML_OrganizeOID = "wbus.UCML_OrganizeOID";
     public static final String OrgName = "wbus.OrgName";
     public static final String PostName = "wbus.PostName";



    /**
     * 用户信息
     */
    private static final String USERINFO = "wbus.usrinfo";
    /**
     * 用户密码
     */
    private static final String USER_PASS = "wbus.usr.pass";

    //真实姓名
    private static final String USER_REAL_NAME = "wbus.usr.real.name";
    //身份证
    private static final String USER_REAL_NAME_ID = "wbus.usr.real.name.id";
    //预留手机号
    private static final String USER_REAL_NAME_PHONE = "wbus.usr.real.name.id.phone";



    /**
     * Needs PublicApplication.getApplication() to return a Context already, so getInstance must
     * not be called before the application is set up.
     */
    private WbusPreferences(){
       preferences = PublicApplication.getApplication().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Lazy creation: the first call builds the instance, and every later call returns that same
     * object.
     */
    public static WbusPreferences getInstance(){
        if(instance == null){
            instance = new WbusPreferences();
        }
        return instance;
    }

    /**
     * commit() writes to disk synchronously before returning, so a value stored here can be read
     * back right away, even after a restart.
     */
    public void putString(String key, String value){
        editor.putString(key, value).commit();
    }

    public void putLong(String key, long value){
        editor.putLong(key, value).commit();
    }

    public void putInt(String key, int value){
        editor.putInt(key, value).commit();
    }

    /**
     * Returns defaultValue only when the key is absent; a stored empty string is returned as is.
     */
    public String getString(String key, String defaultValue){

        return preferences.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue){
        return preferences.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The Boolean argument is unboxed for the editor, so it must be non-null.
     */
    public void putBoolean(String key, Boolean b){

        editor.putBoolean(key, b).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * TOKEN and AUTHTOKEN hold the same key string, so setToken and setAuthToken overwrite one
     * shared entry, and getToken and getAuthtoken read it.
     */
    public String getToken(){
        return getString(TOKEN, "");
    }

    public void setToken(String s){
        putString(TOKEN, s);
    }

    public void setLoginState(boolean b){
        putBoolean(IFLOGIN, b);
    }

    public void setLoginType(int i){
        putInt(IFLOGIN_TYPE, i);
    }

    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    public boolean getLoginState(){
        return getBoolean(IFLOGIN, false);
    }

    public int getLoginType(){
        return getInt(IFLOGIN_TYPE, 0);
    }

    /**
     * Unlike the other string getters, this one falls back to "test" rather than an empty string
     * when no name is stored.
     */
    public String getUserName(){
        return getString(USERNAME, "test");
    }

    public void setUserName(String s){
        putString(USERNAME, s);
    }

    public String getPersonName(){
        return getString(PERSONNAME, "");
    }

    public void setPersonName(String s){
        putString(PERSONNAME, s);
    }

    public String getID(){
        return getString(ID, "");
    }

    public void setID(String s){
        putString(ID, s);
    }


    public String getUSERID(){
        return getString(USERID, "");
    }

    public void setUSERID(String s){
        putString(USERID, s);
    }

    public String getOID(){
        return getString(OID, "");
    }

    public void setOID(String s){
        putString(OID, s);
    }


    public void setAuthToken(String token) {
        this.putString(AUTHTOKEN, token);
    }

    public String getAuthtoken() {
        return getString(AUTHTOKEN,"");
    }

    public void setRefreshToken(String refreshToken) {
        this.putString(REFRESHTOKEN, refreshToken);
    }

    public String getRefreshtoken() {
        return getString(REFRESHTOKEN,"");
    }


    public void setUserInfo(String userList) {
        putString(USERINFO, userList);
    }

    public String getUserInfo() {
        return getString(USERINFO,"");

    }

    /**
     * Uses a bare literal key without the "wbus." prefix the other entries use.
     */
    public String getGuaranteeCompanyID() {
        return getString("GuaranteeCompanyID","");
    }

    public void putGuaranteeCompanyID(String guaranteeCompanyID) {
        putString("GuaranteeCompanyID", guaranteeCompanyID);
    }
    public void setUserPass(String setUserPass){
        putString(USER_PASS, setUserPass);
    }

    public String getUserPass(){
       return getString(USER_PASS, "");
    }



    /**
     * 卡包是否有修改
     */
    public void setRideCardBag(boolean bag){
        // The key is the user ID followed by the suffix; for user "42" it is "42wbus.ride.bag".
        // With no user ID stored, getUSERID returns "", and every logged-out state shares the key
        // "wbus.ride.bag".
        putBoolean(getUSERID() + RIDE_CARD_BAG, bag);
    }
    public boolean getRideCardBag(){
        // Defaults to true, so a user with no stored flag is treated as having a changed card bag.
        return getBoolean(getUSERID() + RIDE_CARD_BAG, true);
    }

    public final static String RIDE_CARD_BAG = "wbus.ride.bag";
    public final static String RIDE_CARD_SHOP_BAG = "wbus.ride.shop.bag";
    public final static String RIDE_CARD_ID = "wbus.ride.id";
    /**
     * 卡包是否有修改
     */
    public void setRideCardShopBag(boolean bag){
        putBoolean(getUSERID() + RIDE_CARD_SHOP_BAG, bag);
    }
    public boolean getRideCardShopBag(){
        return getBoolean(getUSERID() + RIDE_CARD_SHOP_BAG, true);
    }

    /**
     * 传递搜票id
     */
    public void setRideCardId(String id){
        // Not prefixed by user ID, so one value is shared across accounts.
        putString(RIDE_CARD_ID, id);
    }
    public String getRideCardId(){
        return getString(RIDE_CARD_ID, "");
    }

    /**
     * 最后展示广告的时间
     */
    public void setBuslineAdTime(long time){
        putLong(BUSLINE_AD, time);
    }
    public long getBuslineAdTime(){
        // A default of 0 means no ad time has ever been recorded.
        return getLong(BUSLINE_AD, 0);
    }

    private static final String BUSLINE_AD = "wbus.busline.ad";
    /**
     * 是否有新的上班卡票券
     */
    public void setHasNewRideCard(int hasNewRideCard){
        // Same per-user key scheme as the card-bag flags: the user ID is prepended to
        // HAS_NEW_RIDE_CARD.
        putInt(getUSERID() + HAS_NEW_RIDE_CARD, hasNewRideCard);
    }
    /**
     * 是否有新的上班卡票券
     */
    public int getNewRideCard(){
        return getInt(getUSERID() + HAS_NEW_RIDE_CARD, 0);
    }

    public final static String HAS_NEW_RIDE_CARD = "wbus.new.ride.id";
    /**
     * 是否有新的购票卡票券
     */
    public void setHasNewRideShopCard(int hasNewRideShopCard){
        putInt(getUSERID() + HAS_NEW_RIDE_SHOP_CARD, hasNewRideShopCard);
    }
    /**
     * 是否有新的购票卡票券
     */
    public int getNewRideShopCard(){
        return getInt(getUSERID() + HAS_NEW_RIDE_SHOP_CARD, 0);
    }

    public final static String HAS_NEW_RIDE_SHOP_CARD = "wbus.new.shop.ride.id";

    /**
     * debug 专用
     */
    private static final String DEBUG_IP = "debug.ip";
    public String getDebugIp() {
        return getString(DEBUG_IP, "");
    }

    public void setDebugIp(String ip) {
        putString(DEBUG_IP, ip);
    }

    private static final String DEBUG_PATH = "debug.path";

    public String getDebugPath() {
        return getString(DEBUG_PATH, "");
    }

    public void setDebugPath(String path) {
        putString(DEBUG_PATH, path);
    }



    private static final String DEBUG_CITY_CODE = "debug..citycode";
    public String getDebugCityCode() {
        return getString(DEBUG_CITY_CODE, "");
    }

    public void setDebugCityCode(String cityCode) {
        putString(DEBUG_CITY_CODE,cityCode);
    }

    public String getUserRealName() {
        return getString(USER_REAL_NAME, "");
    }

    public void setUserRealName(String realName) {
        putString(USER_REAL_NAME,realName);
    }

    public String getUserRealNamePhone() {
        return getString(USER_REAL_NAME_PHONE, "");
    }

    public void setUserRealNamePhone(String realNamePhone) {
        putString(USER_REAL_NAME_PHONE,realNamePhone);
    }
    public String getUserRealNameId() {
        return getString(USER_REAL_NAME_ID, "");
    }

    public void setUserRealNameId(String realNameId) {
        putString(USER_REAL_NAME_ID,realNameId);
    }

    /**
     * 获取账户对象
     */
    public LoginInfo.LoginAccountEntity getLoginAccountEntity() {
        // Starts from an empty entity, so callers get a non-null object when nothing is stored or
        // after clearLoginAccount. The result is not cached, and each call parses the JSON again.
        LoginInfo.LoginAccountEntity loginAccount = new LoginInfo.LoginAccountEntity();

        String accountJson = getString(LOGIN_ACCOUNT, "");
        if (!TextUtils.isEmpty(accountJson)) {
            Gson gson = new GsonBuilder().create();
            loginAccount = gson.fromJson(accountJson, LoginInfo.LoginAccountEntity.class);
        }
        return loginAccount;
    }

    /**
     * 设置账户对象
     */
    public void setLoginAccountEntity(LoginInfo.LoginAccountEntity loginAccount) {

        // A null argument stores an empty string, which getLoginAccountEntity then reads as
        // "nothing stored".
        if (loginAccount != null) {
            Gson gson = new GsonBuilder().create();
            String loginAccountJson = gson.toJson(loginAccount);
            putString(LOGIN_ACCOUNT, loginAccountJson);
        } else {
            putString(LOGIN_ACCOUNT, "");
        }
    }

    public String getLoginToken(){
        // Reads through the cached base info, so it reflects the last setUserBaseInfo in this
        // process, or the stored JSON on first access.
        return getUserBaseInfo().getLoginToken();
    }

    private UserBaseInfo mUserBaseInfo;
    /**
     * Parses the stored JSON only on the first call, or after clearUserBaseInfo. Later calls
     * return the same cached object, so mutating it changes what every caller sees, but it is not
     * saved until setUserBaseInfo.
     */
    public UserBaseInfo getUserBaseInfo(){
        if (mUserBaseInfo == null) {
            mUserBaseInfo = new UserBaseInfo();
            String userBaseInfoJson = getString(LOGIN_USER_BASE_INFO, "");
            // An empty stored value keeps the freshly created UserBaseInfo, so the cache is never
            // left null after this block.
            if (!TextUtils.isEmpty(userBaseInfoJson)) {
                Gson gson = new GsonBuilder().create();
                mUserBaseInfo = gson.fromJson(userBaseInfoJson, UserBaseInfo.class);
            }
        }
        return mUserBaseInfo;
    }

    public void setUserBaseInfo(UserBaseInfo userBaseInfo){
        // A null argument is ignored, leaving both the cache and the stored JSON unchanged;
        // clearUserBaseInfo is the way to remove them.
        if (userBaseInfo != null){
            // The cache is updated before the write, so getUserBaseInfo returns this same object
            // without parsing the JSON again.
            mUserBaseInfo = userBaseInfo;
            Gson gson = new GsonBuilder().create();
            String userBaseInfoJson = gson.toJson(userBaseInfo);
            putString(LOGIN_USER_BASE_INFO, userBaseInfoJson);
        }
    }
    public void clearLoginAccount(){
        // Equivalent to setLoginAccountEntity(null): the empty string makes the next
        // getLoginAccountEntity return a new empty entity.
        putString(WbusPreferences.LOGIN_ACCOUNT,"");
    }


    public void clearUserBaseInfo(){
        // Dropping the cache is needed because getUserBaseInfo would otherwise keep returning the
        // old object. After this, the next call rebuilds an empty UserBaseInfo from the empty
        // stored string.
        mUserBaseInfo = null;
        putString(WbusPreferences.LOGIN_USER_BASE_INFO,"");
    }


}
