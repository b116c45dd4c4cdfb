/*
 * Collects the constants this module shares: preference keys for saved order fields, bundle and
 * animation identifiers, request paths and type codes. LuckyDataStorage's order getters and
 * setters read and write the SP keys. The request paths are relative, so LuckyBaseHttpHelper puts
 * the stored domain in front of each one before sending.
 */
package com.yd.task.lucky.helper;

import com.yd.base.util.HDConstant;

/**
 * 常量类
*/
public class LuckyConstants
        extends HDConstant {

    /**
     * 模块的SP对应的常量
     */
    public class SP {
        /**
         * Each order field has its own key. If a key is changed, values saved under the old key
         * are no longer found by the getters in LuckyDataStorage.
         */
        public static final String SP_ORDER_NAME = "ix(U2wpwg9B*";
        public static final String SP_ORDER_PHONE = "*9Zur8gFJf@P";
        public static final String SP_ORDER_ADDRESS = "6x$PAH*bT8LL";
        public static final String SP_ORDER_DETAIL_ADDRESS = "/VDfGN8hK3Q+";
    }

    /**
     * 模块的Bundle对应的常量
     */
    public class Bundle {
        public static final String BUNDLE_MALL_DETAIL = "A,8ygY.Di7Bb";
        public static final String BUNDLE_PRODUCT = "6tq}yLRG9MY)";
    }

    /**
     * 模块动画对应的常量
     */
    public class ANIMATION {
        public static final String ANIMATION_PRODUCT = "NcbB7L7*EMG;Xh";
    }

    /**
     * 模块接口对应的常量
     */
    public class DAO {
        /**
         * Every path begins with "/" and none begins with "http", so each one is sent to the
         * stored domain rather than used as a full url.
         */
        public static final String RECORDS = "/mall/exchange/records";
        public static final String MALL_DETAIL = "/mall/exchange/details";
        public static final String MALL_LIST = "/mall/exchange/list";
        public static final String DETAILED = "/mall/exchange/detailed";
        public static final String REPORT_EXCHANGE = "/mall/exchange/report";
        public static final String QUERY_INFO = "/turntable/queryinfo";
        public static final String ORDER_SUBMIT = "/turntable/ordersubmit";
        public static final String MULTIPLE = "/turntable/multiple";
        public static final String GET_RULE = "/single/task/getRule";
        public static final String GET_RESULT_INFO = "/turntable/getResultInfo";
        public static final String GET_CHANNEL_REWARD_DETAIL = "/turntable/getChannelRewardDetail";
        public static final String GET_HOME_PAGE_DATA = "/turntable/getHomePageData";
        public static final String ROTATE = "/turntable/rotate";
        public static final String GET_RECENT_REWARD = "/turntable/getRecentReward";
        public static final String CHECK_IN = "/turntable/checkin";
        public static final String GET_USER_INFO = "/turntable/getUserInfo";
    }

    /**
     * 模块类型对应的常量
     */
    public class Type {
        /**
         * Codes 1 to 5 are consecutive. SIGN_IN and RULE lie far outside that range, so a
         * comparison against them can never match any of the first five.
         */
        public static final int INTEGRAL = 1;//积分type

        public static final int DEBRIS = 2;//碎片type

        public static final int GOLD = 3;//金币type

        public static final int PRODUCT = 4;//实物type

        public static final int AD = 5;//广告type

        public static final int SIGN_IN = 623781;//签到type

        public static final int RULE = 43678;//规则type
    }
}
