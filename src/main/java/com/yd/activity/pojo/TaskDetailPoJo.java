/*
 * Wraps a team title, an icon task or a plain task, and taskType reports which one is present.
 */
package com.yd.activity.pojo;

import java.io.Serializable;

/**
 * @功能介绍：PoJo
 */
public class TaskDetailPoJo implements Serializable {

    public TaskTeamPoJo taskTitle;
    public TaskPoJo iconTask;
    public TaskPoJo task;

    public static final int TITLE = 0;
    public static final int ICON_TASK = 1;
    public static final int TASK = 2;

    public static final int OTHER = 404;

    /**
     * The fields are checked in order, so with both taskTitle and task set the result is TITLE,
     * and with all three null it is OTHER (404).
     */
    public int taskType(){
        if (taskTitle != null)return TITLE;
        else if (iconTask != null)return ICON_TASK;
        else if (task != null)return TASK;
        return OTHER;
    }


}
