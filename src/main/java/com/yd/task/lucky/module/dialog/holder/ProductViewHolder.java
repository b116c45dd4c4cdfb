/*
 * Binds the product panel of a reward dialog. The constructor inflates the panel from its stub and
 * starts an endless pulse on the submit button. setData fills the name, image, progress and tip,
 * and attaches the click listener. destroy stops the pulse.
 */
package com.yd.task.lucky.module.dialog.holder;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.R;
import com.yd.task.lucky.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.pojo.main.ProductPoJo;

public class ProductViewHolder {
    public final TextView progressTextView;
    public final TextView tipsTextView;
    public final ProgressBar progressBar;
    public final ImageView productImageView;
    public final TextView nameTextView;
    public final Button submitButton;
    public Animation shake;

    /**
     * 初始化
     *
     * @param view
     */
    public ProductViewHolder(View view) {
        ViewStub productStub = view.findViewById(R.id.product_vs);
        // The stub must be inflated before the lookups, because the product views exist only after
        // inflation.
        productStub.inflate();
        nameTextView = view.findViewById(R.id.name_tv);
        productImageView = view.findViewById(R.id.image_iv);
        progressBar = view.findViewById(R.id.progress_pb);
        progressTextView = view.findViewById(R.id.progress_tv);
        tipsTextView = view.findViewById(R.id.tips_tv);
        submitButton = view.findViewById(R.id.submit_btn);

        shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.lucky_anim_scale);
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        submitButton.startAnimation(shake);
    }

    public void setData(LuckyDialogPoJo pojo, View.OnClickListener buttonClick) {
        ProductPoJo productPoJo = pojo.productPoJo;
        // Without product data the method returns before the click listener is attached, so the
        // button keeps no handler from this call.
        if (productPoJo == null) {
            return;
        }
        int collected = productPoJo.getNumber;
        int need = productPoJo.totalNumber;
        nameTextView.setText(" " + productPoJo.name + " ");
        ImageLoadManager.getInstance().loadImage(productPoJo.url, productImageView);
        // A zero total hides the progress bar. For example, 3 collected out of 10 gives a bar at 3
        // of 10 and the text " 3/10 ".
        if (need != 0) {
            progressBar.setMax(need);
            progressBar.setProgress(collected);
            progressTextView.setText(String.format(" %s/%s ", collected, need));
        } else {
            progressBar.setVisibility(View.GONE);
        }
        tipsTextView.setText(pojo.tip + "");
        // The listener is attached here rather than in the constructor, so each setData call
        // replaces it.
        submitButton.setOnClickListener(buttonClick);

    }

    public void destroy() {
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
    }
}
