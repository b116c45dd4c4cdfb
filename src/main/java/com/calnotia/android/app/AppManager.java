/*
 * Keeps a process-wide stack of the activities that callers register with addActivity. AppExit
 * finishes each one that is not already finishing, empties the stack and then kills the process.
 */
package com.calnotia.android.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 记录打开过的界面，退出程序时一并关闭。
 */
public class AppManager {

    /**
     * Created lazily on the first getAppManager call and kept for the rest of the process.
     */
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭记录的所有界面，再结束进程。
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
