/*
 * Holds the Alipay withdrawal account, which HDDataStorage stores as JSON under the name, account
 * and account1 keys.
 */
package com.yd.activity.pojo;

import java.io.Serializable;

/**
 * 支付宝提现账户
 */
public class AliPayPoJo implements Serializable {

    public String username;
    public String accountFill;
    public String accountFill1;

    public AliPayPoJo(String username, String accountFill, String accountFill1) {
        this.username = username;
        this.accountFill = accountFill;
        this.accountFill1 = accountFill1;
    }
}
