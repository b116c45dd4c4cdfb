/*
 * Widget accessors shared by the points-detail and records list presenters. Both null-check
 * titleTextView before use but use the other three directly.
 */
package com.yd.task.lucky.newyear.module.mall.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 积分明细 / 兑换记录两个列表页共用的控件
 */
public interface MallListView {

    TextView titleTextView();

    RecyclerView listRecyclerView();

    TextView tipsTextView();

    ImageView noImageView();
}
