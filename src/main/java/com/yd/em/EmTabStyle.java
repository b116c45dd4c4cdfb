/*
 * Serializable holder of text, indicator and background colours plus indicator height for the
 * category tab bar; it sets no defaults.
 */
package com.yd.em;

import java.io.Serializable;

/**
 * 分类标签栏样式
 */
public class EmTabStyle implements Serializable {

    public String normalTextColor;
    public String selectedTextColor;
    public String indicatorColor;
    public int indicatorHeight;
    public String backgroundColor;
}
