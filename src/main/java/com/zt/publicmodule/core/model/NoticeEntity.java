/*
 * Holds a result code, its description and a list of NoticeData, with no accessors.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 公告列表，字段由 ParseJSON 直接赋值。
 */
public class NoticeEntity {
    public String resultCode;
    public String resultDes;
    public List<NoticeData> data;
}
