/*
 * Callback with no arguments, invoked when a time selection changes.
 */
package com.yd.task.lucky.newyear.module.order.widget.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
