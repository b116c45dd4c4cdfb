/*
 * Result callback for EmHttpUtils byte GETs, invoked on the main thread.
 */
package com.yd.em.http;

/**
 * 请求回调（字节）
 */
public interface EmHttpCallbackBytesListener {

    void onSuccess(byte[] bytes);

    void onError(Exception e);
}
