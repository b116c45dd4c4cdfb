/*
 * A banner that rotates ad images in a ViewFlipper, with a close button on the right. The view
 * stays GONE until init receives a non-empty list. init stores the settings, builds the child
 * views and shows the banner. A tap opens the displayed ad either in YG_AdDetailActivity or in a
 * browser, then reports the ad together with poi.
 */
package com.yg.calnotia.ad.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.yg.calnotia.ad.AdHelper;
import com.yg.calnotia.ad.AdManager;
import com.yg.calnotia.ad.cache.AdDetailEntity;

import java.util.List;

public class YG_AdView extends RelativeLayout{

	public static final String TAG = "YG_AdView";
	private ViewFlipper flipper;
	private Button closeBtn;
	private List<AdDetailEntity> adList;
	private String poi = "";
	private String cityId = "";
	private Context mContext;
	
	private boolean closeable = true;
	private String showType = "0";	
	
	
	public String getPoi() {
		return poi;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}
	
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public YG_AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The banner stays hidden until initView builds its content and calls show.
		setVisibility(View.GONE);
	}

	public void init(boolean closeable, String showType, List<AdDetailEntity> adList){
		// A null or empty list leaves the view hidden and unbuilt, and flipper and closeBtn stay
		// null. Methods that use them, such as show, hide and setInAnimation, need a successful
		// init first.
		if(adList != null && adList.size() != 0){
			this.adList = adList;
			this.closeable = closeable;
			this.showType = showType;
			initView();
		}
	}

	private void initView(){
		flipper = new ViewFlipper(mContext);
		LayoutParams flipperParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);	
		
		closeBtn = new Button(mContext);
		LayoutParams btnParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, so the button sits at the right edge, centred vertically over
		// the flipper.
		btnParam.addRule( ALIGN_PARENT_RIGHT, -1 );
		btnParam.addRule( CENTER_VERTICAL, -1 );
		
		// A button that cannot close is still added, but it is GONE and has no listener.
		if(!closeable){
			hideCloseBtn();
		} else {
			closeBtn.setBackgroundResource(AdManager.AD_CLOSE_BTN_RES_ID);
			closeBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					hide();
				}
			});
		}
		
		// Slide animations are set only for showType "0" with at least two ads, since a single
		// image never flips.
		if(showType.equals("0") && adList.size() > 1) {
			setInAnimation(getDefaultInAnimation());
			setOutAnimation(getDefaultOutAnimation());
		}
		
		for(AdDetailEntity entity : adList) {
			// Children are added in list order, so the displayed-child index in the click handler
			// selects the matching entity.
			flipper.addView(createImageView(AdManager.loadImage(entity.getPicUrl())));
		}
		
		flipper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AdDetailEntity entity = adList.get(flipper.getDisplayedChild());
				// Any openType other than "1" or "0" opens nothing, but the ad is still reported.
				if(entity.getOpenType().equals("1")){
					toInnerActivity(entity);
				} else if(entity.getOpenType().equals("0")){
					toBrowser(entity);
				}
				AdHelper.asyncReportAd(getPoi(), entity);
			}
		});
		
		// The flipper moves on every 5000 ms once show calls startFlipping.
		flipper.setFlipInterval(5000);
		addView(flipper,flipperParam);
		addView(closeBtn,btnParam);
		show();
	}
	
	public Animation getDefaultInAnimation(){
		// The image slides in from below: its y offset goes from 1.0 to 0.0 of the parent's height
		// over one second.
		TranslateAnimation inAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inAnimation.setDuration(1000);
		return inAnimation;
	}
	
	public Animation getDefaultOutAnimation(){
		// The image leaves upward: its y offset goes from 0.0 to -1.0 of the parent's height.
		TranslateAnimation outAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		outAnimation.setDuration(1000);
		return outAnimation;
	}
	
	public ImageView createImageView(Bitmap bm){
		// Each image is a tenth of the "height" parameter, so "800" gives 80 px. A missing or
		// non-numeric value makes Integer.valueOf throw NumberFormatException.
		String h = AdManager.getParam().get("height");
		int height = Integer.valueOf(h);
		ImageView img = new ImageView(mContext);
		img.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,height / 10));
		img.setImageBitmap(bm);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		return img;
	}
	
	public void setAdapter(){
		
	}
	
	public void setInAnimation(Animation inAnimation){
		flipper.setInAnimation(inAnimation);
	}
	
	public void setOutAnimation(Animation outAnimation){
		flipper.setOutAnimation(outAnimation);
	}
	
	public void hide(){
		setVisibility(View.GONE);
		// Stopping the flipper means no flips happen while the banner is hidden, and show restarts
		// it.
		flipper.stopFlipping();
	}
	
	public void hideCloseBtn(){
		closeBtn.setVisibility(View.GONE);
	}
	
	public void show(){
		setVisibility(View.VISIBLE);
		flipper.startFlipping();
	}
	
	public int getDisplayedChild(){
		return flipper.getDisplayedChild();
	}

	public void toInnerActivity(AdDetailEntity entity) {
		Intent intent = new Intent(mContext,YG_AdDetailActivity.class);
		intent.putExtra("link", entity.getLink());
		// YG_AdDetailActivity requests its content using the "adId" extra.
		intent.putExtra("adId", entity.getId());
		mContext.startActivity(intent);
	}
	
	public void toBrowser(AdDetailEntity entity) {
		Uri uri = Uri.parse(entity.getLink());
		// ACTION_VIEW on the parsed link lets the system choose which app opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(intent);
	}
 }
