/*
 * Holds the amount and tag text views of one withdrawal-amount row. They are looked up once when
 * the holder is created, so binding does not search for them again.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

/**
 * 提现档位一行：金额与标签
 */
public class DealViewHolder extends BaseViewHolder {

    public TextView moneyTextView;
    public TextView tagTextView;

    public DealViewHolder(View itemView) {
        super(itemView);
        moneyTextView = itemView.findViewById(R.id.money_tv);
        tagTextView = itemView.findViewById(R.id.tag_tv);
    }
}
