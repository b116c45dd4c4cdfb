/*
 * Downloads images as raw bytes through HDHttpUtils, decodes them with a sample size, and sets the
 * bitmap on an ImageView. The URL is stored as the view's tag before the request and compared when
 * the bytes arrive. A recycled view that has since been given another URL therefore ignores the
 * stale result.
 */
package com.yd.base.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpUtils;

/**
 * 网络图片加载：取字节后解码，在主线程设置
 */
public class ImageLoadManager {

    private static ImageLoadManager instance;

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        load(url, imageView, 1);
    }

    /**
     * 大图按 2 倍采样解码
     */
    public void loadBigImage(String url, ImageView imageView) {
        load(url, imageView, 2);
    }

    private void load(String url, final ImageView imageView, final int sampleSize) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        imageView.setTag(url);
        final String tag = url;
        HDHttpUtils.getInstance().doGet(url, new HDHttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                if (!tag.equals(imageView.getTag())) {
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and half height, a quarter of the pixels: a
                // 2000×1000 image becomes 1000×500.
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // Bytes that cannot be decoded give null and leave the view unchanged; request
                // errors are ignored too, so whatever was shown before stays.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
