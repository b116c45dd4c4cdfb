/*
 * Counts successful and failed completion reports in a lazily created singleton. The counters only
 * grow, are never reset and are not synchronised.
 */
package com.yd.em;

/**
 * 阅读任务完成上报的结果：成功与失败次数
 */
public class EmTaskManager {

    private static EmTaskManager instance;

    private int successCount;
    private int errorCount;

    public static EmTaskManager getInstance() {
        if (instance == null) {
            instance = new EmTaskManager();
        }
        return instance;
    }

    public void onSendSuccess() {
        successCount++;
    }

    public void onSendError() {
        errorCount++;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getErrorCount() {
        return errorCount;
    }
}
