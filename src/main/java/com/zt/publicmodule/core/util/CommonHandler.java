/*
 * Routes main-thread messages to a listener that is held only weakly.
 */
package com.zt.publicmodule.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，把消息交给 MessageHandler 处理。
 * 只弱引用处理者，页面销毁后不会因为队列里的消息而泄漏。
 */
public class CommonHandler extends Handler {

    public interface MessageHandler {
        void handleMessage(Message msg);
    }

    /**
     * Callers must keep their own strong reference, or an anonymous MessageHandler can be
     * collected and its messages silently dropped.
     */
    private final WeakReference<MessageHandler> handler;

    public CommonHandler(MessageHandler handler) {
        // Uses the main looper, so handleMessage runs on the UI thread even when this handler is
        // built on another thread.
        super(Looper.getMainLooper());
        this.handler = new WeakReference<MessageHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler target = handler.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
