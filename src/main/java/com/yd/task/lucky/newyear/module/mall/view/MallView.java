/*
 * Widgets that MallPresenter fills: title, points and unit from page 1, two link texts that open
 * the list screens, the item grid, and a tips text for failure messages.
 */
package com.yd.task.lucky.newyear.module.mall.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

/**
 * 兑换商城页的控件
 */
public interface MallView {

    TextView titleTextView();

    TextView coinsTextView();

    TextView currencyTextView();

    TextView recordTextView();

    TextView detailTextView();

    RecyclerView listRecyclerView();

    TextView tipsTextView();
}
