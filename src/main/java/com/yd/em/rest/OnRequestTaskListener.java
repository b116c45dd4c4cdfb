/*
 * Result of the task request; success receives null when the reply has no data.
 */
package com.yd.em.rest;

import com.yd.em.pojo.TaskPojo;

/**
 * 阅读任务的请求结果
 */
public interface OnRequestTaskListener {

    void success(TaskPojo pojo);

    void failed();
}
