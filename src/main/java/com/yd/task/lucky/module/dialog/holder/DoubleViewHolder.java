/*
 * Binds the multiplier panel and starts an endless pulse on its submit button;
 * LuckyControlViewHolder sets this panel's visibility, image, text and click listener.
 */
package com.yd.task.lucky.module.dialog.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.task.lucky.R;

public class DoubleViewHolder {
    /**
     * These fields are public so that LuckyControlViewHolder can show or hide the panel and fill
     * it in.
     */
    public RelativeLayout doubleRelativeLayout;
    public Button doubleSubmitButton;
    public TextView doubleTextView;
    public ImageView doubleImageView;
    public Animation shake;

    /**
     * 初始化
     *
     * @param view
     */
    public DoubleViewHolder(View view) {
        doubleRelativeLayout = view.findViewById(R.id.double_rl);
        doubleImageView = view.findViewById(R.id.double_image_iv);
        doubleTextView = view.findViewById(R.id.double_tv);
        doubleSubmitButton = view.findViewById(R.id.double_submit_btn);

        shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.lucky_anim_scale);
        shake.setRepeatCount(Animation.INFINITE);
        // REVERSE with an infinite repeat makes the button grow and shrink continuously.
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
