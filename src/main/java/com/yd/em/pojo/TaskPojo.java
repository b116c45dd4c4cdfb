/*
 * Parses a reading task from a task reply's data object; absent numbers default to 0 and absent
 * strings to empty.
 */
package com.yd.em.pojo;

import org.json.JSONObject;

/**
 * 文章页的阅读任务：时长（秒，0 为已完成）、提示、奖励弹窗广告和底部横幅广告
 */
public class TaskPojo {

    public String taskId;
    public int costTime;
    public String tips;
    public int tipType;
    public TaskAdPojo taskAd;
    public TaskAdPojo adBanner;

    public static TaskPojo parse(JSONObject data) {
        TaskPojo pojo = new TaskPojo();
        pojo.taskId = data.optString("task_id");
        pojo.costTime = data.optInt("cost_time");
        pojo.tips = data.optString("tips");
        pojo.tipType = data.optInt("tip_type");
        // Either ad slot is null when its key is missing or is not an object.
        pojo.taskAd = TaskAdPojo.parse(data.optJSONObject("task_ad"));
        pojo.adBanner = TaskAdPojo.parse(data.optJSONObject("ad_banner"));
        return pojo;
    }
}
