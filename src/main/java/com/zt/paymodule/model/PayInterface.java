/*
 * A two-way payment outcome callback that carries no error detail or data.
 */
package com.zt.paymodule.model;

/**
 * 支付结果回调
 */
public interface PayInterface {

    void onSuccess();

    void onFailed();
}
