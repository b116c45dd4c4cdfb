/*
 * Logs feed ad clicks and displays under one tag and forwards clicks, with index and source, to
 * the listener given at construction. Displays are only logged.
 */
package com.yd.tt;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.config.utils.LogcatUtil;

/**
 * 头条（穿山甲）信息流的适配器：把展示和点击转给原生广告的监听
 */
public class TtNativeAdapter {

    private final AdViewNativeListener listener;

    public TtNativeAdapter(AdViewNativeListener listener) {
        this.listener = listener;
    }

    /**
     * The uuid is used only in the log; with a null listener the click is only logged.
     */
    public void reportClick(int index, String uuid, String source) {
        LogcatUtil.d("YdSDK-TT-Feed", "click " + uuid);
        if (listener != null) {
            listener.onAdClick(index, source);
        }
    }

    public void reportDisplay(String uuid) {
        LogcatUtil.d("YdSDK-TT-Feed", "display " + uuid);
    }
}
