/*
 * Callback receiving the chosen Date together with a View.
 */
package com.yd.task.lucky.newyear.module.order.widget.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
