package com.yd.activity.util;

import com.yd.base.util.YdConfig;

/**
 * 任务中心的配置入口，即模块公共的 YdConfig（build(context, 渠道, 用户)）
 */
public class HDConfig extends YdConfig {
}
