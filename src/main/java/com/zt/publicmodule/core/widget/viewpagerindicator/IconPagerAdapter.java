/*
 * Supplies IconPageIndicator with the page count and a drawable resource id for each page.
 */
package com.zt.publicmodule.core.widget.viewpagerindicator;

/**
 * 为IconPageIndicator提供每页的图标
 */
public interface IconPagerAdapter {
    /**
     * 第index页的图标资源id
     */
    int getIconResId(int index);

    int getCount();
}
