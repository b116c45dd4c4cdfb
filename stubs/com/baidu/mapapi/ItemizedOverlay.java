// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组标注：populate() 时按 size()/createItem(i) 取出各项；点击落在某项标注图范围内时调 onTap(index)。
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    /**
     * 标注图的底边中点对准标注点。
     */
    protected static Drawable boundCenterBottom(Drawable balloon) {
        int w = balloon.getIntrinsicWidth();
        int h = balloon.getIntrinsicHeight();
        balloon.setBounds(-w / 2, -h, w - w / 2, 0);
        return balloon;
    }

    /**
     * The shadow flag is ignored here, so each marker is drawn plainly in both passes, whereas the
     * SDK's ItemizedOverlay draws a darkened, skewed shadow of the marker in the shadow pass.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Point p = new Point();
        for (Item item : items) {
            Drawable marker = marker(item);
            mapView.getProjection().toPixels(item.getPoint(), p);
            canvas.save();
            canvas.translate(p.x, p.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 从后往前找（后画的在上层），找到就调 onTap(index) 并返回它的结果。
     */
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Point tap = mapView.getProjection().toPixels(p, null);
        Point at = new Point();
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            mapView.getProjection().toPixels(item.getPoint(), at);
            Rect bounds = new Rect(marker(item).getBounds());
            bounds.offset(at.x, at.y);
            if (bounds.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    protected boolean onTap(int index) {
        return false;
    }

    private Drawable marker(Item item) {
        Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
        if (marker.getBounds().isEmpty()) {
            boundCenterBottom(marker);
        }
        return marker;
    }
}
