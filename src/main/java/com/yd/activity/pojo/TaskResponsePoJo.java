/*
 * Holds a result text and a reward parsed from a string: "12" gives 12, but "1.5" or null only
 * logs and leaves reward at 0.
 */
package com.yd.activity.pojo;

import com.yd.base.util.log.LogUtil;

/**
 * @功能介绍：任务成功消失处理
 */
public class TaskResponsePoJo {

    public String desc;
    public int reward;
    public int code;

    public TaskResponsePoJo(String desc, String reward) {
        this.desc = desc;
        try {
            this.reward = Integer.valueOf(reward);
        } catch (Exception e) {
            LogUtil.printE("转换异常");
        }
    }
}
