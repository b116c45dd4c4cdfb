/*
 * Gathers fixed service addresses, the city code, tuning numbers and request/result codes. It also
 * holds mutable static state that pages and services share through this class: the current
 * location, payment-page order fields, pending arrival notifications and the last transfer result.
 * Apart from noticeMap, these are plain statics with no locking, so each holds whatever was
 * written last and is lost when the process ends. The helpers map life-service parameter codes to
 * names and turn on a translucent status bar on Android 4.4 and later.
 */
package com.zt.publicmodule.core.Constant;

import android.app.Activity;
import android.app.Notification;
import android.os.Build;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局常量和运行时共享的数据
 */
public class Constant {

    /** 实时公交服务地址，后面接城市编码和查询路径（或加密后的路径） */
    public static final String NEW_HOST = "http://bus.example/bus/";

    /** 实时公交服务器的根地址（NEW_HOST 所在的服务器），用户收藏和积分接口 /quser/web/ 在它下面 */
    public static final String HOST = "http://bus.example";

    /** 城市编码，与本地线路表、站点表的后缀一致 */
    public static final String CITY_CODE = "218";

    /** 应用基本信息 */
    public static final String QUERY_APP_INFO = "http://manage.citytransit.example/appInfo.do";

    /** 到站提醒线程池大小 */
    public static final int MAX_THREAD_NUM = 5;

    /** 线路详情页刷新时加载框显示的时长（毫秒） */
    public static final int REFRESH_TIME = 1000;

    /** 计时器走过这么多拍（秒）后才允许手动刷新 */
    public static final int USER_REFRESH = 5;

    // startActivityForResult 的结果码
    public static final int MODIFY_USERNAME = 101;
    /**
     * These codes must stay distinct from each other so onActivityResult can tell which page
     * returned; they run from 101 to 107.
     */
    public static final int MODIFY_REALNAME = 102;
    public static final int USERINFO = 103;
    public static final int ATTENDANCE = 104;
    public static final int USER_ACTION = 105;
    public static final int DZ_LOGIN = 106;
    public static final int CRUISE_LOGIN = 107;

    /** 当前定位的经度、纬度，由定位服务写入 */
    public static double jingdu = 0;
    /**
     * Both start at 0, so until a location is written they read as 0,0, and that cannot be told
     * apart from a real fix at that point.
     */
    public static double weidu = 0;

    /** 巡游车支付页保存的订单信息、金额和项目类型 */
    public static String orderInfo;
    /**
     * These are set and read across pages with no link to each other, so a later write silently
     * replaces the previous order's values.
     */
    public static String orderPrice;
    public static String projectType;

    /**
     * 到站提醒的通知，键为 "通知id,线路id,站点id"。
     * 遍历时会同时删除键，所以用并发的 Map。
     */
    public static Map<String, Notification> noticeMap = new ConcurrentHashMap<String, Notification>();

    /** 换乘查询结果，在页面之间传递 */
    private static Object transResult;

    /** 生活服务链接的参数编码 -> 参数名 */
    private static final Map<String, String> PARAM_NAMES = new HashMap<String, String>();

    static {
        // Only the codes "1" to "4" are mapped; any other value passes through getParamName
        // unchanged.
        PARAM_NAMES.put("1", "weidu");
        PARAM_NAMES.put("2", "jingdu");
        PARAM_NAMES.put("3", "address");
        PARAM_NAMES.put("4", "imei");
    }

    /**
     * Removing a key that is absent does nothing, but ConcurrentHashMap throws
     * NullPointerException for a null key.
     */
    public static void removeNoticeMap(String key) {
        noticeMap.remove(key);
    }

    /**
     * Holds only one result: each call replaces the previous one, which then stays until it is
     * replaced again.
     */
    public static void setTransResult(Object result) {
        transResult = result;
    }

    public static Object getTransResults() {
        return transResult;
    }

    /**
     * 参数编码转为参数名，"1" -> "weidu"；已经是参数名或不认识的编码原样返回。
     */
    public static String getParamName(String code) {
        // For example, "2" gives "jingdu", while "address" is not a key and comes back as
        // "address"; for null, HashMap.get returns null, so null is returned.
        String name = PARAM_NAMES.get(code);
        return name != null ? name : code;
    }

    /** 4.4 及以上支持透明状态栏 */
    public static boolean isKitkatVersion() {
        // KITKAT is API level 19, so any device at level 19 or above gets true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 4.4 及以上让状态栏透明，内容延伸到状态栏下面；标题栏再按状态栏高度下移。
     */
    public static void releseOutBar(Activity activity) {
        // On older versions nothing happens; on newer ones only the window flag is set, and no
        // view is moved here.
        if (isKitkatVersion()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
