/*
 * Carries one page of balance details: gold totals, a tip text, record rows and an isMore flag,
 * all set through the constructor with no JSON parsing.
 */
package com.yd.activity.pojo;

import java.util.List;

/**
 * @功能介绍：余额明细
 */
public class BalanceDetailPoJo {

    public boolean isMore;
    //金币总数
    public String goldAll;
    //今日采集
    public String goldToday;
    //提示
    public String tips;
    //交易与记录列表
    public List<RecordPoJo> records;

    public BalanceDetailPoJo(boolean isMore, String goldAll, String goldToday, String tips, List<RecordPoJo> records) {
        this.isMore = isMore;
        this.goldAll = goldAll;
        this.goldToday = goldToday;
        this.tips = tips;
        this.records = records;
    }
}
