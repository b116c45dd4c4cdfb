/*
 * Hands HTTP results from any thread to a listener on the main thread. A shared context, set once
 * through setContext, supplies the main looper. Each constructor wraps a byte or string listener
 * in a Handler, and doSuccess and doFail post what-0 or what-1 messages to it. setContext must run
 * before construction; otherwise no Handler exists and both post methods drop their results.
 */
package com.yd.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * @功能介绍：Http请求数据处理
 */
public class HDResponseCall<T> {

    Handler mHandler;

    private static Context sContext;

    public static void setContext(Context context) {
        // Only the first non-null context is kept; later calls are ignored.
        if (sContext == null) {
            sContext = context;
        }
    }

    //字节数组回调
    public HDResponseCall(final HDHttpCallbackBytesListener listener) {
        if (sContext != null) {
            if (listener != null) {
                Looper looper = sContext.getMainLooper();
                mHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0) {
                            // This cast requires T to be byte[] for this constructor, or a
                            // ClassCastException is thrown on the main thread.
                            listener.onSuccess((byte[]) msg.obj);
                        } else if (msg.what == 1) {
                            listener.onError((Exception) msg.obj);
                        }
                    }
                };
            }
        }
    }

    //字符串回调
    public HDResponseCall(final HDHttpCallbackStringListener listener) {
        if (sContext != null) {
            if (listener != null) {
                Looper looper = sContext.getMainLooper();
                mHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String resultString = msg.obj.toString();
                        // A successful empty string reaches neither callback, since the error
                        // branch needs what 1.
                        if (msg.what == 0 && !TextUtils.isEmpty(resultString)) {
                            listener.onSuccess(resultString);
                        } else if (msg.what == 1) {
                            listener.onError((Exception) msg.obj);
                        }
                    }
                };
            }
        }
    }

    public void doSuccess(T pT) {
        // Message.obtain reuses a message from the platform pool instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = pT;
        message.what = 0;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    public void doFail(Exception pT) {
        Message message = Message.obtain();
        message.obj = pT;
        message.what = 1;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }
}
