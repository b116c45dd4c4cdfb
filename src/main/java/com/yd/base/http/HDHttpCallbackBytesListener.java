package com.yd.base.http;

/**
 * @功能介绍：Http请求回调(字节数组回调)
 */

public interface HDHttpCallbackBytesListener {

    /**
     * 请求成功
     *
     * @param bytes
     */
    void onSuccess(byte[] bytes);

    /**
     * 请求失败
     *
     * @param e
     */
    void onError(Exception e);

}
