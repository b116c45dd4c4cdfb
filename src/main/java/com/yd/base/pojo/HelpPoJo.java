/*
 * Serializable holder of a hint dialog's title, description and button text, with no logic.
 */
package com.yd.base.pojo;

import java.io.Serializable;

/**
 * 提示弹窗内容
 */
public class HelpPoJo implements Serializable {

    public String title;
    public String desc;
    public String button;
}
