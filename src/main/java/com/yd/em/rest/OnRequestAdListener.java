/*
 * Result of the ad config request; success may receive null when the reply has no data.
 */
package com.yd.em.rest;

import com.yd.em.pojo.TaskAdPojo;

/**
 * 广告位配置的请求结果
 */
public interface OnRequestAdListener {

    void success(TaskAdPojo taskAdPojo);

    void failed();
}
