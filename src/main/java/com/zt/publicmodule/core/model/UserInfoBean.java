/*
 * A read-only view of the stored profile JSON. Its fields have no defaults, so any key missing
 * from the JSON leaves that getter returning null, unlike User.
 */
package com.zt.publicmodule.core.model;

/**
 * 保存在 WbusPreferences 里的用户资料 JSON，由 Gson 按字段名解析。
 */
public class UserInfoBean {
    private String userId;
    private String loginName;
    private String nikeName;
    private String realName;
    private String phone;
    private String headIcon;

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadIcon() {
        return headIcon;
    }
}
