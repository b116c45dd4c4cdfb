/*
 * Shows a rotating sequence of ads as GIF images in one view. initAdData picks the ads configured
 * for a tag from the stored app ad data and passes them to setBackGround, which starts a Handler
 * loop. Every three seconds the loop downloads and shows the next ad's picture and sets the view's
 * tag to that Ad. Attaching to the window restarts the loop and detaching cancels pending
 * messages, so rotation runs only while the view is attached.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdNormal;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.util.SharePrefUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DragAdView extends GifImageView {
    private float downX;
    private float downY;

    int left;
    int right;
    int bottom;
    int top;
    private int screenWidth;
    private int screenHeight;
    private boolean isDrag = false;
    private Context context;
    private List<Ad> imageList;
    public DragOnClickListener dragOnClickListener;
    private int width;
    private int height;
    private View view;
    private boolean isLoaded = false;
    private int counter = 0;
    /**
     * Position of the current ad in imageList. The handler increments it before use, so with 3 ads
     * the order shown is 1, 2, 0, 1 and so on.
     */
    private int index = 0;
    private HashMap<Integer, Bitmap> bitmapList = new HashMap<>();

    /**
     * 自定义一个点击事件，用于点击添加额外的操作
     */
    public interface DragOnClickListener extends OnClickListener {

        public abstract void onClick(Object data);
    }

    /**
     * Each message advances to the next ad and downloads its pic as a file. It then shows the file
     * as a GIF, tags the view with the Ad, and schedules the next message. The loop stops while the
     * view is detached from its window.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty or unset list ends the loop, since no further message is scheduled.
            if (imageList == null || imageList.isEmpty())
                return;
            index++;
            if (index == imageList.size())
                index = 0;

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(imageList.get(index).getPic(), new FileAsyncHttpResponseHandler(context) {
                @Override
                public void onFailure(int arg0, Header[] headers, Throwable throwable, File file) {

                }

                @Override
                public void onSuccess(int arg0, Header[] headers, File file) {
                    // If the file is not a readable GIF, this stays null and
                    // setImageDrawable(null) clears the image, yet the view is still made visible.
                    GifDrawable gifFromFile = null;
                    try {
                        gifFromFile = new GifDrawable(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setImageDrawable(gifFromFile);
                    // view is set only by initAdData, so that call must come before any download
                    // completes.
                    view.setVisibility(VISIBLE);
                }
            });
            // The tag is set before the download finishes, so for a moment it can name an ad whose
            // picture is still loading.
            DragAdView.this.setTag(imageList.get(index));
            this.sendEmptyMessageDelayed(0, 3 * 1000);
            super.handleMessage(msg);
        }
    };

    public DragAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DragAdView(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (imageList != null && !imageList.isEmpty()) {
            // Clearing first keeps a single pending message, so repeated attaches do not run
            // parallel loops.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3 * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    // 获取状态栏的高度
    public int getStatusBarHeight() {
        // getIdentifier returns 0 if the dimen is not found, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }


    public void initAdData(String tag, View v) {
        this.view = v;
        AdResult appAd = SharePrefUtil.getAppAd();
        if (appAd == null)
            return;
        List<AdNormal> normal = appAd.getNormal();
        if (normal == null || normal.size() <= 0)
            return;
        // only the first entry matching the tag with ads is used
        for (AdNormal adNormal : normal) {
            // Entries whose code differs from tag, or that list no ads, are skipped. The first
            // entry that passes both checks is used, and then the method returns.
            if (!adNormal.getCode().equals(tag))
                continue;
            if (adNormal.getAd() == null || adNormal.getAd().size() <= 0)
                continue;
            List<Ad> ad = adNormal.getAd();
            if (ad == null || ad.size() <= 0)
                return;
            List<Ad> list = new ArrayList<>();
            for (Ad ad1 : ad) {
                // Each referenced Ad is resolved by id against the full ad list, and this entry's
                // cid and close values are set on those full Ad objects. Every id match is added,
                // in the entry's order.
                for (Ad ad2 : appAd.getAd()) {
                    if (ad1.getId().equals(ad2.getId())) {
                        ad2.setCid(adNormal.getCid());
                        ad2.setClose(adNormal.getClose());
                        list.add(ad2);
                    }
                }
            }
            setBackGround(list);
            return;
        }

    }

    public void setBackGround(List<Ad> imageList) {
        this.imageList = imageList;
        // Sends without clearing pending messages, and the first ad appears only after the
        // three-second delay.
        handler.sendEmptyMessageDelayed(0, 3 * 1000);
    }

}
