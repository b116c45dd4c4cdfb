/*
 * Order list wrapper. orderArray holds OrderArrayListEntity items and stays null until set, so
 * callers should check it before iterating.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListEntity {
    private List<OrderArrayListEntity> orderArray;

    public List<OrderArrayListEntity> getOrderArray() {
        return orderArray;
    }

    public void setOrderArray(List<OrderArrayListEntity> orderArray) {
        this.orderArray = orderArray;
    }
}
