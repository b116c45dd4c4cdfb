/*
 * Holds one bookable date for a custom bus route as text, read only through getDate.
 */
package com.zt.publicmodule.core.model;

/**
 * 定制公交的一个可预订班次日期，date 形如 "yyyy-MM-dd"。
 */
public class CPlanBean {
    private String date;

    public String getDate() {
        return date;
    }
}
