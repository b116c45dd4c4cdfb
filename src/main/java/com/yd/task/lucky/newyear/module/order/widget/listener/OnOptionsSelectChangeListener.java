/*
 * Callback receiving three option indexes when the selection changes.
 */
package com.yd.task.lucky.newyear.module.order.widget.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
