package com.yd.activity.pojo.sign;

import java.io.Serializable;

/**
 * 签到任务的状态
 */
public class SignInPoJo implements Serializable {

    //已连续签到天数
    public int days;
    //今天是否已签
    public boolean isSigned;
}
