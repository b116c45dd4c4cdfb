package com.zt.publicmodule.core.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.zt.publicmodule.core.Constant.PublicApplication;

public class ViewUtils {
    /**
     * Expands the touch area of the targetView by the given amounts (in dp).
     * The resulting touch delegate is set on the parent of the targetView.
     * This allows small views to be clicked more easily.
     *
     * @param holdingView the view whose message queue runs the expansion
     * @param targetView  the view to recieve the clicks (the smaller view)
     * @param top         dp added above the target view
     * @param left        dp added left of the target view
     * @param bottom      dp added below the target view
     * @param right       dp added right of the target view
     */
    public static void expandHotSpots(
            final View holdingView, final View targetView,
            final int top, final int left, final int bottom, final int right) {
        // Posting defers the work until after layout, when getHitRect returns real bounds rather
        // than zeros.
        holdingView.post(new Runnable() {
            public void run() {
                {
                    // Find the hit rect of the target view
                    Rect rect = new Rect();
                    // The hit rect is in the parent's coordinates, which is why the delegate is
                    // set on the parent. A parent holds only one TouchDelegate, so a later call
                    // for a sibling replaces this one, and a parent that is not a View gets none.
                    targetView.getHitRect(rect);

                    //Apply the size fixes
                    rect.top -= DisplayUtils.dip2px(PublicApplication.getApplication(), top);
                    rect.left -= DisplayUtils.dip2px(PublicApplication.getApplication(), left);
                    rect.bottom += DisplayUtils.dip2px(PublicApplication.getApplication(), bottom);
                    rect.right += DisplayUtils.dip2px(PublicApplication.getApplication(), right);

                    // Create an expanded touch delegate for the target view
                    TouchDelegate touchDelegate = new TouchDelegate(rect,
                            targetView);

                    // Link the touch delegate to the parent of the target view
                    if (View.class.isInstance(targetView.getParent()))
                        ((View) targetView.getParent())
                                .setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
