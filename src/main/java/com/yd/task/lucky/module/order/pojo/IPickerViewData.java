/*
 * Declares one method that returns the text a picker shows for an item.
 */
package com.yd.task.lucky.module.order.pojo;

public interface IPickerViewData {
    String getPickerViewText();
}
