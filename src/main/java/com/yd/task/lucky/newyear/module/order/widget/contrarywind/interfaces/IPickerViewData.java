/*
 * Gives the text a picker displays for a data item.
 */
package com.yd.task.lucky.newyear.module.order.widget.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
