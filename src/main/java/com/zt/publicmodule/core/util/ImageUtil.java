/*
 * Stores and loads image files in the app-private "image" directory of the application object that
 * PublicApplication returns. createFile only builds the path; getBitmap reads from it.
 * writeToSDCard writes any Drawable to a given File as PNG. Write errors are logged, not thrown,
 * so callers cannot tell a failed save from a successful one.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zt.publicmodule.core.Constant.PublicApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地保存的图片（如用户头像），放在应用私有的 image 目录下
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    private static File imageDir() {
        return PublicApplication.getApplication().getDir("image", Context.MODE_PRIVATE);
    }

    /** image 目录下名为 fileName 的文件（不一定已存在） */
    public static File createFile(String fileName) {
        return new File(imageDir(), fileName);
    }

    /** 读取 image 目录下的图片，不存在或解码失败时为 null */
    public static Bitmap getBitmap(String fileName) {
        File file = createFile(fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** 图片按 PNG 写入文件 */
    public static void writeToSDCard(Drawable drawable, File file) {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is written directly, without redrawing it.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, and createBitmap needs sizes of at
            // least 1, so 1 is the floor.
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogBus.e(TAG, "write image failed: " + file, e);
        } finally {
            // Closed in finally so the stream is released even when compress or flush fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogBus.e(TAG, "close image failed: " + file, e);
                }
            }
        }
    }
}
