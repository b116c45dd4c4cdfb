/*
 * Holds an icon URL, a scheme and a time that callers set directly; parseData always returns null
 * and reads nothing.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;

/**
 * @功能介绍：任务下载App
 */

public class TaskAppPoJo extends BasePoJo<TaskAppPoJo> implements Serializable {

     public String iconUrl;
     public String scheme;
     public long time;

    @Override
    public TaskAppPoJo parseData(String jsonData) {
        return null;
    }
}
