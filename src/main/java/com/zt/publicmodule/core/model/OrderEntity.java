/*
 * Order detail wrapper. Its single orderJson field holds an OrderArrayListEntity and is null until
 * set.
 */
package com.zt.publicmodule.core.model;

/**
 * 订单详情
 */
public class OrderEntity {
    private OrderArrayListEntity orderJson;

    public OrderArrayListEntity getOrderJson() {
        return orderJson;
    }

    public void setOrderJson(OrderArrayListEntity orderJson) {
        this.orderJson = orderJson;
    }
}
