package com.yd.base.http;

/**
 * @功能介绍：Http请求回调(字符串回调)
 */

public interface HDHttpCallbackStringListener {

    /**
     * 请求成功
     *
     * @param result
     */
    void onSuccess(String result);

    /**
     * 请求失败
     *
     * @param e
     */
    void onError(Exception e);

}
