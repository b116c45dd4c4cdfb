/*
 * A typed callback; the object given to onSuccess may be null, as XiaoMaServices shows.
 */
package com.zt.publicmodule.core.net.xiaoma;

/**
 * 小马接口的回调，成功时给出解析好的对象
 */
public interface XiaomaResponseListener<T> {

    void onSuccess(T object);

    void onError(Throwable error, String errorMsg);
}
