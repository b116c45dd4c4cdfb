/*
 * Callback receiving the index of the page just snapped to.
 */
package com.zt.publicmodule.core.widget;

/**
 * 页面切换监听，参数为切换到的页面序号
 */
public interface OnViewChangeListener {
    public void OnViewChange(int view);
}
