/*
 * Switches a reward dialog between three panels: the master content, the multiplier panel and the
 * points panel. The multiplier holder is built eagerly in the constructor, while the points holder
 * is created only when showIntegral is called, which is why other methods check it for null. Each
 * show method hides the other panels before filling its own, and destroy stops the button
 * animations of both sub-holders.
 */
package com.yd.task.lucky.module.dialog.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.R;
import com.yd.task.lucky.module.dialog.pojo.LuckyDialogPoJo;

public class LuckyControlViewHolder {
    public TextView titleTextView;
    public ImageButton closeImageButton;
    public RelativeLayout masterRelativeLayout;
    public DoubleViewHolder doubleViewHolder;
    public IntegralViewHolder integralViewHolder;


    /**
     * 初始化
     *
     * @param view
     */
    public LuckyControlViewHolder(View view) {
        titleTextView = view.findViewById(R.id.title_tv);
        closeImageButton = view.findViewById(R.id.close_ib);
        masterRelativeLayout = view.findViewById(R.id.master_rl);
        doubleViewHolder = new DoubleViewHolder(view);
        // The dialog starts on the master panel with the other panels hidden.
        showMaster();
    }

    public void showDoubleControl(int gold, String url, String multiple,
                                  View.OnClickListener buttonClick) {
        masterRelativeLayout.setVisibility(View.GONE);
        doubleViewHolder.doubleRelativeLayout.setVisibility(View.VISIBLE);
        if (integralViewHolder != null) {
            integralViewHolder.integralRelativeLayout.setVisibility(View.GONE);
        }
        // Gold values 1 and 3 use the bundled gold image; any other value loads the image from the
        // url.
        if (gold == 3 || gold == 1) {
            doubleViewHolder.doubleImageView.setImageResource(R.drawable.lucky_dialog_gold);
        } else {
            ImageLoadManager.getInstance().loadImage(url, doubleViewHolder.doubleImageView);
        }
        // For example, a multiple of "2" displays "×2".
        doubleViewHolder.doubleTextView.setText(String.format("×%s", multiple));
        doubleViewHolder.doubleSubmitButton.setOnClickListener(buttonClick);
    }

    public void showIntegral(View view, LuckyDialogPoJo pojo,
                             View.OnClickListener buttonClick) {
        masterRelativeLayout.setVisibility(View.GONE);
        doubleViewHolder.doubleRelativeLayout.setVisibility(View.GONE);
        // A new holder is built, and its stub inflated, on each call, so this should be called
        // once per dialog view. The panel is visible straight from inflation.
        integralViewHolder = new IntegralViewHolder(view);
        integralViewHolder.setData(pojo);
        integralViewHolder.submitButton.setOnClickListener(buttonClick);
    }


    public void showMaster() {
        doubleViewHolder.doubleRelativeLayout.setVisibility(View.GONE);
        if (integralViewHolder != null) {
            integralViewHolder.integralRelativeLayout.setVisibility(View.GONE);
        }
        masterRelativeLayout.setVisibility(View.VISIBLE);
    }

    public void setTitleTextView(String state) {
        // A null or empty state leaves the current title unchanged.
        if (TextUtils.isEmpty(state)) {
            return;
        }
        titleTextView.setText(state);
    }

    public void destroy() {
        if (doubleViewHolder != null) {
            doubleViewHolder.destroy();
        }
        if (integralViewHolder != null) {
            integralViewHolder.destroy();
        }
    }
}
