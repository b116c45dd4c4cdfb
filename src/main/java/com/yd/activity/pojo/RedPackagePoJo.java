/*
 * Reads one red packet's state from a flat JSON object: whether it is open, its id, its closed and
 * open icon URLs, and its category.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * @功能介绍：红包结果数据
 */
public class RedPackagePoJo extends BasePoJo<RedPackagePoJo> implements Serializable {

    //当前红包是否打开
    public boolean isOpen;
    //红包id
    public String openId;
    //红包关闭的iconURL
    public String icon;
    //红包开的iconURL
    public String iconOpen;
    //红包类别
    public int type;

    @Override
    public RedPackagePoJo parseData(String jsonData) {
        try {
            // The object is parsed directly rather than through parseDataJsonObject, so code and
            // msg are never filled; invalid JSON leaves every field unchanged.
            JSONObject object = new JSONObject(jsonData);
            isOpen = object.optBoolean("is_open");
            openId = object.optString("open_id");
            icon = object.optString("icon");
            iconOpen = object.optString("icon_open");
            type = object.optInt("type");
        } catch (Exception ignored) {
        }
        return this;
    }
}
