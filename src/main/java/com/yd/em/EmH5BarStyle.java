/*
 * Serializable holder of the article page bar's colours and height, so it can travel in a Bundle.
 */
package com.yd.em;

import java.io.Serializable;

/**
 * 文章页顶部栏样式：背景色、图标色和高度（px）
 */
public class EmH5BarStyle implements Serializable {

    public String backgroundColor;
    public String iconColor;
    public int barHeight;
}
