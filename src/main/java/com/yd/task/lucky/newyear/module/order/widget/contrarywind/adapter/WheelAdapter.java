/*
 * Supplies a wheel's items by index, with count and reverse lookup.
 */
package com.yd.task.lucky.newyear.module.order.widget.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
