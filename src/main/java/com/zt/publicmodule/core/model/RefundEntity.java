/*
 * Refund list response. The result code and description can only be written here, and
 * orderBackArray holds RefundItemEntity items and is null until set.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 退款列表
 */
public class RefundEntity {
    private String resultCode;
    private String resultDes;
    /**
     * setOrderBackArray stores the list it is given rather than copying it.
     */
    private List<RefundItemEntity> orderBackArray;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }

    public List<RefundItemEntity> getOrderBackArray() {
        return orderBackArray;
    }

    public void setOrderBackArray(List<RefundItemEntity> orderBackArray) {
        this.orderBackArray = orderBackArray;
    }
}
