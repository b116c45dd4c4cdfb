/*
 * Inflates the cash-fragment panel from its ViewStub, binds its views, pulses the submit button
 * and spins a rotating image indefinitely. setData fills the title, reward text and collection
 * progress from the pojo's ProductPoJo, and destroy stops the pulse.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

/**
 * 现金红包碎片类
 */

public class MoneyDebrisViewHolder {

    public TextView titleTextView;
    public TextView moneyTextView;
    public ProgressBar progressBar;
    public TextView progressTextView;
    public TextView descTextView;
    public Button submitButton;
    public ImageView closeImageView;
    public ViewGroup controlViewGroup;

    public Animation shake;

    public MoneyDebrisViewHolder(View controlView) {
        ViewStub viewStub = controlView.findViewById(R.id.money_debris_vs);
        // Must run before the lookups below, since the panel's views exist only after the stub is
        // replaced by its layout.
        viewStub.inflate();

        titleTextView = controlView.findViewById(R.id.money_debris_title_tv);
        moneyTextView = controlView.findViewById(R.id.money_debris_money_tv);
        progressBar = controlView.findViewById(R.id.money_debris_progress_pb);
        progressTextView = controlView.findViewById(R.id.money_debris_progress_tv);
        descTextView = controlView.findViewById(R.id.money_debris_desc_tv);
        submitButton = controlView.findViewById(R.id.money_debris_submit_btn);
        closeImageView = controlView.findViewById(R.id.money_debris_close_iv);
        // The close image's parent serves as the panel root, and LuckyControlViewHolder hides the
        // whole panel through this field.
        controlViewGroup = (ViewGroup) closeImageView.getParent();

        shake = AnimationUtils.loadAnimation(controlView.getContext(), R.anim.lucky_anim_scale);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        submitButton.startAnimation(shake);

        // One full turn about the center every 1500 ms, repeating forever at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        controlView.findViewById(R.id.money_debris_rotate_iv).startAnimation(rotateAnimation);
    }

    public void setData(LuckyDialogPoJo dataControlPoJo) {
        ProductPoJo productPoJo = dataControlPoJo.productPoJo;
        // Without product data nothing is filled, leaving the inflated layout's own texts and the
        // button as they were.
        if (productPoJo == null) {
            return;
        }
        // getNumber is the collected count and totalNumber the target, e.g. 3 of 10 sets the bar
        // to 3 with max 10 and shows " 3/10 ".
        int progress = productPoJo.getNumber;
        int totalNum = productPoJo.totalNumber;
        // The title appends the fragments gained, e.g. title T with theNumber 2 gives " T +2".
        titleTextView.setText(" " + dataControlPoJo.title + " +" + productPoJo.theNumber);
        moneyTextView.setText(" " + dataControlPoJo.rewardDesc + " ");
        progressBar.setMax(totalNum);
        progressBar.setProgress(progress);
        progressTextView.setText(String.format(" %s/%s ", progress, totalNum));
        descTextView.setText("" + dataControlPoJo.tip);
        // A positive multiple selects the video label with that number; otherwise the fixed claim
        // label is used.
        if (dataControlPoJo.multiple > 0) {
            submitButton.setText(String.format("看视频翻%s倍", dataControlPoJo.multiple));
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
