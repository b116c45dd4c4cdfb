/*
 * Read-only departure entry. It is Serializable so it can travel inside a serialized
 * OpenedLineItemBean.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 线路的一个班次
 */
public class OpenedLineItemPlanBean implements Serializable {
    private String planId;
    private String departTime;// 发车时间

    public String getPlanId() {
        return planId;
    }

    public String getDepartTime() {
        return departTime;
    }
}
