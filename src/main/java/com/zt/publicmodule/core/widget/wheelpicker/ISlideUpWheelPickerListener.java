package com.zt.publicmodule.core.widget.wheelpicker;

/**
 * 滑动选择器点“确定”后的回调
 */
public interface ISlideUpWheelPickerListener {
    /**
     * @param selectItem 选中的文字
     * @param position   选中的位置（多个滚轮时为0）
     */
    void onFinished(String selectItem, int position);
}
