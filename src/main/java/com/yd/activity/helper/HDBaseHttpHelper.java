package com.yd.activity.helper;

import com.yd.base.base.BaseHttpHelper;

/**
 * 任务中心的请求基类：相对路径拼到存储的域名上，POST 带上 channel 和 vuid（见 BaseHttpHelper）
 */
class HDBaseHttpHelper extends BaseHttpHelper {
}
