/*
 * Callback through which the host loads an image URL into an ImageView for a given context.
 */
package com.yd.em;

import android.content.Context;
import android.widget.ImageView;

/**
 * 宿主提供的图片加载
 */
public interface EmImageLoader {

    void loadImage(Context context, String url, ImageView imageView);
}
