/*
 * Widgets of the item detail screen that MallDetailPresenter fills: two images, the item texts,
 * and the exchange button it enables only for status 0.
 */
package com.yd.task.lucky.newyear.module.mall.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品详情页的控件
 */
public interface MallDetailView {

    ImageView picImageView();

    TextView integralTextView();

    TextView nativeIntegralTextView();

    TextView ruleTextView();

    TextView nameTextView();

    TextView descTextView();

    ImageView descImageView();

    Button submitButton();
}
