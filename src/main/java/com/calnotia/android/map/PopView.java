/*
 * Empty LinearLayout subclass that adds nothing beyond the base constructor.
 */
package com.calnotia.android.map;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 挂在地图上的气泡容器，由 MapViewManager 按经纬度摆放。
 */
public class PopView extends LinearLayout {

    public PopView(Context context) {
        super(context);
    }
}
