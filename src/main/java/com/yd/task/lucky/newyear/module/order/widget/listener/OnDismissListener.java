/*
 * Callback given an arbitrary object when something is dismissed.
 */
package com.yd.task.lucky.newyear.module.order.widget.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
