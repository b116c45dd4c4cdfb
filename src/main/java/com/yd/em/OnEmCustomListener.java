/*
 * Callback that receives, through reward, the location id whose custom reading task has finished.
 */
package com.yd.em;

/**
 * 自定义阅读任务完成后回调（按位置 id）
 */
public interface OnEmCustomListener {

    void reward(String locationId);
}
