/*
 * Keeps a process-wide stack of Activity instances behind a lazily created singleton. Each add
 * first drops entries whose activity is finishing or destroyed, so the stack holds the new
 * activity plus only those still alive.
 */
package com.zt.wbus.application;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时把自己压入栈中
 */
public class AppManager {

    /**
     * Static, so it is shared by all callers; it is changed only inside synchronized methods of
     * the one instance.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加 Activity 到栈顶；已经结束的 Activity 顺便移出，栈里不留无用的引用
     */
    public synchronized void addActivity(Activity activity) {
        // Removing through the iterator prunes the stack in place without a
        // ConcurrentModificationException.
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity old = it.next();
            if (old.isFinishing() || old.isDestroyed()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }
}
