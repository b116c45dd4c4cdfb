/*
 * Lazily created single wrapper around one Volley ImageLoader that fetches images through the ad
 * request queue and ImageCacheManager, then binds them to NetworkImageView instances with
 * placeholder and error drawables.
 */
package com.zt.publicmodule.core.widget.flashview;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.net.NetApi;

/**
 * loadImage
 */
public class ImageLoaderTools {

    /**
     * Holds the context from the first getInstance call; contexts passed to later calls are
     * ignored.
     */
    private static Context mContext;

    private ImageCacheManager imageCacheManager;

    private ImageLoader imageLoader;

    private static ImageLoaderTools mImageLoaderWrapper;

    private ImageLoaderTools(Context context) {
        mContext = context;
        imageCacheManager = ImageCacheManager.getInstance();
        imageLoader = new ImageLoader(NetApi.getAdRequestQueue(), imageCacheManager);
    }

    public static ImageLoaderTools getInstance(Context context) {
        // Only the first call creates the instance and its loader.
        if (mImageLoaderWrapper == null) {
            mImageLoaderWrapper = new ImageLoaderTools(context);
        }
        return mImageLoaderWrapper;
    }

    public void displayImage(String displayURL, NetworkImageView imageView) {
        imageView.setDefaultImageResId(R.drawable.image_def);
        imageView.setErrorImageResId(R.drawable.image_def);
        // The default drawable shows while the image loads, and the error drawable shows if the
        // request fails; both overloads share one loader and cache.
        imageView.setImageUrl(displayURL, imageLoader);
    }

    public void displayImage(String displayURL, NetworkImageView imageView, int defaultimage,
                             int errorimage) {
        imageView.setDefaultImageResId(defaultimage);
        imageView.setErrorImageResId(errorimage);
        imageView.setImageUrl(displayURL, imageLoader);
    }
}
