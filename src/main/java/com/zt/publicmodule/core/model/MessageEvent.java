/*
 * Carries a location event through EventBus. The one-argument constructor leaves jingdu and weidu
 * at 0.0, so only events built with coordinates hold a position.
 */
package com.zt.publicmodule.core.model;

/**
 * EventBus 消息。msgType: 0 请求重新定位，1 定位成功（带经纬度），2 定位失败。
 */
public class MessageEvent {
    private double jingdu;
    private double weidu;
    private int msgType;

    public MessageEvent(int msgType) {
        this.msgType = msgType;
    }

    public MessageEvent(double jingdu, double weidu, int msgType) {
        this.jingdu = jingdu;
        this.weidu = weidu;
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
