/*
 * Downloads one URL into a local file using several parallel HTTP Range requests. The constructor
 * makes one request only to learn the content length, then creates the target file. download sizes
 * the file, splits it into equal parts, runs downloadPart for each part on its own thread and
 * waits for all of them. The threads share the byte counter through the synchronized append, and
 * the volatile exit flag lets another thread stop every part between reads. The file is kept in a
 * static field, so getSaveFile returns the file of the most recently constructed instance.
 */
package com.oblaria.activities.app.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载一个文件：文件按 threadNum 段，各段在自己的线程里用 Range 请求取回，写进同一个文件的对应位置。
 */
public class FileDownloader {

    private static final int TIME_OUT = 10000;
    private static final String DEFAULT_FILE_NAME = "update.apk";

    /** 最近一次下载存放的文件 */
    private static File saveFile;

    private final String downloadUrl;
    private final int threadNum;
    /**
     * Total length in bytes as reported by the server. It is always positive once the constructor
     * returns.
     */
    private final int fileSize;
    /**
     * Only changed inside the synchronized append, because every part thread adds to it.
     */
    private int downloadSize = 0;
    /**
     * Volatile so that the part threads see a call to exit made from another thread without extra
     * locking.
     */
    private volatile boolean exit = false;

    /**
     * 先问出文件长度并建好存放文件；长度未知或文件建不成时抛出 IOException。
     */
    public FileDownloader(Context context, String downloadUrl, int threadNum) throws IOException {
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        HttpURLConnection con = open();
        // getContentLength returns -1 when the server sends no length. That case and zero are both
        // rejected below.
        fileSize = con.getContentLength();
        con.disconnect();
        if (fileSize <= 0) {
            throw new IOException("unknown file size: " + downloadUrl);
        }
        // The last path segment names the file: a URL ending in /files/wbus.apk saves as wbus.apk.
        // A URL with no path segment falls back to the default name.
        String fileName = Uri.parse(downloadUrl).getLastPathSegment();
        if (fileName == null) {
            fileName = DEFAULT_FILE_NAME;
        }
        saveFile = FileUtils.isSDCardExit() ? FileUtils.createSdcardFile(fileName)
                : FileUtils.createMemeryFile(context, fileName);
        if (saveFile == null) {
            throw new IOException("cannot create " + fileName);
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public static File getSaveFile() {
        return saveFile;
    }

    /**
     * 让各段在读完当前一块后停下。
     */
    public void exit() {
        exit = true;
    }

    /**
     * 下完（或 exit 后停下）才返回已下载的字节数；每收到一块都把累计字节数报给 listener。
     * 某段出错时抛出它的异常。
     */
    public int download(final DownloadProgressListener listener) throws Exception {
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        // Sizing the file up front lets each part seek to its own offset and write there on its
        // own.
        file.setLength(fileSize);
        file.close();
        // Ceiling division: a fileSize of 10 with 3 threads gives a block of 4, so the parts cover
        // bytes 0-3, 4-7 and 8-9.
        int block = (fileSize + threadNum - 1) / threadNum;
        final Exception[] errors = new Exception[threadNum];
        Thread[] threads = new Thread[threadNum];
        for (int i = 0; i < threadNum; i++) {
            final int index = i;
            final int start = i * block;
            // The end index is inclusive and is clipped to the last byte. When there are more
            // parts than bytes, the tail parts come out empty: fileSize 2 with 3 threads gives
            // block 1, so the third part has start 2 and end 1.
            final int end = Math.min(fileSize, start + block) - 1;
            threads[i] = new Thread() {
                public void run() {
                    try {
                        // Empty parts, such as start 2 and end 1, are skipped instead of sending
                        // an invalid range.
                        if (start <= end) {
                            downloadPart(start, end, listener);
                        }
                    } catch (Exception e) {
                        // Each thread writes only its own slot, and the join below makes that
                        // write visible to the waiting thread.
                        errors[index] = e;
                    }
                }
            };
            threads[i].start();
        }
        // Threads are joined in order. The first recorded error is thrown once its thread has
        // finished, and any threads not yet joined keep running.
        for (int i = 0; i < threadNum; i++) {
            threads[i].join();
            if (errors[i] != null) {
                throw errors[i];
            }
        }
        // The result is less than fileSize when exit stopped the parts early.
        return downloadSize;
    }

    private void downloadPart(int start, int end, DownloadProgressListener listener) throws IOException {
        HttpURLConnection con = open();
        con.setRequestProperty("Range", "bytes=" + start + "-" + end);
        // Any status other than 206 means the server ignored the range. The body would then be the
        // whole file, written at this part's offset.
        if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            con.disconnect();
            throw new IOException("range not served: " + con.getResponseCode());
        }
        InputStream in = con.getInputStream();
        // Opened in "rwd" mode, so each write reaches the storage device before it returns. Each
        // part uses its own handle on the shared file.
        RandomAccessFile file = new RandomAccessFile(saveFile, "rwd");
        file.seek(start);
        byte[] buffer = new byte[1024];
        int len;
        // exit is checked before each read, so a stop takes effect after at most one more
        // 1024-byte chunk.
        while (!exit && (len = in.read(buffer)) > 0) {
            file.write(buffer, 0, len);
            append(len, listener);
        }
        file.close();
        in.close();
        con.disconnect();
    }

    /**
     * Synchronized so that the counter update and its report happen together. The listener is
     * called on the part threads, never on the thread that called download.
     */
    private synchronized void append(int len, DownloadProgressListener listener) {
        downloadSize += len;
        listener.onDownloadSize(downloadSize);
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(downloadUrl).openConnection();
        con.setConnectTimeout(TIME_OUT);
        con.setReadTimeout(TIME_OUT);
        return con;
    }
}
