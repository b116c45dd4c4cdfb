/*
 * Result callback for text requests; EmHttpUtils invokes it on the main thread.
 */
package com.yd.em.http;

/**
 * 请求回调（文本）
 */
public interface EmHttpCallbackStringListener {

    void onSuccess(String result);

    void onError(Exception e);
}
