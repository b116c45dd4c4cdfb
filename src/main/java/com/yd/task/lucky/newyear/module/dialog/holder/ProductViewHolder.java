/*
 * Inflates a stubbed product layout that shows a product's name, image, collection progress, a tip
 * and a pulsing submit button. The constructor inflates the stub, looks up the views and starts an
 * endless animation on the button. setData fills the views from a LuckyDialogPoJo and attaches the
 * caller's click listener to the button. destroy cancels the animation and clears the field, so it
 * should be called when the dialog goes away.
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

public class ProductViewHolder {
    public final TextView nameTextView;
    public final ImageView productImageView;
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView tipsTextView;
    public final Button submitButton;
    /**
     * Left non-final so that destroy can set it to null once the animation is cancelled.
     */
    public Animation shake;

    public ProductViewHolder(View view) {
        ((ViewStub) view.findViewById(R.id.product_vs)).inflate();
        nameTextView = view.findViewById(R.id.name_tv);
        productImageView = view.findViewById(R.id.image_iv);
        progressBar = view.findViewById(R.id.progress_pb);
        progressTextView = view.findViewById(R.id.progress_tv);
        tipsTextView = view.findViewById(R.id.tips_tv);
        submitButton = view.findViewById(R.id.submit_btn);

        shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.lucky_anim_scale);//定义动画
        // INFINITE together with REVERSE makes the animation play forward and back until destroy
        // cancels it.
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        submitButton.startAnimation(shake);
    }

    public void setData(LuckyDialogPoJo dialogPoJo, View.OnClickListener clickListener) {
        ProductPoJo productPoJo = dialogPoJo.productPoJo;
        if (productPoJo == null) {
            return;
        }
        int getNumber = productPoJo.getNumber;
        int totalNumber = productPoJo.totalNumber;

        nameTextView.setText(" " + productPoJo.name + " ");

        ImageLoadManager.getInstance().loadImage(productPoJo.url, productImageView);

        // A zero total gives the bar no usable maximum, so the bar is hidden and the progress text
        // is left as it is. For example, getNumber 3 and totalNumber 10 set the max to 10, the
        // progress to 3 and the text to " 3/10 ".
        if (totalNumber != 0) {
            progressBar.setMax(totalNumber);
            progressBar.setProgress(getNumber);
            progressTextView.setText(String.format(" %s/%s ", getNumber, totalNumber));
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // Appending "" means a null tip is shown as the text "null".
        tipsTextView.setText(dialogPoJo.tip + "");

        submitButton.setOnClickListener(clickListener);
    }

    public void destroy() {
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
    }
}
