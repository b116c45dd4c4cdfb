/*
 * Decides where download files live and creates them empty. When external storage is mounted they
 * go in its wbus directory; otherwise they go in the app's private files directory and are made
 * world-readable. Both paths go through createFile, which replaces any existing file and reports
 * failure as null.
 */
package com.oblaria.activities.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 建下载用的文件：有 SD 卡时放在 SD 卡的 wbus 目录，否则放在应用自己的文件目录。
 */
public class FileUtils {

    public static final String SD_DIR = "wbus";

    /**
     * True only when the external storage state is MEDIA_MOUNTED, so a read-only mount counts as
     * absent.
     */
    public static boolean isSDCardExit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 已有同名文件时先删掉；建不成返回 null。
     */
    public static File createSdcardFile(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), SD_DIR);
        // The result of mkdirs is not checked. If the directory is missing, createNewFile below
        // throws and null is returned.
        dir.mkdirs();
        return createFile(new File(dir, fileName));
    }

    /**
     * 文件可被其他应用读取，安装程序才能打开下载的安装包。
     */
    public static File createMemeryFile(Context context, String fileName) {
        File file = createFile(new File(context.getFilesDir(), fileName));
        if (file != null) {
            // setReadable(true, false) grants read access to everyone, not only to the owner.
            file.setReadable(true, false);
        }
        return file;
    }

    private static File createFile(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            // createNewFile returns false when the file still exists, for example if the delete
            // above did not take effect, and that case also yields null.
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
