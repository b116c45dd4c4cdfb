/*
 * Callbacks that report an update check and any download after it: the check's start and result,
 * then the download's start, progress and finish.
 */
package com.zt.wbus.update.listener;

import com.zt.wbus.update.pojo.UpdateInfo;

/**
 * 版本检查（及下载）过程的回调，都在主线程调用
 */
public interface OnUpdateListener {

    /**
     * 开始检查
     */
    void onStartCheck();

    /**
     * 检查结束；请求或解析失败时为 null
     */
    void onFinishCheck(UpdateInfo updateInfo);

    void onStartDownload();

    void onDownloading(int progress);

    void onFinshDownload();
}
