/*
 * Binds one mall product card and opens its detail page on tap. The constructor sets the
 * strike-through once on the old-price view. Each bind loads the icon, fills the current and old
 * prices, and installs a listener that starts MallDetailActivity with the exchange id, using
 * request code 217 so the activity that started it gets the result.
 */
package com.yd.task.lucky.newyear.module.mall.adapter.holder;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.helper.LuckyConstants;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.mall.activity.MallDetailActivity;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallPoJo;

/**
 * 商城商品：图、名称、现价、原价；点击打开商品详情（结果回到商城页）
 */
public class MallViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconImageView;
    private final TextView nameTextView;
    private final TextView integralTextView;
    private final TextView oldIntegralTextView;

    public MallViewHolder(View itemView) {
        super(itemView);
        iconImageView = itemView.findViewById(R.id.icon_iv);
        nameTextView = itemView.findViewById(R.id.name_tv);
        integralTextView = itemView.findViewById(R.id.integral_tv);
        oldIntegralTextView = itemView.findViewById(R.id.old_integral_tv);
        // setFlags replaces every paint flag, so anti-aliasing is added again together with
        // strike-through. It is done once, because the holder's view is reused across binds.
        oldIntegralTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(final MallPoJo mallPoJo) {
        ImageLoadManager.getInstance().loadImage(mallPoJo.icon, iconImageView);
        nameTextView.setText(mallPoJo.name);
        integralTextView.setText(mallPoJo.integral);
        oldIntegralTextView.setText(mallPoJo.oldIntegral);
        // A new listener is installed on every bind, so a recycled card opens the product it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to an Activity, and the result comes back to that activity's
                // onActivityResult with code 217.
                Intent intent = new Intent(v.getContext(), MallDetailActivity.class);
                intent.putExtra(LuckyConstants.Bundle.BUNDLE_MALL_DETAIL, mallPoJo.exchangeId);
                ((android.app.Activity) v.getContext()).startActivityForResult(intent, 217);
            }
        });
    }
}
