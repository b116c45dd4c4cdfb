/*
 * In-memory bitmap cache that Volley's ImageLoader checks before fetching from the network.
 * getImage builds one ImageLoader on the shared request queue with this object as its cache, and
 * the loader then calls getBitmap and putBitmap. Once the total byte size passes the limit, the
 * least recently used entries are evicted.
 */
package com.zt.publicmodule.core.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.zt.publicmodule.core.net.NetApi;

/**
 * 图片内存缓存，进程内共用一个实例
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

    private static ImageCacheManager instance;

    private final LruCache<String, Bitmap> cache;

    private ImageLoader imageLoader;

    private ImageCacheManager() {
        // 最多占用可用内存的 1/8，按图片字节数计算
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The size is counted in bytes to match the byte-based limit; for example, a
                // 100x100 ARGB_8888 bitmap has 400 row bytes and so costs 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * This is synchronized so that two threads calling it first at the same moment still share one
     * instance.
     */
    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    /**
     * 加载网络图片，先查本缓存
     */
    public ImageLoader.ImageContainer getImage(String url, ImageLoader.ImageListener listener) {
        // The loader is created on first use rather than in the constructor, so NetApi's request
        // queue must be ready before the first getImage call.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(NetApi.getRequestQueue(), this);
        }
        return imageLoader.get(url, listener);
    }
}
