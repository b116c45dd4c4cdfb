/*
 * One row of a transaction or record list: description, icon, value and time, all strings set by
 * the constructor.
 */
package com.yd.activity.pojo;

/**
 * @功能介绍：交易与记录任务列表
 */
public class RecordPoJo {


    //描述
    public String description;
    //icon
    public String icon;
    //数值
    public String num;
    //时间
    public String time;

    public RecordPoJo(String description, String icon, String num, String time) {
        this.description = description;
        this.icon = icon;
        this.num = num;
        this.time = time;
    }
}
