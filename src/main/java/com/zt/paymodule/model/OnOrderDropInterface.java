/*
 * A no-argument callback, so the implementer learns only that a drop finished and must read the
 * new order itself.
 */
package com.zt.paymodule.model;

/**
 * 支付渠道顺序拖动完成的回调
 */
public interface OnOrderDropInterface {

    void onDrop();
}
