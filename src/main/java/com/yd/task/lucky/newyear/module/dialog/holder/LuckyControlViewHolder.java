/*
 * Switches the dialog between the master layout and its double-reward, points and cash-fragment
 * panels. Each show method changes visibility so its own panel appears and the master layout is
 * hidden, or, for showMaster, shown. The constructor builds the double panel holder. The points
 * and cash-fragment holders are built on their first show call, which inflates their ViewStubs, so
 * other methods check them for null.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;

/**
 * 数据控制类
 */

public class LuckyControlViewHolder {

    public TextView titleTextView;
    public ImageButton closeImageButton;
    public RelativeLayout masterRelativeLayout;


    public DoubleViewHolder doubleViewHolder;
    public IntegralViewHolder integralViewHolder;
    public MoneyDebrisViewHolder moneyDebrisViewHolder;

    public LuckyControlViewHolder(View controlView) {
        titleTextView = controlView.findViewById(R.id.title_tv);
        closeImageButton = controlView.findViewById(R.id.close_ib);
        masterRelativeLayout = controlView.findViewById(R.id.master_rl);
        doubleViewHolder = new DoubleViewHolder(controlView);
        // Starts on the master layout with the double panel hidden.
        showMaster();
    }

    /**
     * Reuses the double panel built in the constructor, so only its image, tag, count text and
     * click listener change per call.
     */
    public void showDoubleControl(String tag, int luckyType, String productImageUrl, String productCount, View.OnClickListener onClickListener) {
        masterRelativeLayout.setVisibility(View.GONE);
        doubleViewHolder.doubleRelativeLayout.setVisibility(View.VISIBLE);
        // These holders exist only after showIntegral or showMoneyDebris has run.
        if (integralViewHolder != null) {
            integralViewHolder.integralRelativeLayout.setVisibility(View.GONE);
        }
        if (moneyDebrisViewHolder != null) {
            moneyDebrisViewHolder.controlViewGroup.setVisibility(View.GONE);
        }
        // 类型 3、1 显示金币图片，467238 显示标签图片，其余加载商品图片
        if (luckyType == 3 || luckyType == 1) {
            doubleViewHolder.doubleImageView.setImageResource(R.drawable.lucky_dialog_gold);
        } else if (luckyType == 467238) {
            doubleViewHolder.doubleImageView.setImageResource(R.drawable.lucky_dialog_tag);
            // The tag text is set only in this branch and only when non-empty; otherwise the view
            // keeps whatever text it had.
            if (!TextUtils.isEmpty(tag)) {
                doubleViewHolder.tagTextView.setText(tag);
            }
        } else {
            ImageLoadManager.getInstance().loadImage(productImageUrl, doubleViewHolder.doubleImageView);
        }
        // The count is prefixed with ×, e.g. a count of "5" shows as ×5.
        doubleViewHolder.doubleTextView.setText(String.format("×%s", productCount));
        doubleViewHolder.doubleSubmitButton.setOnClickListener(onClickListener);
    }

    public void showIntegral(View controlView, LuckyDialogPoJo dataControlPoJo, View.OnClickListener onClickListener) {
        masterRelativeLayout.setVisibility(View.GONE);
        doubleViewHolder.doubleRelativeLayout.setVisibility(View.GONE);
        // Builds the holder here, which inflates its stub, and fills it before attaching the
        // listener to its submit button.
        integralViewHolder = new IntegralViewHolder(controlView);
        integralViewHolder.setData(dataControlPoJo);
        integralViewHolder.submitButton.setOnClickListener(onClickListener);
    }

    public void showMoneyDebris(View controlView, LuckyDialogPoJo pojo, View.OnClickListener onClickListener) {
        masterRelativeLayout.setVisibility(View.GONE);
        doubleViewHolder.doubleRelativeLayout.setVisibility(View.GONE);
        // Same lazy pattern as showIntegral, for the cash-fragment panel.
        moneyDebrisViewHolder = new MoneyDebrisViewHolder(controlView);
        moneyDebrisViewHolder.setData(pojo);
        moneyDebrisViewHolder.submitButton.setOnClickListener(onClickListener);
    }

    public void showMaster() {
        doubleViewHolder.doubleRelativeLayout.setVisibility(View.GONE);
        if (integralViewHolder != null) {
            integralViewHolder.integralRelativeLayout.setVisibility(View.GONE);
        }
        if (moneyDebrisViewHolder != null) {
            moneyDebrisViewHolder.controlViewGroup.setVisibility(View.GONE);
        }
        masterRelativeLayout.setVisibility(View.VISIBLE);
    }

    public void setTitleTextView(String title) {
        // A null or empty title leaves the current text unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        titleTextView.setText(title);
    }

    /**
     * Stops the endless button pulses of the double and points holders.
     */
    public void destroy() {
        if (doubleViewHolder != null) {
            doubleViewHolder.destroy();
        }
        if (integralViewHolder != null) {
            integralViewHolder.destroy();
        }
    }
}
