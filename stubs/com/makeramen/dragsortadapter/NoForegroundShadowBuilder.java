// Stand-in for DragSortAdapter (makeramen): only the members this app calls; the drag image of a row, drawn without its pressed/foreground layer.
package com.makeramen.dragsortadapter;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

public class NoForegroundShadowBuilder extends View.DragShadowBuilder {

    private final Point touchPoint;

    public NoForegroundShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        outShadowSize.set(view.getWidth(), view.getHeight());
        outShadowTouchPoint.set(touchPoint.x, touchPoint.y);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View view = getView();
        Drawable foreground = view.getForeground();
        view.setForeground(null);
        view.draw(canvas);
        view.setForeground(foreground);
    }
}
