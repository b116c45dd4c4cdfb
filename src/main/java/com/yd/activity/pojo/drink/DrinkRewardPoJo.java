/*
 * Holds one cup's reward slot, filled by DrinkPoJo from rewards entries.
 */
package com.yd.activity.pojo.drink;

import java.io.Serializable;

/**
 * 一杯水的奖励
 */
public class DrinkRewardPoJo implements Serializable {

    //是否显示奖励
    public boolean isShow;
    //是否已喝（已领）
    public boolean isOpen;
    public int reward;
}
