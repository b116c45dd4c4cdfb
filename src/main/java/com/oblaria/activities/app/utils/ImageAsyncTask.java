/*
 * Fetches an image and decodes it to a Drawable on a background thread, then saves it on the main
 * thread in onPostExecute. params[0] is the value handed to BusUtil.httpGetImage.
 */
package com.oblaria.activities.app.utils;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;

/**
 * 下载启动页图片并存到 SD 卡（lunch_image.png），WelcomeImageActivity 下次启动时显示它。
 */
public class ImageAsyncTask extends AsyncTask<String, Void, Drawable> {

    public static final String LUNCH_IMAGE = "lunch_image";

    @Override
    protected Drawable doInBackground(String... params) {
        InputStream in = BusUtil.httpGetImage(params[0]);
        if (in == null) {
            return null;
        }
        // The second argument only names the source of the Drawable. A stream that does not decode
        // gives null, which onPostExecute skips.
        return Drawable.createFromStream(in, LUNCH_IMAGE);
    }

    /**
     * 下载或解码失败时不动原来的图片。
     */
    @Override
    protected void onPostExecute(Drawable drawable) {
        if (drawable != null) {
            BusUtil.writeToSDCard(drawable, LUNCH_IMAGE);
        }
    }
}
