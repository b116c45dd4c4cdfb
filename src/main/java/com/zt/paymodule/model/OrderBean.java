/*
 * Holds the single transaction number parsed from the new-order response.
 */
package com.zt.paymodule.model;

/**
 * 新订单号，由 getNewOrderNo 返回的 [{"tranSno": ...}] 解析
 */
public class OrderBean {

    /**
     * Gson matches this field to the JSON key by name, so it must stay spelled tranSno.
     */
    private String tranSno;

    public String getTranSno() {
        return tranSno;
    }

    public void setTranSno(String tranSno) {
        this.tranSno = tranSno;
    }
}
