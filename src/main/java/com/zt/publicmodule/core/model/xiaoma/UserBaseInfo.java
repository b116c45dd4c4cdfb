/*
 * Holds only the stored login token, which is read through its getter.
 */
package com.zt.publicmodule.core.model.xiaoma;

/**
 * 保存在 WbusPreferences 里的小马用户信息
 */
public class UserBaseInfo {
    private String loginToken;

    public String getLoginToken() {
        return loginToken;
    }
}
