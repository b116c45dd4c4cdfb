/*
 * Binds the fragment-collection panel of a reward dialog. The constructor inflates the panel from
 * its stub, wires the button click and starts an endless pulse on the button. setData fills the
 * product name and image, an optional serial-number badge, the collected/needed progress, the tip
 * and the button label. destroy stops the pulse.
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
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

public class DebrisViewHolder {
    public final TextView progressTextView;
    public final TextView tipsTextView;
    public final TextView numberTextView;
    public final ProgressBar progressBar;
    public final ImageView productImageView;
    public final TextView nameTextView;
    public final Button doubleButton;
    public Animation shake;

    /**
     * 初始化
     *
     * @param view
     */
    public DebrisViewHolder(View view, View.OnClickListener buttonClick) {
        ViewStub debrisStub = view.findViewById(R.id.debris_vs);
        // The stub must be inflated before the lookups below, because its child views do not exist
        // until then.
        debrisStub.inflate();

        nameTextView = view.findViewById(R.id.name_tv);
        productImageView = view.findViewById(R.id.image_iv);
        numberTextView = view.findViewById(R.id.number_tv);
        progressBar = view.findViewById(R.id.progress_pb);
        progressTextView = view.findViewById(R.id.progress_tv);
        tipsTextView = view.findViewById(R.id.tips_tv);
        doubleButton = (Button) view.findViewById(R.id.double_btn);
        doubleButton.setOnClickListener(buttonClick);

        shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.lucky_anim_scale);
        // An infinite repeat combined with REVERSE makes the scale animation play forward and
        // back, pulsing without a jump.
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        doubleButton.startAnimation(shake);
    }

    public void setData(LuckyDialogPoJo pojo) {
        ProductPoJo productPoJo = pojo.productPoJo;
        // Without product data nothing is updated and the views keep their previous content.
        if (productPoJo == null) {
            return;
        }
        int serialNumber = productPoJo.theNumber;
        int collected = productPoJo.getNumber;
        int need = productPoJo.totalNumber;
        nameTextView.setText(" " + productPoJo.name + " ");
        ImageLoadManager.getInstance().loadImage(productPoJo.url, productImageView);
        // The badge is hidden by default and shown only for a nonzero serial number; for example,
        // 3 shows "3".
        numberTextView.setVisibility(View.GONE);

        if (serialNumber != 0) {
            numberTextView.setText(serialNumber + "");
            numberTextView.setVisibility(View.VISIBLE);
        }
        // For example, collected 2 and need 5 give a bar at 2 of 5 and the text "2/5".
        progressBar.setMax(need);
        progressBar.setProgress(collected);
        progressTextView.setText(String.format("%s/%s", collected, need));

        tipsTextView.setText(pojo.tip + "");
        // A positive multiple, such as 2, puts that number into the video label. Otherwise the
        // accept label is used. The button is enabled in both branches.
        if (pojo.multiple > 0) {
            doubleButton.setText(String.format("看视频翻%s倍", pojo.multiple));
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
