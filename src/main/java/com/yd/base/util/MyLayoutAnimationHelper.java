/*
 * Plays a layout animation on a ViewGroup in which each child slides up from one own height below
 * into place over 300 ms. Children start in index order, staggered by a tenth of that duration.
 */
package com.yd.base.util;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * 列表子项自下而上依次进入的动画
 */
public class MyLayoutAnimationHelper {

    private static MyLayoutAnimationHelper instance;

    public static MyLayoutAnimationHelper getInstance() {
        if (instance == null) {
            instance = new MyLayoutAnimationHelper();
        }
        return instance;
    }

    /**
     * tag 标识发起动画的列表，同一列表重复调用会重新播放
     */
    public void playLayoutAnimation(ViewGroup viewGroup, int tag) {
        if (viewGroup == null) {
            return;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        // The 0.1 delay is a fraction of the 300 ms duration, so child n starts about 30n ms after
        // the first; the child at index 4 starts at 120 ms.
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Stores tag as the view's tag, replacing whatever tag the ViewGroup carried before.
        viewGroup.setTag(tag);
        viewGroup.setLayoutAnimation(controller);
        // Scheduling runs the animation on the next layout pass, which is why calling this again
        // replays it.
        viewGroup.scheduleLayoutAnimation();
    }
}
