/*
 * Holds the enum that names where the login page was opened from; it has one value.
 */
package com.zt.publicmodule.core.Constant;

/**
 * 登录页的入口来源，放在 Intent 的 "from" 里
 */
public class LoginAccess {

    public enum LOGINTYPE {
        ENTERTAMENT
    }
}
