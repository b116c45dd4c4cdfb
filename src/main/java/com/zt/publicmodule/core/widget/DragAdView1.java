/*
 * GIF view that rotates through ads stored in shared preferences. initAdData finds the first
 * normal-ad slot whose code equals the density string and resolves that slot's ad ids against the
 * full ad list. It copies the slot's cid and close onto the matches and hands them to
 * setBackGround. A Handler then fires every 3000 ms: it advances index cyclically, downloads that
 * ad's pic and shows it as a GIF, makes the passed view visible and tags this view with the ad.
 * Attaching and detaching the view start and stop that cycle.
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

public class DragAdView1 extends GifImageView {

	private float downX;
	private float downY;
	private Context context;
	private boolean isDrag = false;
	private boolean isLoaded = false;
	private int height;
	private int width;
	private int screenWidth;
	private int screenHeight;
	private int i = 0;
	private List<Ad> imageList;
	private int index = 0;
	int b;
	int l;
	int t;
	int r;

	public DragOnClickListener dragOnClickListener;

	public boolean isDrag() {
		return isDrag;
	}
	private View view;

	public DragAdView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public DragAdView1(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * Reads the platform's "status_bar_height" dimension and returns it in pixels.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		return statusBarHeight;
	}

	
	/**
	 * Returns without effect when no result is stored, the normal list is empty, or no slot with a
	 * matching code has ads; view stays hidden until a download succeeds.
	 */
	public void initAdData(String density, View view) {
		this.view = view;
		AdResult result = SharePrefUtil.getAppAd();
		if (result == null) {
			return;
		}
		List<AdNormal> normal = result.getNormal();
		if (normal == null || normal.size() <= 0) {
			return;
		}
		
		for(AdNormal mNormal:normal){
			if (mNormal.getCode().equals(density)) {
				if (mNormal.getAd() != null && mNormal.getAd().size() > 0) {
					
					List<Ad> ad = mNormal.getAd();
					if (ad == null || ad.size() <= 0) {
						return;
					}
					List<Ad> old=new ArrayList<Ad>();
					// Each slot ad is compared with every stored detail ad by id, so detail ads
					// sharing one id are all added; the matched detail objects themselves are
					// modified.
					for (Ad mAd : ad) {
						for (Ad mDetailAd : result.getAd()) {
							if (mAd.getId().equals(mDetailAd.getId())) {
								mDetailAd.setCid(mNormal.getCid());
								mDetailAd.setClose(mNormal.getClose());
								old.add(mDetailAd);
							}
						}
					}
					setBackGround(old);
					// only the first matching entry is used
					return;
				}
			}
		}
		
		
	}


	public void setBackGround(List<Ad> imageList) {

		this.imageList = imageList;
		// The first switch happens 3 s after this call; later ones are scheduled by the handler
		// itself.
		handler.sendEmptyMessageDelayed(0, 3000);
		
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (imageList == null || imageList.isEmpty()) {
				return;
			}
			// index starts at 0 and is advanced before use; with three ads the order is 1, 2, 0,
			// 1…, and with one ad it is always 0.
			index++;
			if (index == imageList.size()) {
				index = 0;
			}
			
			AsyncHttpClient mHttp=new AsyncHttpClient();
			mHttp.get(imageList.get(index).getPic(), new FileAsyncHttpResponseHandler(context) {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					// If the file is not a readable GIF the exception is logged and
					// setImageDrawable(null) clears the image.
					GifDrawable gifFromFile=null;
					
					try {
						gifFromFile = new GifDrawable(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
					setImageDrawable(gifFromFile);
					view.setVisibility(View.VISIBLE);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					
				}
			});
			
			// The tag names the ad being fetched, set before its image has arrived.
			setTag(imageList.get(index));
			// Reschedules itself. Pending messages are removed when the view is detached.
			handler.sendEmptyMessageDelayed(0, 3000);

			super.handleMessage(msg);
		}
	};
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only when ads are set and no tick is pending, so re-attaching does not start a
		// second cycle.
		if (imageList != null && !handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private HashMap<Integer, Bitmap> bitmapList = new HashMap<Integer, Bitmap>();
    public interface DragOnClickListener extends OnClickListener{
    	void onClick(Object obj);
    }
}
