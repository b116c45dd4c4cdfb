/*
 * Callback taking the int index of a selected item.
 */
package com.yd.task.lucky.newyear.module.order.widget.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
