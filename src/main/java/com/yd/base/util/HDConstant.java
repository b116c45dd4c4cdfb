/*
 * Shared compile-time constants for the task and reward features: channel names, integer code
 * groups for tasks, payments, dialogs and screens, ad layout ratios, server paths, and opaque
 * string keys for stored values, bundles and caches. Nothing here runs or holds mutable state;
 * other classes read the fields by name through HDConstant and its nested groups. Every field is a
 * static final literal, so the compiler copies its value into each class that reads it, and a
 * changed value only reaches classes that are recompiled. Integer codes only mean something inside
 * their own group, since several groups reuse 1, 2 and 3.
 */
package com.yd.base.util;

public class HDConstant {

    /**
     * Channel names are compared as plain strings; the two CPA variants below are a base name with
     * "-cpa" appended, so an exact-equality check for the base name will not match them.
     */
    public static final String TAO_QU_GAME = "taoqu";
    public static final String XIAN_WAN_GAME = "xianwan";
    public static final String MI_DONG_WE_CHAT = "midong";
    public static final String MI_DONG_CPA = "midong-cpa";
    public static final String JU_ZHANG_GAME = "juzhang";
    public static final String TAO_QU_GAME_CPA = "taoqu-cpa";
    public static final String TOU_TIAO_VIDEO = "toutiao";

    public static final String COLOR = "#2887FF";


    /*新闻*/
    public static final int NEWS = 1;
    /*广告任务，视频*/
    public static final int AD_VIDEO = 2;
    public static final int FALSE_GAME = 3;
    /*公众号*/
    public static final int WE_CHAT_FANS = 4;
    /*网页*/
    public static final int GO_WEB = 5;
    public static final int TAO_QU_DOWNLOAD = 6;
    public static final int MI_DONG_DOWNLOAD = 7;
    /*签到活动*/
    public static final int SIGN_IN = 8;
    /*抽奖*/
    public static final int LUCK_DRAW = 9;
    public static final int AROUSE = 10;
    public static final int J_Z_GAME = 11;
    public static final int IDIOM = 12;
    public static final int NEWS_VIDEO = 13;
    public static final int TOP_N = 14;
    /*饮水*/
    public static final int DRINK = 15;
    public static final int WALK = 16;
    /*提醒签到*/
    public static final int REMIND = 17;
    public static final int ROUSE = 18;
    /**
     * AD_BANNER closes the task codes, which run 1 through 19 without a repeat, so a new task code
     * needs 20 or above to stay distinct within this group.
     */
    public static final int AD_BANNER = 19;

    public static final String VIDEO_MACRO_KEY = "__ISMULTI__";

    /*微信支付*/
    public static final int WECHAT_PAY = 1;
    /**
     * The payment codes reuse 1 and 2, the same numbers as NEWS and AD_VIDEO, so a value has to be
     * read knowing which group it came from.
     */
    public static final int ALI_PAY = 2;

    /*任务类型：1--公交车，2--赚大钱，3--手机*/
    public static final int TASK_TYPE_BUS = 1;
    public static final int TASK_TYPE_MONEY = 2;
    public static final int TASK_TYPE_MOBILE = 3;

    /**
     * These ratios pair by suffix with the AD type codes 0, 1 and 2 below: BANNER with 3f, INSERT
     * with 1.32f and CAROUSEL with 1.78f. A new template type needs an entry in both places.
     */
    public static final float SCALE_NATIVE_TEMPLATE_BANNER = 3f;
    public static final float SCALE_NATIVE_TEMPLATE_INSERT = 1.32f;
    public static final float SCALE_NATIVE_TEMPLATE_CAROUSEL = 1.78f;

    /**
     * Static nested holder for three colour codes numbered 1 to 3; it has no instance members and
     * is only read through its fields.
     */
    public static final class LOG {
        public static final int GREEN = 1;
        public static final int RED = 2;
        public static final int BLUE = 3;
    }

    /**
     * Although this is a non-static inner class, HDConstant.OTHER_SDK.X needs no HDConstant
     * instance because the fields are compile-time constants, which is also what lets an inner
     * class declare static fields, so keep additions as constant literals. The names are held as
     * strings rather than class literals, so this file compiles whether or not those classes are
     * present.
     */
    public class OTHER_SDK {
        public static final String CLASS_PATH_AD_SPLASH = "com.yd.ydsdk.YdSpread";
        public static final String CLASS_PATH_BAI_DU_ANALYSE = "com.baidu.mobstat.StatService";
        public static final String CLASS_PATH_AD_NATIVE = "com.yd.ydsdk.YdNative";
        public static final String CLASS_PATH_AD_INSERT = "com.yd.ydsdk.YdInterstitial";
        public static final String CLASS_PATH_AD_VIDEO = "com.yd.ydsdk.YdVideo";

        /**
         * Each fully qualified name must match its package and class exactly, case included. A
         * typo surfaces only when the name is looked up, not at compile time.
         */
        public static final String CLASS_PATH_XIAN_WAN = "com.xianwan.sdklibrary.helper.XWAdSdk";
        public static final String CLASS_PATH_MI_DONG = "com.mdad.sdk.mduisdk.AdManager";
        public static final String CLASS_PATH_YD_GAME = "com.yd.game.YdGameConfig";
        public static final String CLASS_PATH_YD_SDW_GAME = "com.yd.game.sdw.YdSdwGamePage";
    }

    /**
     * Ad template codes start at 0, unlike the task codes above, which start at 1.
     */
    public static final class AD {
        public static final int AD_TYPE_NATIVE_TEMPLATE_BANNER = 0;
        public static final int AD_TYPE_NATIVE_TEMPLATE_INSERT = 1;
        public static final int AD_TYPE_NATIVE_TEMPLATE_CAROUSEL = 2;
    }

    /**
     * Keys for stored values. Only the identity of the text matters: all entries here are
     * distinct, and two keys with equal text would share one stored entry. Editing a key's text
     * leaves anything saved under the old text unreachable through the new key.
     */
    public class SP {
        public static final String SP_WIDTH_PIXEL = "2c*p$AHgUc3Nqs";
        public static final String SP_STYLE = "q6J+a.nhTQxL7E";
        public static final String SP_ALI_PAY = "6ud9d/iitCNQT?";
        public static final String SP_CHECKED = "9p;NMghN$K9LMj";
        public static final String SP_DEBUG = "]FBV3z7?UHTdfX";
        public static final String SP_SDK_TYPE = "(+4ZV}%xR2H(qR$W";

        public static final String SP_BAI_DU_ANALYSE_APP_KEY = "YLtzXW6V3*fpf/";
        public static final String SP_BAI_DU_ANALYSE_CHANNEL = "7Lv$j]zvGH8igf";

        public static final String SP_CHANNEL = "*R93zYH/FutYBB";
        public static final String SP_CHECK_IN_REMAIN_COUNT = "4}G+s2=hdd)Jr[.Q";
        public static final String SP_RATE = "Jk9sin8qQV)a+W";
        public static final String SP_MARKER = "K#WrJs*tf4Cg3p";
        public static final String SP_VOUCHER_NUMBER = "z(.sKzr7da3kZa";
        public static final String SP_CONFIG = "vq2Qh,N[twr6iN";

        public static final String SP_POSITION = "U2,UWexpoh#DN7";
        public static final String SP_ENABLED_CLOSE = "nbvdkwg]F8W%3t";
        public static final String SP_BALANCE = "C>oJMJunq9[LZ8";
        public static final String SP_DOWN_PATH_NAME = "2#vU,X,6(,PukN%D";
        public static final String SP_VIRTUAL_USER_ID = "[EUDffFJ6qjt7{";
        public static final String SP_DOMAIN_VERSION = "n}inGBYq6A8pd+";
        public static final String SP_DOMAIN = "Hc9Geu*hHAX?8A";
        public static final String SP_STEP_COUNTER_LAST_SYSTEM_STEP_TIMESTAMP = "a>2DD.*+]D[6hZhy";
        public static final String SP_STEP_COUNTER_LAST_SYSTEM_STEP_COUNTS = "D*/tKu==9}B=x3DR";
        public static final String SP_VIDEO_CLOSE_TIME = "#7]nuHAahp3zBe";
        public static final String SP_DIALOG_TIME = "zar9/;&p[@Yo8D>L";
        /**
         * This key lacks the SP_ prefix but belongs to the same key set and follows the same
         * uniqueness rule.
         */
        public static final String MAIN_ACTIVITY_EXIST_NUMBER = "2Uz4Wrtgq+G#Tz";


    }

    /**
     * Server root and request paths, grouped by first segment into task, user and withdraw.
     */
    public class DAO {
        public static final String DOMAIN = "https://task-api.example";

        public static final String TASK_VERSION = "task-version";
        public static final String TASK_VERSION_NAME = "0.5";

        public static final String CROWD_REWARD = "/task/crowdReward";

        public static final String GET_USER_STEP = "/task/getUserStep";

        //上报步数
        public static final String REPORT_STEP = "/task/reportStep";

        public static final String REPORT_TASK = "/task/completed";

        //点击任务
        public static final String TASK_CLICK = "/task/click";
        public static final String TASK_REPORT_EXPOSE = "/task/reportExpose";

        //任务签到
        public static final String TASK_SIGN_IN = "/task/checkIn";

        //任务详情
        public static final String GET_TASK_BY_ID = "/task/taskDetail";

        public static final String REPORT_CPA = "/task/reportCpa";

        public static final String DEEP_LINK = "/task/getDeepApps";
        //获取折扣配置
        public static final String DISCOUNT_DETAIL = "/user/getDiscountDetail";

        public static final String EXCHANGE_VOUCHER = "/user/exchangeVoucher";

        public static final String USER_BALANCE = "/user/getUserBalance";
        public static final String USER_BALANCE_DETAIL = "/user/getUserBalanceDetail";
        public static final String USER_VOUCHER_DETAIL = "/user/getUserVoucherDetail";
        /**
         * The TopN paths pair a page fetch, an activity fetch and a staged call, alongside the
         * TOP_N task code 14.
         */
        public static final String GET_TOP_N_PAGE = "/task/getTopnPage";
        public static final String GET_TOP_N = "/task/getTopnActivity";
        public static final String STAGED_TOP_N = "/task/stagedTopn";
        public static final String DEAL_CHECK_DATA = "/withdraw/withdrawCondition";
        public static final String DEAL_DRAW_MONEY = "/withdraw/usercash";
        public static final String DEAL_GET_DRAW_MONEY_INFO = "/withdraw/getType";
        public static final String DEAL_UPLOAD_OPEN_ID = "withdraw/uploadOpenId";
        public static final String DEAL_HISTORY = "/withdraw/userCashDetail";
        public static final String IDIOM_INFO = "/task/getIdiomInfo";
        public static final String EXCHANGE_WALK_REWARD = "/task/exchangeWalkReward";
        public static final String GET_WALK_ACTIVITY = "/task/getWalkActivity";
        public static final String GET_DRINK = "/task/getDrinkActivity";
        public static final String REPORT_CHECK_IN_REMIND = "/task/reportCheckInRemind";
        public static final String IDIOM_REPORT = "/task/reportIdiom";
        public static final String IDIOM_STAGED_REPORT = "/task/stagedIdiom";
        public static final String STAGED_WALK = "/task/stagedWalk";
        public static final String SIGN_IN_REWARD = "/task/signInReward";
        public static final String STAGED_DRINK = "/task/stagedDrink";
        public static final String RED_PACKAGE = "/task/timeReward";
        public static final String RED_PACKAGE_STATUS = "/task/timeRewardStatus";
        public static final String RECENT_REWARD = "/task/getRecentReward";
        public static final String TURNTABLE = "/task/turntable";
        public static final String ROTATE_TURNTABLE = "/task/rotateTurntable";
        public static final String GET_TURNTABLE = "/task/getTurntable";

        public static final String GET_HOME_PAGE_DATA = "/task/getHomePageData";

        public static final String GET_CAROUSEL_DATA = "/task/getCarouselData";
    }

    /**
     * 公共参数
     */
    public class BUNDLE {
        /**
         * Bundle keys are opaque. Sender and receiver both name the same constant, so what matters
         * is uniqueness among the keys placed in one bundle, not the text itself.
         */
        public static final String BUNDLE_MAIN_ACTIVITY = "APsNHG$.2uMKF9";

        public static final String BUNDLE_HINT = "=)3;hj9j]z{*Lyox";

        public static final String BUNDLE_SCHEME_URL = "crt9fAJ]Xo3D?H";

        /*提现 参数*/
        public static final String BUNDLE_DEAL_MONEY = "ARRmK6%B^Ae4Ho";
        /*提现 余额*/
        public static final String BUNDLE_DEAL_BALANCE = "EhCp[ja]cCF78t";
        /*提现结果*/
        public static final String BUNDLE_DEAL_RESULT = "PQdP4n3VWK?@Ys";
        /*折扣*/
        public static final String BUNDLE_DISCOUNT = "Y]hc7%DdHnE2Ru";
        /*兑换 参数*/
        public static final String BUNDLE_EXCHANGE = "P)bemE}Z^.g3x};4";

        public static final String BUNDLE_TOTAL_GOLD = "tH@bq7bEprt6)Z";
        public static final String BUNDLE_IDIOM_REWARD = "&o2nnqU@vL2EFr";
        public static final String BUNDLE_IDIOM_HELP = "LJc&mJ$QKCJB89";
        public static final String BUNDLE_IDIOM_REPLY_SUCCESS = "g7amR$PvJr8y+K";
        public static final String BUNDLE_IDIOM_REPLY_FAILED = "/TThyat^z4g8oa";
        public static final String BUNDLE_IDIOM_ACTIVITY_BZZZIK = "]7K?{?7nPLCLpU./";
        public static final String BUNDLE_IDIOM_RED_PACKAGE_REWARD = "f2J*u7yNk.uKHx";
        public static final String BUNDLE_IDIOM_RED_PACKAGE_BZZZIK = "%Z(ARCJDrDj8T7";

        public static final String BUNDLE_AD_SPLASH_MEDIA = "x4*7dKwN$hgiGu";
        public static final String BUNDLE_PAY_RESULT = "dbw9+gvYU3uP@N";

        public static final String BUNDLE_DIALOG_BALANCE = "z6rv&4P(DrAbjR";

        public static final String BUNDLE_DIALOG_BUTTON_CONTENT = "dzQ2M9Z#Nz[XFx";

        public static final String BUNDLE_DIALOG_NATIVE = "aBc3pUa]z8#cqQ";
        public static final String BUNDLE_DIALOG_SECURITIES_NUMBER = "och9w)sEr&rQV9";
        public static final String BUNDLE_DIALOG_GET_GOLD = "CCyQ8U^#N8qioi";
        public static final String BUNDLE_DIALOG_NATIVE_TEMPLATE = "kK/=8mTcLQFBj8";
        public static final String BUNDLE_DIALOG_LUCK_DRAW = "sNx4$vTRDi4H&p";
        public static final String BUNDLE_DIALOG_CONTENT = "nWiB4>Jw3Md%zN";
        public static final String BUNDLE_DIALOG_TYPE = ";JG2BsW6+oPnhu";
    }

    public class DIALOG {
        public static final String DIALOG_RESULT_DIALOG_TAG = "@!#$%^&*";

        /**
         * The dialog types again reuse 1 to 3 and are distinct only within this group.
         */
        public static final int DIALOG_TYPE_VIDEO = 1;
        public static final int DIALOG_TYPE_GAME = 2;
        public static final int DIALOG_TYPE_CONVERT = 3;
    }

    public class CACHE {
        /**
         * Cache names follow the same rule as the stored-value keys: the text must be distinct,
         * and it must stay unchanged if old entries are to remain readable.
         */
        public static final String CACHE_HOME = "dB3npZcxVQ+2/a";
        public static final String CACHE_BANNER = "&Rav{N3v2CGeVv";
    }

    /**
     * Screen type codes run 1 to 10. Combined names such as TYPE_IDIOM_MONEY are values of their
     * own, not bitwise unions: TYPE_IDIOM (2) | TYPE_MONEY (4) gives 6, which is
     * TYPE_LUCK_DRAW_MONEY, while TYPE_IDIOM_MONEY is 5. Compare these codes by equality.
     */
    public class MAIN_ACTIVITY {
        public static final int TYPE_BUS = 1;
        public static final int TYPE_IDIOM = 2;
        public static final int TYPE_LUCK_DRAW = 3;
        public static final int TYPE_MONEY = 4;
        public static final int TYPE_IDIOM_MONEY = 5;
        public static final int TYPE_LUCK_DRAW_MONEY = 6;
        public static final int TYPE_IDIOM_BUS = 7;
        public static final int TYPE_LUCK_DRAW_BUS = 8;
        public static final int TYPE_WEB = 9;
        public static final int TYPE_TAO_QU = 10;
    }

    public class ANIMATION {
        public static final String ANIMATION_BALANCE = "NcbB7L7*EMG;Xh";
    }

    /**
     * These two slot identifiers sit at the top level, outside the nested groups, and are read as
     * HDConstant.SLOT and HDConstant.SLOT_PAY.
     */
    public static final String SLOT = "SLOT_KEY_PLACEHOLDER_024";
    public static final String SLOT_PAY = "PLACEHOLDER_KEY1";
}
