/*
 * Callback for a signing request: the signed data on success, nothing on failure.
 */
package com.zt.paymodule.manager;

public interface OnSignListener {

    void onSuccess(String data);

    void onFail();
}
