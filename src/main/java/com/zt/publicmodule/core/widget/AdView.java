/*
 * Shows a banner of ad images that a ViewFlipper rotates. Ads come from catalogs loaded through
 * AdDB, and their pictures are fetched asynchronously by ImageCacheManager. The banner becomes
 * visible only through show(), which image callbacks call once a bitmap has been added to the
 * flipper. One of two init paths builds the flipper: initAd() makes a bare flipper used by
 * loadNearByItemAd, while initAd(helper, ...) adds a close button and tag-based click handling
 * used by addAds. isInited lets only the first init run. Taps open the ad's link, and hide() sets
 * hasColsed so later image arrivals from addAds do not reshow the banner.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.database.AdDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdCatelog;

import java.util.ArrayList;
import java.util.List;

public class AdView extends RelativeLayout
{
	private Context mContext;
	private ViewFlipper flipper;
	private Button closeBtn;
	/**
	 * Set from the catalog's flag in addAds; when false the close button is hidden.
	 */
	private boolean closeable = true;
	private List<Ad> adList = new ArrayList<Ad>();
	/**
	 * Set by hide() and cleared by show(); addAds checks it before calling show() so a closed
	 * banner stays closed.
	 */
	private boolean hasColsed = false;
	/**
	 * Height in dp of every created ad view; at density 2.0 it becomes 120 px.
	 */
	private static int AD_HEIGHT = 60;
	/**
	 * Shared guard for both initAd overloads: whichever runs first builds the flipper and the
	 * other returns at once.
	 */
	private boolean isInited = false;
	/**
	 * A view made in code starts GONE and has no flipper until an initAd overload runs; every
	 * method that touches flipper needs that first.
	 */
	public AdView(Context context)
	{
		super(context);
		mContext = context;
		setVisibility(View.GONE);
	}
	
	/**
	 * Inflation from XML runs initAd() at once, so a later initAd(helper, ...) on the same view
	 * returns early without querying.
	 */
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initAd();
	}
	public void initAd()
	{
	    if(isInited){
	        return;
	    }
        isInited = true;
        initView1();
	}
	
	/**
	 * Builds the closable layout, then queries AdDB once; an empty ad list leaves adList empty, so
	 * show() does nothing until ads are added later.
	 */
	public void initAd(DatabaseHelper helper, String showTime, String position) {

        if (isInited) {
            return;
        }
        isInited = true;
        initView();
        AdCatelog adCatelog =  AdDB.queryAd(helper, showTime, position);
        if(adCatelog.getAdlist().size() > 0)
            addAds(adCatelog);
    }
	
	/**
	 * Loads the ads for the given position, falling back to the default position when none are found.
	 */
	public void loadAd(DatabaseHelper helper, String showTime, String position, String defalut){
	    AdCatelog adCatelog =  AdDB.queryAd(helper, showTime, position);
        if(adCatelog.getAdlist().size() > 0){
            addAds(adCatelog);
        }else{
            // The fallback ignores the caller's showTime and queries the default position with the
            // literal show time "1"; if that is empty too, the current ads stay as they were.
            adCatelog = AdDB.queryAd(helper, "1", defalut);
            if(adCatelog.getAdlist().size() > 0){
                addAds(adCatelog);
            }
        }
	}
	
	/**
	 * Needs initAd() first so flipper exists. The click maps the displayed child index into
	 * adList, which lines up because addAds1 adds only the first ad's image, at index 0.
	 */
	public void loadNearByItemAd(AdCatelog adCatelog){
	        
	        flipper.setBackgroundResource(R.drawable.banner_small);
            flipper.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if (adList != null && adList.size() > 0) {
                                Ad ad = adList.get(flipper.getDisplayedChild());
                                toBrowser(ad);
                            }
                        }
            });
            addAds1(adCatelog);
	}
	
	private void initView1()
	{
		flipper = new ViewFlipper(mContext);
		RelativeLayout.LayoutParams disfL = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(flipper, disfL);
	}
	
	/**
	 * Replaces adList's contents with the catalog's ads, or just clears them for a null catalog,
	 * but fetches only the first ad's picture. The flipper therefore holds one image, and show()
	 * starts it with a single child.
	 */
	private void addAds1(AdCatelog adCatelog)
	{
	    if(adList != null){
	        adList.clear();
	    }
	    flipper.removeAllViews();
        if (adCatelog != null) {
            adList.addAll(adCatelog.getAdlist());
        }
        ImageCacheManager imageCache = ImageCacheManager.getInstance();
        if (adList != null && adList.size() > 0)
        {
            imageCache.getImage(adList.get(0).getPic(), new ImageLoader.ImageListener() {

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response,
                                boolean isImmediate) {
                            if (response.getBitmap() != null) {
                                flipper.addView(createImageView(response
                                        .getBitmap()));
                                show();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        }
	}
	
	/**
	 * Lays out the flipper at full width with a 30 dp close button pinned right and centred
	 * vertically; the button is added after the flipper so it draws on top.
	 */
	private void initView()
	{
		flipper = new ViewFlipper(mContext);
		RelativeLayout.LayoutParams disfL = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeBtn = new Button(mContext);
		RelativeLayout.LayoutParams btnl = new RelativeLayout.LayoutParams(
				dip2px(30),
				dip2px(30));
		btnl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btnl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		closeBtn.setBackgroundResource(R.drawable.delete);
	
		closeBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				hide();
			}});
		flipper.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            // The Ad comes from the tag that addAds sets on each image view.
            Ad	ad = (Ad) flipper.getCurrentView().getTag();
            toBrowser(ad);
            }});
		// Each image stays 5000 ms before the flipper advances.
		flipper.setFlipInterval(5000);
		addView(flipper, disfL);
		addView(closeBtn, btnl);
	}
	/**
	 * Adopts the catalog's list itself as adList and requests every picture. Each arrival appends
	 * an image view tagged with its Ad, so flipper order follows download completion, not list
	 * order. The first bitmap to land shows the banner; later ones find it flipping, and show()
	 * does nothing.
	 */
	private void addAds(AdCatelog adCatelog)
	{
	    flipper.removeAllViews();
	    adList = adCatelog.getAdlist();
	    // Only the exact string "Y" counts as closeable; null or any other value hides the close
	    // button.
	    closeable = "Y".equals(adCatelog.getCloseable());
	    if(!closeable){
	    	hideCloseBtn();
	    }
	    // Slide animations are set only when there is more than one ad.
	    if(adList.size() > 1){
	    	setInAnimation(getDefaultInAnimation());
	    	setOutAnimation(getDefaultOutAnimation());
	    }
	    ImageCacheManager imageCache = ImageCacheManager.getInstance();
	    for(int i = 0; i < adList.size(); i++){
        final Ad ad = adList.get(i);
        imageCache.getImage(ad.getPic(), new ImageLoader.ImageListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // The contains check drops late callbacks for ads from a catalog that a newer
                // addAds call has replaced.
                if(response.getBitmap() != null && adList.contains(ad)){
                    ImageView imageView = createImageView(response.getBitmap());
                    imageView.setTag(ad);
                    flipper.addView(imageView);
                    if(!hasColsed){
                    	show();
                    }
                }
            }});  
       
        
    }
	}
	
	/**
	 * Slides the incoming view up from one full own height below (Y delta 1.0 to 0) over 1000 ms;
	 * with the out animation moving the old view up by its height, the banner scrolls upward.
	 */
	public Animation getDefaultInAnimation(){
		TranslateAnimation top2NormalAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, 
				Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 1.0F, 
				Animation.RELATIVE_TO_SELF, 0.0F);
		top2NormalAnim.setDuration(1000);
		return top2NormalAnim;
	}
	
	public Animation getDefaultOutAnimation(){
		TranslateAnimation top2NormalAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, 
				Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, 
				Animation.RELATIVE_TO_SELF, -1.0F);
		top2NormalAnim.setDuration(1000);
		return top2NormalAnim;
	}
	
	/**
	 * FIT_XY stretches the bitmap to full width and AD_HEIGHT dp, so the aspect ratio is not kept.
	 */
	public ImageView createImageView(Bitmap bitmap){
		int adHeight = AD_HEIGHT;
		ImageView imageView = new ImageView(mContext);
	    	RelativeLayout.LayoutParams imgL = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			dip2px(adHeight));
	    	imageView.setLayoutParams(imgL);
	    	imageView.setImageBitmap(bitmap);
	    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    	return imageView;
	}
	
	/**
	 * Builds a 20 sp text view with the same 60 dp height as the image views.
	 */
	public TextView createTextView(String text){
		int adHeight = AD_HEIGHT;
		TextView tv = new TextView(mContext);
			RelativeLayout.LayoutParams imgL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					dip2px(adHeight));	
		tv.setLayoutParams(imgL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float) 20.0);
		tv.setText(text);
		return tv;
	}
	
	/**
	 * Multiplies dp by screen density and adds 0.5 before truncating, which rounds positive
	 * values: 30 dp at density 1.5 gives 45.5, truncated to 45 px.
	 */
	public int dip2px( float dpValue)
	{
	final float scale = mContext.getResources().getDisplayMetrics().density;
	return (int) (dpValue * scale + 0.5f);
	}
	
	public void setInAnimation(Animation animation){
		flipper.setInAnimation(animation);
	}
	
	public void setOutAnimation(Animation animation){
		flipper.setOutAnimation(animation);
	}
	
	/**
	 * flipper is null when no initAd has run, hence the check.
	 */
	public void hide(){
		hasColsed = true;
		setVisibility(View.GONE);
		if(flipper != null){
			flipper.stopFlipping();
		}
		
	}
	
	public void hideCloseBtn(){
		if(closeBtn != null){
			closeBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Acts only with ads present, at least one child view and the flipper not yet flipping.
	 * Repeated calls from image callbacks therefore change nothing, and hasColsed is cleared only
	 * when the banner really shows.
	 */
	public void show(){
		if(adList != null && adList.size() > 0
				&& !flipper.isFlipping()
				&& flipper.getChildCount() > 0){
			hasColsed = false;
			setVisibility(View.VISIBLE);
			flipper.startFlipping();
		}
		
	}
	
	public int getDisplayedChild(){
		return flipper.getDisplayedChild();
	}
	/**
	 * Hands the ad's link to whatever activity handles ACTION_VIEW for that URI.
	 */
	public void toBrowser(Ad ad){
		  Uri uri = Uri.parse(ad.getLink());  
          Intent it = new Intent(Intent.ACTION_VIEW, uri);  
          mContext.startActivity(it);   
	}
	/**
	 * INVISIBLE still counts as showing; only GONE, set by hide() and the one-argument
	 * constructor, gives false.
	 */
	public boolean isShowing(){
		return getVisibility() != View.GONE;
	}
}
