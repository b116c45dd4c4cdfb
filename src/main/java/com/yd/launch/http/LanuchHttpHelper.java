/*
 * Lazily creates one shared helper and posts to the task-type endpoint for the launcher, handing
 * the raw string reply straight to the caller's listener.
 */
package com.yd.launch.http;

import com.yd.base.base.BaseHttpHelper;
import com.yd.base.http.HDHttpCallbackStringListener;

/**
 * 启动器的请求：向服务端要本渠道要打开的任务类型
 */
public class LanuchHttpHelper extends BaseHttpHelper {

    private static LanuchHttpHelper instance;

    public static LanuchHttpHelper getInstance() {
        // The outer test skips locking once the helper exists; the inner test keeps a second
        // thread that also passed the first test from building another one.
        if (instance == null) {
            synchronized (LanuchHttpHelper.class) {
                if (instance == null) {
                    instance = new LanuchHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 回复的 data：task_type、error_num、timeout、bd_app_id、channel
     */
    public void requestSDKType(HDHttpCallbackStringListener listener) {
        // Sends no parameters (null body), and leaves parsing of the reply to the listener.
        doPost("/task/getSdkType", null, listener);
    }
}
