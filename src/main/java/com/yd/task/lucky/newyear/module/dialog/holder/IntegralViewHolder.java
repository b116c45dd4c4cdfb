/*
 * Inflates the points panel from its ViewStub, then binds its views, pulses the submit button and
 * spins a rotating image without end. setData fills the title, tip and button label from a
 * LuckyDialogPoJo, and destroy stops the pulse.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;

/**
 * 积分控制类
 */

public class IntegralViewHolder {

    public RelativeLayout integralRelativeLayout;
    public ImageView closeImageView;
    public TextView titleTextView;
    public TextView tipTextView;
    public Button submitButton;
    public Animation shake;

    public IntegralViewHolder(View controlView) {
        ViewStub viewStub = controlView.findViewById(R.id.integral_vs);
        // Inflation must come first, because the panel's views exist only after the stub is
        // replaced by its layout. The stub is removed at that point, so this constructor runs once
        // per controlView.
        viewStub.inflate();
        integralRelativeLayout = controlView.findViewById(R.id.integral_rl);
        closeImageView = controlView.findViewById(R.id.close_iv);
        titleTextView = controlView.findViewById(R.id.title_tv);
        tipTextView = controlView.findViewById(R.id.tip_tv);
        submitButton = controlView.findViewById(R.id.submit_btn);

        shake = AnimationUtils.loadAnimation(controlView.getContext(), R.anim.lucky_anim_scale);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        submitButton.startAnimation(shake);

        // One full turn around the view's center every 1500 ms, repeated indefinitely at constant
        // speed through the linear interpolator.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        controlView.findViewById(R.id.rotate_iv).startAnimation(rotateAnimation);
    }

    public void setData(LuckyDialogPoJo dataControlPoJo) {
        // The title and tip are padded with a space on each side.
        titleTextView.setText(" " + dataControlPoJo.title + " ");
        tipTextView.setText(" " + dataControlPoJo.tip + " ");
        // A positive multiple gives the video label, e.g. multiple 2 yields 看视频翻2倍; zero or less
        // gives the fixed claim label.
        if (dataControlPoJo.multiple > 0) {
            submitButton.setText(String.format("看视频翻%s倍", dataControlPoJo.multiple));
        } else {
            submitButton.setText("立即收下");
        }
        // The button is enabled again each time data is set, whatever state it was left in.
        submitButton.setEnabled(true);
    }

    public void destroy() {
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
    }
}
