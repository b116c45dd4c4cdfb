/*
 * Checks for a newer app version and offers it to the user. check calls onStartCheck on the
 * caller's thread and does the HTTP request on a new thread. It then posts back to the main looper
 * to report the result. If the server's versionCode is higher than the installed one, a dialog
 * appears whose update button opens the package URL with ACTION_VIEW. Instances come only from
 * Builder. The dismiss listener is read only when the dialog closes, so it can be set any time
 * before then.
 */
package com.zt.wbus.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zt.publicmodule.core.util.VersionUtil;
import com.zt.wbus.update.listener.OnUpdateListener;
import com.zt.wbus.update.pojo.UpdateInfo;
import com.zt.wbus.update.utils.JSONHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新检查：在后台线程请求 checkUrl，解析出 UpdateInfo 后在主线程回调监听器；
 * 服务器上的版本号比本机新时弹框提示，“立即更新”交给系统浏览器打开安装包地址
 */
public class UpdateHelper {

    /**
     * In milliseconds, and used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    private Context mContext;
    private String checkUrl;
    /** 下载完成后是否自动安装；下载不在本类中 */
    private boolean isAutoInstall;
    private DialogCheckListener dialogCheckListener;
    /**
     * Bound to the main looper, so the result callback and the dialog run on the UI thread even
     * though the request runs on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 新版本提示框关闭时回调
     */
    public interface DialogCheckListener {
        void onDismiss();
    }

    /**
     * Only Builder calls this. A checkUrl the builder never set makes request fail inside its try
     * block and return null.
     */
    private UpdateHelper(Builder builder) {
        mContext = builder.context;
        checkUrl = builder.checkUrl;
        isAutoInstall = builder.isAutoInstall;
    }

    public void setDialogCheckListener(DialogCheckListener dialogCheckListener) {
        this.dialogCheckListener = dialogCheckListener;
    }

    /**
     * 检查更新，结果通过 listener 的 onFinishCheck 返回（失败时为 null）
     */
    public void check(final OnUpdateListener listener) {
        // Runs synchronously, before the thread starts, on whatever thread called check.
        listener.onStartCheck();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateInfo info = request();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Gets null on any failure, so listeners must handle null. It always runs
                        // before the dialog is shown.
                        listener.onFinishCheck(info);
                        if (hasNewVersion(info)) {
                            showUpdateDialog(info.getData());
                        }
                    }
                });
            }
        }).start();
    }

    private UpdateInfo request() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(checkUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 counts as a failure and returns null, just like an
            // exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return JSONHandler.toUpdateInfo(in);
            } finally {
                // The stream is closed here, before the outer finally disconnects the connection.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 查询成功且服务器版本号大于本机版本号
     */
    private boolean hasNewVersion(UpdateInfo info) {
        // resultCode must be the string "1". For example, server 12 against installed 11 shows the
        // dialog, while equal codes do not.
        return info != null && "1".equals(info.getResultCode()) && info.getData() != null
                && info.getData().getVersionCode() > VersionUtil.getVersionCode(mContext);
    }

    private void showUpdateDialog(final UpdateInfo.Version version) {
        // 回调到达前页面已关闭时不再弹框
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + version.getVersionName())
                .setMessage(version.getUpdateDes())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getApkUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        // Set on the dialog itself, so any way of closing it, either button or cancel, reaches
        // dialogCheckListener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogCheckListener != null) {
                    dialogCheckListener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    public static class Builder {

        private Context context;
        private String checkUrl;
        private boolean isAutoInstall;

        /**
         * The context is kept for the helper's lifetime and later used for the dialog and the
         * version lookup.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder checkUrl(String checkUrl) {
            this.checkUrl = checkUrl;
            return this;
        }

        public Builder isAutoInstall(boolean isAutoInstall) {
            this.isAutoInstall = isAutoInstall;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }
}
