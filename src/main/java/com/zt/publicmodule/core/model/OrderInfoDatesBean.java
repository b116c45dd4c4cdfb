/*
 * Read-only date entry. It is Serializable so it can travel inside OrderInfoPassengerBean.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 乘客的一个乘车日期
 */
public class OrderInfoDatesBean implements Serializable {
    private String date;

    public String getDate() {
        return date;
    }
}
