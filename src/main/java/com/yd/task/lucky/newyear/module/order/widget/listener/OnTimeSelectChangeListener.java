/*
 * Callback receiving the Date of a changed time selection.
 */
package com.yd.task.lucky.newyear.module.order.widget.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
