/*
 * Keeps the SDK's settings in one lazily created singleton. Each value is written through HDSPUtil
 * under a fixed key, and most values are also held in an instance field that the getter fills from
 * storage on first read. A field counts as unloaded while it holds its zero, empty or -1 sentinel,
 * so caching that sentinel makes the next getter read storage again. User id and channel are
 * handed to YdUserDataStorage: putConfig feeds it, and getVirtualUserId falls back on it. destroy
 * drops both singletons so their caches refill from storage.
 */
package com.yd.base.helper;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.util.HDSPUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 广告数据存储工具类
 */
public class HDBaseDataStorage {

    /**
     * Set once by getInstance and cleared by destroy, after which the next getInstance builds a
     * fresh object with empty caches.
     */
    private static HDBaseDataStorage instance;

    private String userId;
    private String tzUserId;
    private int widthPixel;
    private int sdkType;
    private int dialogTime;
    private boolean isChecked;
    private String nickName;
    private String domain;
    private String domainVersion;
    private String masterColor;
    private int debug;
    private String marker;
    /**
     * For the three video fields, -1 marks a value not yet loaded from storage, since 0 is a
     * meaningful stored value for them.
     */
    private int adVideoErrorNum = -1;
    private int adVideoTimeout = -1;
    private int adVideoCurrentErrorNum = -1;

    public static HDBaseDataStorage getInstance() {
        // The outer check skips locking once the object exists; the inner check stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HDBaseDataStorage.class) {
                if (instance == null) {
                    instance = new HDBaseDataStorage();
                }
            }
        }
        return instance;
    }


    /**
     * 是否获取激活百度统计
     */
    public boolean isActivateBaiDuAnalyse() {
        return HDSPUtil.getInstance().getBoolean("Z,GF4xn?ZDF6", false);
    }

    public void putActivateBaiDuAnalyse(boolean activate){
        HDSPUtil.getInstance().putBoolean("Z,GF4xn?ZDF6", activate);
    }



    /**
     * 缓存视频当前错误次数
     */
    public int getAdVideoCurrentErrorNum() {
        // Stored default is 0. After clearAdVideoConfig stores -1, this caches -1 and returns it,
        // and keeps rereading storage until addAdVideoCurrentErrorNum writes a real count.
        if(adVideoCurrentErrorNum == -1){
            adVideoCurrentErrorNum = HDSPUtil.getInstance().getInt("8bU6fHCc#co@",0);
        }
        return adVideoCurrentErrorNum;
    }
    // 清除上一天的视频统计参数
    public void clearAdVideoConfig(){
        // Dropping the cached count first makes the next getAdVideoCurrentErrorNum read storage
        // again.
        adVideoCurrentErrorNum = -1;
        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is the day of the month (1 to 31), so the reset runs on the first call of
        // each new day. The same day number in a later month does not reset: a call on the 5th of
        // February and the next one on the 5th of March leave the count alone.
        int date = calendar.get(Calendar.DATE);
        if (HDSPUtil.getInstance().getInt("b>r46sk.qidt", -1) != date) {
            HDSPUtil.getInstance().putInt("b>r46sk.qidt", date);
            // Stores -1 rather than 0; addAdVideoCurrentErrorNum treats -1 as a fresh start and
            // turns it into 1.
            HDSPUtil.getInstance().putInt("8bU6fHCc#co@",-1);
        }
    }

    public void addAdVideoCurrentErrorNum(){
        // Loads the stored value when not cached, then increments it. From -1 (just reset) it
        // would become 0, so it is raised to 1.
        adVideoCurrentErrorNum = getAdVideoCurrentErrorNum() + 1;
        if(adVideoCurrentErrorNum < 1){
            adVideoCurrentErrorNum = 1;
        }
        HDSPUtil.getInstance().putInt("8bU6fHCc#co@",adVideoCurrentErrorNum);
    }

    /**
     * 缓存视频查询错误次数
     */
    public int getAdVideoErrorNum() {
        // Falls back to 3 when nothing is stored.
        if(adVideoErrorNum == -1){
            adVideoErrorNum = HDSPUtil.getInstance().getInt("rtngm[9.K2sz",3);
        }
        return adVideoErrorNum;
    }

    public void putAdVideoErrorNum(int adVideoErrorNum) {
        // Zero is replaced by 3, the same value the getter uses as its default, so this setter
        // never stores a limit of zero.
        if(adVideoErrorNum == 0){
            adVideoErrorNum = 3;
        }
        this.adVideoErrorNum = adVideoErrorNum;
        HDSPUtil.getInstance().putInt("rtngm[9.K2sz", adVideoErrorNum);
    }

    /**
     * 视频播放 缓存间隔
     */
    public int getAdVideoTimeout() {
        // Falls back to 15 when nothing is stored.
        if(adVideoTimeout == -1){
            adVideoTimeout = HDSPUtil.getInstance().getInt("o;7XYBoiGb{2",15);
        }
        return adVideoTimeout;
    }

    public void putAdVideoTimeout(int adVideoTimeout) {
        // Zero is stored as -1, which is also the unloaded sentinel. The next getAdVideoTimeout
        // therefore reads storage, gets the stored -1 and returns -1 instead of the default 15.
        if(adVideoTimeout == 0){
            adVideoTimeout = -1;
        }
        this.adVideoTimeout = adVideoTimeout;
        HDSPUtil.getInstance().putInt("o;7XYBoiGb{2", adVideoTimeout);
    }

    public int getSdkType() {
        // Zero marks unloaded, so a stored type of 0 is read from storage again on every call.
        if(sdkType == 0){
            sdkType = HDSPUtil.getInstance().getInt("(+4ZV}%xR2H(qR$W");
        }
        return sdkType;
    }

    public void putSdkType(int sdkType) {
        this.sdkType = sdkType;
        HDSPUtil.getInstance().putInt("(+4ZV}%xR2H(qR$W", sdkType);
    }

    public int getWidthPixel() {
        if (widthPixel == 0) {
            widthPixel = HDSPUtil.getInstance().getInt("2c*p$AHgUc3Nqs");
        }
        return widthPixel;
    }

    public void putWidthPixel(int widthPixel) {
        this.widthPixel = widthPixel;
        HDSPUtil.getInstance().putInt("2c*p$AHgUc3Nqs", widthPixel);
    }


    public String getMarker() {
        // An empty marker counts as unloaded and is fetched from storage again on each call.
        if (TextUtils.isEmpty(marker)) {
            marker = HDSPUtil.getInstance().getString("K#WrJs*tf4Cg3p");
        }
        return marker;
    }

    public void putMarker(String marker) {
        this.marker = marker;
        HDSPUtil.getInstance().putString("K#WrJs*tf4Cg3p", marker);
    }


    /**
     * 是否为Debug环境
     */
    public boolean isDebug() {
        // 2 means debug and any other value means not debug; 0 means nothing was set in this
        // instance. In that case storage is read on every call without caching, and its default 3
        // gives false.
        if(debug == 0){
            return HDSPUtil.getInstance().getInt("]FBV3z7?UHTdfX",3) == 2;
        }
        return debug == 2;
    }

    /**
     * 设置Debug环境
     */
    public void setDebug(int debug) {
        this.debug = debug;
        HDSPUtil.getInstance().putInt("]FBV3z7?UHTdfX",debug);
    }

    /**
     * 缓存横幅样式
     */
    public void putStyle(HDStylePoJo stylePoJo) {
        // getStyle only recovers a style when this toString output is JSON with the keys
        // isImmersion, masterColor and statusBarColor; otherwise it returns null.
        HDSPUtil.getInstance().putString("q6J+a.nhTQxL7E", stylePoJo.toString());
    }

    /**
     * 获取缓存横幅样式
     */
    public HDStylePoJo getStyle() {
        // Not cached: each call reads and parses storage again. An empty entry or unparsable text
        // gives null, and missing keys become false or an empty string through the opt getters.
        String json = HDSPUtil.getInstance().getString("q6J+a.nhTQxL7E");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isImmersion = jsonObject.optBoolean("isImmersion");
            String masterColor = jsonObject.optString("masterColor");
            String statusBarColor = jsonObject.optString("statusBarColor");
            return new HDStylePoJo(isImmersion, masterColor, statusBarColor);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取样式主色调
     *
     * @return 默认蓝色
     */
    public String getMasterColor() {
        // Resolved once, then cached. The result is the style's color when present and accepted by
        // Color.parseColor, else the default blue #2887FF. For example, a stored "2887FF" without
        // the hash is rejected by parseColor and replaced with the default.
        if (TextUtils.isEmpty(masterColor)) {
            HDStylePoJo stylePoJo = HDBaseDataStorage.getInstance().getStyle();
            if (stylePoJo == null) {
                masterColor = "#2887FF";
            } else {
                masterColor = stylePoJo.getMasterColor();
                if (TextUtils.isEmpty(masterColor)) {
                    masterColor = "#2887FF";
                }
            }
            try {
                // Used only as a validity check: the parsed value is discarded, and any exception
                // swaps in the default.
                Color.parseColor(masterColor);
            } catch (Exception e) {
                masterColor = "#2887FF";
            }

        }
        return masterColor;
    }

    /**
     * 缓存配置
     */
    public void putConfig(HDConfigPoJo configPoJo) {
        // Stores the config's toString text, then takes the user id from vuid, with null or empty
        // becoming "". Channel and id are passed to YdUserDataStorage, which caches and persists
        // both. A config without vuid therefore leads getVirtualUserId to fall back to the device
        // id.
        HDSPUtil.getInstance().putString("vq2Qh,N[twr6iN", configPoJo.toString());
        String channel = configPoJo.channel;
        String vuid = configPoJo.vuid;
        this.userId = TextUtils.isEmpty(vuid) ? "" : vuid;
        YdUserDataStorage.getInstance().putChannel(channel);
        YdUserDataStorage.getInstance().putVuid(this.userId);
    }

    public String getVirtualUserId() {
        // Lookup order: cached id, then stored vuid, then YdUserDataStorage's device id. The
        // device id is itself empty when no channel is known, so the result may be empty.
        if (TextUtils.isEmpty(userId)) {
            userId = YdUserDataStorage.getInstance().getVuid();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = YdUserDataStorage.getInstance().getDeviceId();
        }
        return userId;
    }

    public String getTzVirtualUserId() {
        if (TextUtils.isEmpty(tzUserId)) {
            // Reads the same stored entry that YdUserDataStorage.putVuid writes. The cached copy
            // keeps underscores, while the returned value has each underscore turned into a
            // hyphen, so a_b_c becomes a-b-c.
            tzUserId = HDSPUtil.getInstance().getString("[EUDffFJ6qjt7{", "");
        }
        return tzUserId.replace("_","-");
    }

    public String getChannel() {
        return YdUserDataStorage.getInstance().getChannel();
    }


    // activity 代码检测模式下   是否回调点击监听
    public boolean isChecked() {
        // Only a false cache triggers a read. Once true is seen it stays cached, while false is
        // reread from storage on every call.
        if (!isChecked) {
            isChecked = HDSPUtil.getInstance().getBoolean("9p;NMghN$K9LMj", false);
        }
        return isChecked;
    }

    public void putChecked(boolean isChecked) {
        this.isChecked = isChecked;
        HDSPUtil.getInstance().putBoolean("9p;NMghN$K9LMj", isChecked);
    }

    /**
     * 缓存系统步数传感值
     */
    public void setLastSystemStepCounts(long counts) {
        // The step count and its timestamp are kept directly in storage with no field cache, and
        // their getters return 0 when nothing is stored.
        HDSPUtil.getInstance().putLong("D*/tKu==9}B=x3DR", counts);
    }

    /**
     * 获取上次获取到的系统步数传感值
     */
    public long getLastSystemStepCounts() {
        return HDSPUtil.getInstance().getLong("D*/tKu==9}B=x3DR", 0L);
    }

    /**
     * 缓存系统步数时间
     */
    public void setLastSystemStepTimestamp(long timestamp) {
        HDSPUtil.getInstance().putLong("a>2DD.*+]D[6hZhy", timestamp);
    }

    /**
     * 获取系统步数传感值 步数统计起始时间
     */
    public long getLastSystemStepTimestamp() {
        return HDSPUtil.getInstance().getLong("a>2DD.*+]D[6hZhy", 0L);
    }




    //启动页 是否开启跳过按钮
    public boolean isEnabledClose() {
        return HDSPUtil.getInstance().getBoolean("nbvdkwg]F8W%3t", false);
    }

    public void putEnabledClose(boolean enabledClose) {
        HDSPUtil.getInstance().putBoolean("nbvdkwg]F8W%3t", enabledClose);
    }

    //视频关闭时间
    public int getVideoCloseTime() {
        return HDSPUtil.getInstance().getInt("#7]nuHAahp3zBe", 0);
    }

    public void putVideoCloseTime(int videoCloseTime) {
        HDSPUtil.getInstance().putInt("#7]nuHAahp3zBe", videoCloseTime);
    }


    public void putDomain(String domain) {
        this.domain = domain;
        HDSPUtil.getInstance().putString("Hc9Geu*hHAX?8A", domain);
    }

    public String getDomain() {
        if (TextUtils.isEmpty(domain)) {
            // A fixed default address is returned and cached when no domain has been stored.
            domain = HDSPUtil.getInstance().getString("Hc9Geu*hHAX?8A", "https://api.adserver.example");
        }
        return domain;
    }


    //版本号
    public void putDomainVersion(String domainVersion) {
        this.domainVersion = domainVersion;
        HDSPUtil.getInstance().putString("n}inGBYq6A8pd+", domainVersion);
    }


    //弹窗时间
    public void putDialogTime(int dialogTime) {
        this.dialogTime = dialogTime;
        HDSPUtil.getInstance().putInt("zar9/;&p[@Yo8D>L", dialogTime);
    }

    public int getDialogTime() {
        // A non-zero cached time is returned directly. Otherwise storage is read with 0 as the
        // fallback, and the result is not cached.
        if(dialogTime != 0){
            return dialogTime;
        }
        return HDSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L",dialogTime);
    }



    public String getDomainVersion() {
        if (TextUtils.isEmpty(domainVersion)) {
            // Falls back to a fixed default version string when none is stored.
            domainVersion = HDSPUtil.getInstance().getString("n}inGBYq6A8pd+", "1.4");
        }
        return domainVersion;
    }


    public void putNickName(String nickName) {
        this.nickName = nickName;
        HDSPUtil.getInstance().putString("ffE8@mEp8Yv$", nickName);
    }

    public String getNickName() {
        if (TextUtils.isEmpty(nickName)) {
            nickName = HDSPUtil.getInstance().getString("ffE8@mEp8Yv$");
        }
        return nickName;
    }



    /**
     * Builds a new object on each call, with deviceType and osType fixed at 1 and screenSize
     * written as the first and second entries of getScreenPx joined by x, such as 1080x2340.
     * Anything thrown by putOpt or HDDeviceUtil propagates to the caller.
     */
    public JSONObject getDeviceInfoJsonObject() throws Exception {
        JSONObject device = new JSONObject();
        device.putOpt("deviceType", 1);
        device.putOpt("osType", 1);
        device.putOpt("osVersionInt", Build.VERSION.SDK_INT);
        device.putOpt("osVersion", HDDeviceUtil.getDeviceSystemVersion());
        device.putOpt("brand", HDDeviceUtil.getDeviceBrand());
        device.putOpt("vendor", HDDeviceUtil.getDeviceMANUFACTURER());
        device.putOpt("model", HDDeviceUtil.getModel());
        device.putOpt("imei", HDDeviceUtil.getImei());
        device.putOpt("androidId", HDDeviceUtil.getAndroidID());
        device.putOpt("mac", HDDeviceUtil.getMacAddress());
        device.putOpt("imsi", HDDeviceUtil.getIMSI());
        device.putOpt("dpi", HDDeviceUtil.dpi());
        int[] screenPx = HDDeviceUtil.getScreenPx();
        device.putOpt("screenSize", screenPx[0] + "x" + screenPx[1]);
        device.putOpt("orientation", HDDeviceUtil.getOrientation());
        device.putOpt("serialNo", HDDeviceUtil.getSerialNumber());
        String networkType = HDDeviceUtil.getNetworkType();
        int type;
        // Maps the network code strings "1" to "5" to ints; any other string becomes -1.
        switch (networkType) {
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
            case "3":
                type = 3;
                break;
            case "4":
                type = 4;
                break;
            case "5":
                type = 5;
                break;
            default:
                type = -1;
                break;
        }
        // 网络类型映射为上报的 connectionType
        switch (type){
            // Code 1 is reported as 100, codes 2 to 5 shift down by one to 1 to 4, and anything
            // else is 0. For example, "3" becomes type 3 and then connectionType 2.
            case 1: {
                device.putOpt("connectionType", 100);
                break;
            }
            case 2: {
                device.putOpt("connectionType", 1);
                break;
            }
            case 3: {
                device.putOpt("connectionType", 2);
                break;
            }
            case 4: {
                device.putOpt("connectionType", 3);
                break;
            }
            case 5: {
                device.putOpt("connectionType", 4);
                break;
            }
            default: {
                device.putOpt("connectionType", 0);
                break;
            }
        }
        device.putOpt("ipv4", HDDeviceUtil.getIpAddress());
        device.putOpt("operateType", HDDeviceUtil.getOperators());

        // App details go into a nested object under the key app.
        JSONObject appInfo = new JSONObject();
        appInfo.putOpt("applicationId", HDDeviceUtil.getMyPackageName());
        appInfo.putOpt("versionName", HDDeviceUtil.getVersionName());
        appInfo.putOpt("label", HDDeviceUtil.getAppName());
        device.putOpt("app", appInfo);
        return device;
    }

    /**
     * Drops both singletons while the stored values remain, so later getInstance calls start with
     * empty caches that refill from storage.
     */
    public void destroy() {
        YdUserDataStorage.getInstance().destory();
        instance = null;
    }
}
