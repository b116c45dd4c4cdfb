// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 视角变化：要么是一个确定的 CameraPosition，要么是一个带边距的范围，由 AMap 按控件大小换算。
 */
public final class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;
    final int paddingLeft, paddingRight, paddingTop, paddingBottom;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.bounds = null;
        paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
    }

    CameraUpdate(LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.position = null;
        this.bounds = bounds;
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }
}
