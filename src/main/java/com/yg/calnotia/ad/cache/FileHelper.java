/*
 * Static helpers for an on-disk image cache: check external storage, test whether an image file
 * exists, decode it to a Bitmap, write a Bitmap as JPEG, and derive a file name from an image URL.
 * Paths are built by plain string concatenation of directory and name, so every caller must pass a
 * directory that ends with a separator.
 */
package com.yg.calnotia.ad.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.calnotia.android.tools.utils.XLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileHelper {
    /**
     * 判断SD卡是否挂载
     *
     * @return 是否挂载
     */
    public static boolean isSdMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 判断文件是否已经保存
     *
     * @param cacheDir 存放的路径
     * @param imageName 文件名字
     * @return 是否存在
     */
    public static boolean isExist(String cacheDir, String imageName) {
        // For example, cacheDir "/x/cache/" and name "b.jpg" give "/x/cache/b.jpg"; without the
        // trailing slash the name is glued onto the folder name.
        File dirFile = new File(cacheDir + imageName);
        return dirFile.exists();
    }

    /**
     * 加载bitmap
     *
     * @param cacheDir 存放的路径
     * @param imageName 文件名字
     * @return 缓存的图片
     */
    public static Bitmap loadImage(String cacheDir, String imageName) {
        String imgPath = cacheDir + imageName;
        XLog.v("loadImage", imageName);
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(imgPath);
    }

    /**
     * 保存Bitmap
     *
     * @param bm Bitmap
     * @param cacheDir 存放的路径
     * @param imageName 文件名字
     * @return 是否成功
     */
    public static boolean saveImage(Bitmap bm, String cacheDir,
                                    String imageName) {
        // Returns false for a null Bitmap or on any exception, including a missing directory,
        // which FileOutputStream does not create.
        boolean isSuccess = false;
        if (bm == null) {
            return isSuccess;
        }
        try {
            File f = new File(cacheDir + imageName);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(f));
            // Always JPEG at quality 80, whatever the file name's extension, so any transparency
            // is lost.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            XLog.v("image size：", bm.getWidth(), bm.getHeight());
            bos.flush();
            bos.close();
            isSuccess = true;
        } catch (Exception e) {
            XLog.v("save image failed");

            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 获取图片文件名字
     *
     * @param url 图片链接
     */
    public static String getNameFromUrl(String url) {
        // Takes the last path segment: a URL whose path is "/ad/b.jpg" gives "b.jpg", and any
        // query string is dropped; a URL with no path gives null.
        return Uri.parse(url).getLastPathSegment();
    }
}
