/*
 * Binds the points panel of a reward dialog. The constructor inflates its stub, looks up the
 * views, pulses the submit button and spins the rotate image. setData fills the title, the tip and
 * a button label chosen by the multiple. destroy stops the pulse.
 */
package com.yd.task.lucky.module.dialog.holder;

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

import com.yd.task.lucky.R;
import com.yd.task.lucky.module.dialog.pojo.LuckyDialogPoJo;

public class IntegralViewHolder {
    public RelativeLayout integralRelativeLayout;
    public Button submitButton;
    public ImageView closeImageView;
    public TextView titleTextView;
    public TextView tipTextView;

    public Animation shake;

    /**
     * 初始化
     *
     * @param view
     */
    public IntegralViewHolder(View view) {
        ViewStub viewStub = view.findViewById(R.id.integral_vs);
        // A ViewStub replaces itself in the hierarchy when inflated, so this constructor can run
        // only once for a given dialog view.
        viewStub.inflate();
        // LuckyControlViewHolder hides this layout when it switches to another panel.
        integralRelativeLayout = view.findViewById(R.id.integral_rl);

        closeImageView = view.findViewById(R.id.close_iv);
        titleTextView = view.findViewById(R.id.title_tv);
        tipTextView = view.findViewById(R.id.tip_tv);
        submitButton = view.findViewById(R.id.submit_btn);

        shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.lucky_anim_scale);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        // Like the other holders, the scale animation repeats in reverse so the button pulses.
        submitButton.startAnimation(shake);

        //绕自身中心匀速无限旋转
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1500 ms. FillAfter keeps the last rotation applied when the
        // animation stops.
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.findViewById(R.id.rotate_iv).startAnimation(rotateAnimation);
    }

    public void setData(LuckyDialogPoJo pojo) {
        // The title and tip are padded with a space on each side.
        titleTextView.setText(" " + pojo.title + " ");
        tipTextView.setText(" " + pojo.tip + " ");
        // A multiple of 2, for example, inserts 2 into the video label. Zero or a negative value
        // uses the accept label.
        if (pojo.multiple > 0) {
            submitButton.setText(String.format("看视频翻%s倍", pojo.multiple));
        } else {
            submitButton.setText("立即收下");
        }
        submitButton.setEnabled(true);
    }

    public void destroy() {
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
    }
}
