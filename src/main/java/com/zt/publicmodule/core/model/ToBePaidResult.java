/*
 * Holds an order list under data, as a list of ToBePaidBean entries.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 订单列表（待支付、已支付）的应答
 */
public class ToBePaidResult {
    private List<ToBePaidBean> data;

    public List<ToBePaidBean> getData() {
        return data;
    }
}
