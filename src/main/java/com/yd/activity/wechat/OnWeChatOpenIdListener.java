/*
 * Callback that WeChatManager.onOpenId invokes with the openId it receives.
 */
package com.yd.activity.wechat;

/**
 * 微信授权拿到 openId 后回调
 */
public interface OnWeChatOpenIdListener {

    void openId(String openId);
}
