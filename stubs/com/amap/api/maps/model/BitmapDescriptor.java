// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.maps.model;

/**
 * 图标描述：只记下它由哪个资源生成。
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
