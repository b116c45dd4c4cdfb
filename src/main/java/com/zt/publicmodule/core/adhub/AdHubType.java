/*
 * String codes for ad setup: the type that marks an ad as served by the ad platform, and the codes
 * for the start-screen, home, line and stop ads.
 */
package com.zt.publicmodule.core.adhub;

/**
 * 平台广告配置
 */

public class AdHubType {
    public static final String ADHUB = "1";//信点广告
    public static final String START_SCREEN = "7325";//启动广告
    public static final String HOME = "7324";//首页广告
    public static final String LINE= "7376";//线路广告
    public static final String STOP= "7375";//站点广告
}
