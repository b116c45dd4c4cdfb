/*
 * Parses the import-flow icon fields; absent keys give empty strings and an icon type of 0.
 */
package com.yd.em.pojo;

import org.json.JSONObject;

/**
 * 文章页右侧的导流图标：宿主渠道码、图标类型与地址
 */
public class ImportFlowVo {

    public String appCode;
    public int iconType;
    public String iconUrl;

    public static ImportFlowVo parse(JSONObject data) {
        ImportFlowVo vo = new ImportFlowVo();
        vo.appCode = data.optString("app_code");
        vo.iconType = data.optInt("icon_type");
        vo.iconUrl = data.optString("icon_url");
        return vo;
    }
}
