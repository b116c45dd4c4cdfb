/*
 * Supplies the text that a picker wheel row shows for an item.
 */
package com.yd.task.lucky.newyear.module.order.pojo;

/**
 * 滚轮数据接口
 */

public interface IPickerViewData {

    String getPickerViewText();

}
