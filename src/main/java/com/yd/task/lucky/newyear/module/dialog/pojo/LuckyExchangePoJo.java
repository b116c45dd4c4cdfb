/*
 * Serializable holder for a single tip text, with no parsing of its own.
 */
package com.yd.task.lucky.newyear.module.dialog.pojo;

import java.io.Serializable;

public class LuckyExchangePoJo implements Serializable {
    public String tip;
}
