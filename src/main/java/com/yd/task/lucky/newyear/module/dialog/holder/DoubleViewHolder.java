/*
 * Looks up the views of the double-reward panel and, on construction, starts a scale animation on
 * its submit button. The animation repeats forever and reverses each time, so the button pulses.
 * destroy cancels that animation and drops it, while LuckyControlViewHolder sets the panel's
 * visibility and content.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.task.lucky.newyear.R;

/**
 * 通用金币控制类
 */

public class DoubleViewHolder {

    public RelativeLayout doubleRelativeLayout;
    public ImageView doubleImageView;
    public TextView tagTextView;
    public TextView doubleTextView;
    public Button doubleSubmitButton;

    /**
     * Kept in a field so destroy can cancel the endless pulse.
     */
    public Animation shake;

    public DoubleViewHolder(View controlView) {
        doubleRelativeLayout = controlView.findViewById(R.id.double_rl);
        doubleImageView = controlView.findViewById(R.id.double_image_iv);
        tagTextView = controlView.findViewById(R.id.tag_tv);
        doubleTextView = controlView.findViewById(R.id.double_tv);
        doubleSubmitButton = controlView.findViewById(R.id.double_submit_btn);
        shake = AnimationUtils.loadAnimation(controlView.getContext(), R.anim.lucky_anim_scale);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        doubleSubmitButton.startAnimation(shake);
    }

    public void destroy() {
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
    }
}
