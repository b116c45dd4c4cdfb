/*
 * A singleton relay: a listener registered with setOnWeChatOpenIdListener receives whatever openId
 * is later passed to onOpenId.
 */
package com.yd.activity.wechat;

import com.yd.base.util.log.LogUtil;

/**
 * 微信授权：本模块不带微信 SDK，发起授权时只记日志；宿主拿到 openId 后调用 onOpenId 交给提现页
 */
public class WeChatManager {

    private static WeChatManager instance;

    private OnWeChatOpenIdListener onWeChatOpenIdListener;

    public static WeChatManager getInstance() {
        if (instance == null) {
            instance = new WeChatManager();
        }
        return instance;
    }

    public void setOnWeChatOpenIdListener(OnWeChatOpenIdListener listener) {
        // Replaces any earlier listener, since only one is held at a time.
        this.onWeChatOpenIdListener = listener;
    }

    public void sendWeChatAuth() {
        LogUtil.printE("WeChat SDK not in this build: no auth sent");
    }

    public void onOpenId(String openId) {
        // With no listener registered, the openId is dropped without any notice.
        if (onWeChatOpenIdListener != null) {
            onWeChatOpenIdListener.openId(openId);
        }
    }
}
