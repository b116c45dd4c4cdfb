package com.yd.activity.third;

import com.yd.base.third.YdAdManager;

/**
 * 任务中心用的广告管理，即模块公共的 YdAdManager
 */
public class HDADManager extends YdAdManager {
}
