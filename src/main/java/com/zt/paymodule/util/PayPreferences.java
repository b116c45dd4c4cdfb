/*
 * Wraps one SharedPreferences file as a process-wide singleton, with generic typed get/put methods
 * and named accessors for pay-ride settings. Every write goes through the single Editor created in
 * the constructor and is committed at once, so the value is stored by the time a setter returns.
 * Reads fall back to the caller's default, or to fixed defaults in the named getters.
 */
package com.zt.paymodule.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PayPreferences {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static final String CONFIG = "wbus.config"; //公共的Xml

    //-----------------------------------Key
    private static final String PAY_AFTER_CHAANEL = "wbus.config.pay.ride.channel";
    private static final String PAY_RIDE_ISEHECK_OPENCARD = "wbus.config.pay.ride.isopencard";
    private static final String PAY_MODE = "wbus.config.pay.mode";
    private static final String PAY_RIDE_FIRST = "wbus.config.pay.ride.first";

    /**
     * These are the ride identity keys. Their getters return an empty string when nothing has been
     * stored.
     */
    private static final String PAY_RIDE_USR_ID = "wbus.config.pay.ride.usrid";
    private static final String PAY_RIDE_CARD_ID = "wbus.config.pay.ride.cardid";
    private static final String PAY_RIDE_QRCODE_STRING = "wbus.config.pay.ride.qrcodestring";

    private static PayPreferences instance;

    private PayPreferences(Context c) {
        preferences = c.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Only the first caller's Context builds the instance. Later calls return that instance and
     * ignore their argument.
     */
    public static PayPreferences getInstance(Context c) {
        if (instance == null) {
            instance = new PayPreferences(c);
        }
        return instance;
    }

    public void putString(String key, String val) {
        // commit() writes synchronously, and its success flag is dropped.
        editor.putString(key, val).commit();
    }

    public void putInt(String key, int val) {
        editor.putInt(key, val).commit();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    /**
     * The boxed Boolean is unboxed for the Editor, so a null val throws NullPointerException.
     */
    public void putBoolean(String key, Boolean val) {
        editor.putBoolean(key, val).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }


    public void setPayRideIsCheckOpencard(boolean b) {
        putBoolean(PAY_RIDE_ISEHECK_OPENCARD, b);
    }

    /**
     * Returns false when the value was never set.
     */
    public boolean getPayRideIsCheckOpencard() {
        return getBoolean(PAY_RIDE_ISEHECK_OPENCARD, false);
    }

    /**
     * Returns "2" until setPayMode has stored a value.
     */
    public String getPayMode() {
        return getString(PAY_MODE, "2");
    }

    public void setPayMode(String mode) {
        putString(PAY_MODE, mode);
    }

    public String getPayRideUsrId(){
        return getString(PAY_RIDE_USR_ID,"");
    }

    public void setPayRideUsrId(String usrid){
        putString(PAY_RIDE_USR_ID,usrid);
    }

    public String getPayRideCardId(){
        return getString(PAY_RIDE_CARD_ID,"");
    }

    public void setPayRideCardId(String cardid){
        putString(PAY_RIDE_CARD_ID,cardid);
    }

    public String getPayRideQrcodeString(){
        return getString(PAY_RIDE_QRCODE_STRING,"");
    }

    public void  setPayRideQrcodeString(String qrcodestring){
        putString(PAY_RIDE_QRCODE_STRING,qrcodestring);
    }

    /**
     * Returns an empty string until setPayAfterChaanel stores a channel.
     */
    public String getPayAfterChaanel(){
        return getString(PAY_AFTER_CHAANEL,"");
    }

    public void setPayAfterChaanel(String channel){
        putString(PAY_AFTER_CHAANEL,channel);
    }
}
