/*
 * Installs itself as the process-wide default uncaught-exception handler, writes each crash to a
 * log file in the app's private "crash" directory, and uploads the files found there at start-up.
 * init must run first: it stores the Context used for every path, keeps the previous default
 * handler, and does nothing on later calls. On a crash, uncaughtException records app version
 * info, writes the report, then passes the exception on to the previous handler. Uploaded files
 * are deleted only after NetApi.crash reports success.
 */
package com.zt.publicmodule.core.stacktrace;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.LogBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** Debug Log tag */
    public static final String TAG = "CrashHandler";

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /** Crash Handler */
    private static CrashHandler sINSTANCE = new CrashHandler();

    /** Program Context */
    private Context mContext;

    /**
     * Name of the last crash log, set by handleException; null before any crash or when writing
     * threw.
     */
    public String crashFileName = null;

    /** 用来存储设备信息和异常信息 */
    private Map<String, String> infos = new HashMap<String, String>();

    /** 用于格式化日期,作为日志文件名的一部分 */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return sINSTANCE;
    }

    public void init(Context context) {
        // The null check makes init run once; a later call with another Context keeps the first
        // and does not install the handler again.
        if (mContext == null) {
            mContext = context;
            // 获取系统默认的UncaughtException处理器
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
            // Crash logs left by earlier runs are sent during init through PostCrashesRunable,
            // which calls PostInfoToService.
            new Thread(PostCrashesRunable()).start();
        }
    }

    private Runnable PostCrashesRunable() {
        PostInfoToService();
        return null;
    }

    /**
     * Context.getDir creates the directory if needed, inside the app's private storage, so the
     * path exists whenever mContext is set.
     */
    private String GetCrashStorePath() {
        return mContext.getDir("crash", Context.MODE_PRIVATE).getPath();
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written before delegating, because the previous handler may end the
        // process.
        handleException(ex);
        // 交给系统处理
        mDefaultHandler.uncaughtException(thread, ex);
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     * 
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable produces no report; otherwise version info is refreshed and the file
        // name stored in crashFileName.
        if (ex == null) {
            return false;
        }
        // 收集设备参数信息
        collectDeviceInfo(mContext);
        // 保存日志文件
        crashFileName = saveCrashInfo2File(ex);

        return true;
    }

    /**
     * 收集设备参数信息
     * 
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // A missing version name is stored as the literal string "null"; infos is shared, so
            // each crash overwrites the same two keys.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("AppversionName", versionName);
                infos.put("AppversionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogBus.e(TAG, "an error occured when collect package info", e);
        }
    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 返回文件名称,便于将文件传送到服务器
     */
    private String saveCrashInfo2File(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        // The file starts with key=value lines from infos, each ending in CRLF, followed by
        // "错误信息:" and the stack traces.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable throwable = ex.getCause();
        // After the main trace, each nested cause is printed in turn until getCause returns null.
        while (throwable != null) {
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append("错误信息:\r\n" + result);
        try {
            long timestamp = System.currentTimeMillis();
            String dateNow = formatter.format(new Date());
            // Names follow crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log; the millisecond part keeps
            // two crashes within one second apart.
            String fileName = "crash-" + dateNow + "-" + timestamp + ".log";
            // The file is written only when external storage reports mounted; the name is returned
            // either way, and null only when an exception occurs while writing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = GetCrashStorePath();
                FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            LogBus.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * 上传错误日志文件至Server，成功后删除本地文件
     */
    private void PostInfoToService() {
        String tPath = GetCrashStorePath();
        final String[] fileNames = FindFiles(tPath);
        // Nothing is sent when the directory is missing or holds no files.
        if (fileNames == null || fileNames.length <= 0) {
            return;
        }

        LogBus.e(TAG, "the local cash data path = " + tPath + " name = " + Arrays.toString(fileNames));

        // The listener keeps tPath and fileNames, so on success exactly the files listed before
        // the upload are deleted; files written after that wait for the next init.
        NetApi.crash(mContext, tPath, fileNames, new NetResponseListener(mContext, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
            	FileManager finstance = FileManager.getInstance(getContext());
            	for (int i = 0, lens = fileNames.length; i < lens; i++)
            		finstance.deleteFile(tPath + "/" + fileNames[i]);
            }
        });
    }

    /**
     * 查找指定目录下所有文件
     *
     * @param dirPath 要查找的目录路径
     * @return 返回文件列表
     */
    private String[] FindFiles(final String dirPath) {
        // Returns the names from File.list(), or null when the path is not a directory.
        FileManager finstance = FileManager.getInstance(mContext);
        String[] fileNames = null;
        File d = finstance.getDir(dirPath);
        if (d != null) {
            fileNames = d.list();
        }
        return fileNames;
    }

    public static class post {
        /**
         * Sends data as a UTF-8 body with an application/x-gzip content type; only a 5xx status or
         * a protocol or I/O exception returns false, so any other status, such as 404, counts as
         * success. A null url or data throws IllegalArgumentException.
         */
        static boolean httpPost(String url, String data) {
            if (null == url) {
                throw new IllegalArgumentException("url cannot be null");
            }
            if (null == data) {
                throw new IllegalArgumentException("body cannot be null");
            }
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.addHeader("Content-Type", "application/x-gzip");
            try {
                byte[] payload = data.getBytes("UTF-8");
                ByteArrayEntity bae = new ByteArrayEntity(payload);
                post.setEntity(bae);

                HttpResponse response = client.execute(post);
                StatusLine sl = response.getStatusLine();
                int scode = sl.getStatusCode();
                if (scode >= 500 && scode <= 599) {
                    return false;
                }
                return true;
            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            }
            return false;
        }
    }

}
