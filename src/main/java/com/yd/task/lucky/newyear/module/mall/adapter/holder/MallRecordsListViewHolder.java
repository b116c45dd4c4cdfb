/*
 * Binds one exchange record row. It loads the product icon and fills the name, amount, creation
 * time and validity time from a MallPoJo. The row is clickable only when the record has a landing
 * URL, which it then opens with an ACTION_VIEW intent.
 */
package com.yd.task.lucky.newyear.module.mall.adapter.holder;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallPoJo;

/**
 * 兑换记录一行：商品、订单金额、兑换与有效时间；有链接时点击打开
 */
public class MallRecordsListViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconImageView;
    private final TextView nameTextView;
    private final TextView integralTextView;
    private final TextView timeTextView;
    private final TextView effectiveTextView;

    public MallRecordsListViewHolder(View itemView) {
        super(itemView);
        iconImageView = itemView.findViewById(R.id.icon_iv);
        nameTextView = itemView.findViewById(R.id.name_tv);
        integralTextView = itemView.findViewById(R.id.integral_tv);
        timeTextView = itemView.findViewById(R.id.time_tv);
        effectiveTextView = itemView.findViewById(R.id.effective_tv);
    }

    public void setData(final MallPoJo mallPoJo) {
        ImageLoadManager.getInstance().loadImage(mallPoJo.icon, iconImageView);
        nameTextView.setText(mallPoJo.name);
        integralTextView.setText(mallPoJo.integral);
        timeTextView.setText(mallPoJo.createTime);
        effectiveTextView.setText(mallPoJo.effectiveTime);
        // An empty or null URL sets a null listener. That also clears a click handler left on a
        // recycled row by an earlier record.
        itemView.setOnClickListener(TextUtils.isEmpty(mallPoJo.landingUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mallPoJo is final, so the listener opens the URL of the record bound at this
                // call.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mallPoJo.landingUrl)));
            }
        });
    }
}
