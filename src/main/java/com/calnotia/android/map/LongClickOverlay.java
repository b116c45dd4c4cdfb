/*
 * Map overlay that draws nothing and passes every touch event to a GestureDetector. When the
 * detector reports a long press, the press's screen x and y go to the listener set with
 * setOnLongPressListener. The listener is read only when a long press fires, so it can be set or
 * replaced at any time.
 */
package com.calnotia.android.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

/**
 * 透明图层：在地图上长按时，把按下处的屏幕坐标交给监听器。
 */
public class LongClickOverlay extends Overlay {

    private OnLongPressListener onLongPressListener;
    private final GestureDetector gestureDetector;

    public LongClickOverlay(Context context, MapView mapView) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses that happen before any listener is set are dropped.
                if (onLongPressListener != null) {
                    onLongPressListener.onLongPress(e.getX(), e.getY());
                }
            }
        });
    }

    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    /**
     * 只看手势，不吞掉触摸，地图的拖动和点击照常。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
