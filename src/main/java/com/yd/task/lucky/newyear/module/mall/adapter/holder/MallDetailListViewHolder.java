/*
 * Binds one row of the points detail list: the three text views are found once in the constructor
 * and filled from a MallPoJo on each bind, and the row has no click handling.
 */
package com.yd.task.lucky.newyear.module.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallPoJo;

/**
 * 积分明细一行：说明、数量、时间
 */
public class MallDetailListViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameTextView;
    private final TextView integralTextView;
    private final TextView timeTextView;

    public MallDetailListViewHolder(View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.name_tv);
        integralTextView = itemView.findViewById(R.id.integral_tv);
        timeTextView = itemView.findViewById(R.id.time_tv);
    }

    /**
     * Called on each bind. Every field is overwritten, so a recycled row keeps nothing from its
     * previous item.
     */
    public void setData(MallPoJo mallPoJo) {
        nameTextView.setText(mallPoJo.name);
        integralTextView.setText(mallPoJo.integral);
        timeTextView.setText(mallPoJo.createTime);
    }
}
