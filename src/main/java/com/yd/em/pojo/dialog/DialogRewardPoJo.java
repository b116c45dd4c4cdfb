/*
 * Serializable so that EmRewardDialogFragment can read it back from its fragment arguments.
 */
package com.yd.em.pojo.dialog;

import com.yd.em.pojo.TaskAdPojo;

import java.io.Serializable;

/**
 * 阅读奖励弹窗：奖励数、提示和弹窗里的广告
 */
public class DialogRewardPoJo implements Serializable {

    public int reward;
    public String tip;
    public TaskAdPojo adPoJo;
}
