/*
 * Inflates the product-fragment panel from its ViewStub, binds its views, attaches the caller's
 * click listener to the button and pulses it. setData fills the name, image, count badge and
 * collection progress from the pojo's ProductPoJo, and picks the button label from the multiplier.
 * destroy stops the pulse.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

/**
 * 通用碎片兑换类
 */

public class ProductDebrisViewHolder {

    public final TextView nameTextView;
    public final ImageView productImageView;
    public final TextView numberTextView;
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView tipsTextView;
    public final Button doubleButton;

    public Animation shake;

    public ProductDebrisViewHolder(View controlView, View.OnClickListener onClickListener) {
        ViewStub viewStub = controlView.findViewById(R.id.debris_vs);
        // The lookups below find the panel's views only once the stub has been replaced by its
        // layout.
        viewStub.inflate();
        nameTextView = controlView.findViewById(R.id.name_tv);
        productImageView = controlView.findViewById(R.id.image_iv);
        numberTextView = controlView.findViewById(R.id.number_tv);
        progressBar = controlView.findViewById(R.id.progress_pb);
        progressTextView = controlView.findViewById(R.id.progress_tv);
        tipsTextView = controlView.findViewById(R.id.tips_tv);
        doubleButton = controlView.findViewById(R.id.double_btn);
        // The listener is set once here at construction; setData never changes it.
        doubleButton.setOnClickListener(onClickListener);

        shake = AnimationUtils.loadAnimation(controlView.getContext(), R.anim.lucky_anim_scale);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        doubleButton.startAnimation(shake);
    }

    public void setData(LuckyDialogPoJo dataControlPoJo) {
        ProductPoJo pojo = dataControlPoJo.productPoJo;
        if (pojo == null) {
            // Without product data the panel is left untouched.
            return;
        }
        int number = pojo.theNumber;
        int progress = pojo.getNumber;
        int totalNum = pojo.totalNumber;
        nameTextView.setText(" " + pojo.name + " ");
        ImageLoadManager.getInstance().loadImage(pojo.url, productImageView);
        // Hidden first, so a zero count hides a badge left visible by an earlier call; e.g.
        // theNumber 0 hides it, while 4 shows 4.
        numberTextView.setVisibility(View.GONE);
        if (number != 0) {
            numberTextView.setText(number + "");
            numberTextView.setVisibility(View.VISIBLE);
        }
        // Max is set before progress, so the value is clamped against the new total; e.g. 3 of 10
        // shows 3/10 with no padding.
        progressBar.setMax(totalNum);
        progressBar.setProgress(progress);
        progressTextView.setText(String.format("%s/%s", progress, totalNum));
        tipsTextView.setText("" + dataControlPoJo.tip);
        // The video label carries the multiplier, and both branches enable the button.
        if (dataControlPoJo.multiple > 0) {
            doubleButton.setText(String.format("看视频翻%s倍", dataControlPoJo.multiple));
            doubleButton.setEnabled(true);
        } else {
            doubleButton.setText("立即收下");
            doubleButton.setEnabled(true);
        }
    }

    public void destroy() {
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
    }
}
