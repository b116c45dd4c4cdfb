/*
 * Serializable title colour and size for news list items; the list applies each one only when it
 * is set.
 */
package com.yd.em;

import java.io.Serializable;

/**
 * 资讯列表文字样式
 */
public class EmTextStyle implements Serializable {

    public String titleColor;
    public int titleSize;
}
