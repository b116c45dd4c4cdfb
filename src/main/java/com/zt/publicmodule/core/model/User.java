/*
 * Holds the logged-in user's profile in memory. Every string field except session starts as "", so
 * its getter returns "" rather than null unless a setter is given null.
 */
package com.zt.publicmodule.core.model;

/**
 * 登录用户。字符串默认是 ""，未登录时 getPhone() 为 ""。
 */
public class User {
    /**
     * Because of these non-null defaults, callers can test a field with isEmpty() or equals("")
     * without a null check.
     */
    private String userId = "";
    private String userName = "";
    private String loginName = "";
    private String nikeName = "";// 昵称
    private String realName = "";
    private String phone = "";// 登录的手机号
    private String password = "";
    private String address = "";
    /**
     * An int, so it starts at 0 and can never be null.
     */
    private int score;// 积分
    private String signDate = "";// 最后签到日期
    private String headIcon = "";
    private String headImagePath = "";
    /**
     * The only field without a default, so it stays null until setSession is called; it has a
     * setter but no getter.
     */
    private String session;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * A null passed here replaces the "" default, so callers that check getPhone() without a null
     * test would then fail.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
