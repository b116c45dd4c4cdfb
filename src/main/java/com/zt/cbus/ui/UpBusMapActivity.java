/*
 * Shows a place-detail screen: two images and a text description, all taken from the launching
 * intent's mapImage, streeImage and androidDes extras. initView binds the views and has to run
 * before initData, which starts two Volley image loads backed by the shared ImageCacheManager and
 * then sets the description.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.zt.cbus.R;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.wbus.ui.BaseActivity;

/**
 * 上车地点
 */
public class UpBusMapActivity extends BaseActivity {
    private static final String TAG = "UpBusMapActivity";
    private ImageView mapImage;
    private ImageView streeImage;
    private TextView textView;
    private ImageCacheManager imageCacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_bus_layout, true);
        setTitle(true, "地点详情");
        imageCacheManager = ImageCacheManager.getInstance();
        initView();
        initData();
    }

    public void initView() {
        mapImage = (ImageView) findViewById(R.id.line_map_image);
        streeImage = (ImageView) findViewById(R.id.line_stree_image);
        textView = (TextView) findViewById(R.id.line_map_stree_des);
    }

    /**
     * Both loaders use the same request queue from NetApi. The polaroid drawable serves as both
     * the placeholder while loading and the error image. Any exception in this block shows the
     * server-data error toast, and any step after the exception, such as setting the description,
     * is skipped.
     */
    public void initData() {
        try {
            Intent intent = getIntent();
            String mapImageUrl = intent.getStringExtra("mapImage");
            String streeImageUrl = intent.getStringExtra("streeImage");
            String androidDes = intent.getStringExtra("androidDes");
            LogBus.i(TAG, "mapImage=" + mapImageUrl + " streeImage=" + streeImageUrl +
                    " androidDes=" + androidDes
            );
            // Each ImageCache adapter forwards puts and gets to the singleton ImageCacheManager,
            // so both loaders read and write one cache.
            ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    imageCacheManager.putBitmap(key, bitmap);
                }

                @Override
                public Bitmap getBitmap(String url) {
                    return imageCacheManager.getBitmap(url);
                }
            };
            ImageLoader loader = new ImageLoader(NetApi.getAdRequestQueue(), imageCache);
            loader.get(mapImageUrl, ImageLoader.getImageListener(mapImage,
                    R.drawable.polaroid, R.drawable.polaroid));
            ImageLoader.ImageCache streeImageCache = new ImageLoader.ImageCache() {
                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    imageCacheManager.putBitmap(key, bitmap);
                }

                @Override
                public Bitmap getBitmap(String url) {
                    return imageCacheManager.getBitmap(url);
                }
            };
            ImageLoader streeImageLoader = new ImageLoader(NetApi.getAdRequestQueue(), streeImageCache);
            streeImageLoader.get(streeImageUrl, ImageLoader.getImageListener(streeImage,
                    R.drawable.polaroid, R.drawable.polaroid));

            textView.setText(androidDes);
        } catch (Exception e) {
            //服务器数据异常
            Toast.makeText(this, "服务器数据异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
