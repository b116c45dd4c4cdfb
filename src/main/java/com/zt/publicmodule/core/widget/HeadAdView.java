/*
 * Shows ads from the cached ad result as full-size images in a ViewFlipper that rotates every few
 * seconds, and reports each shown ad to its view-log URLs. Inflating from XML, or calling initAd,
 * builds the flipper once. loadNearAd then picks an ad set by distance from a given point, falling
 * back to the "nearby" normal slot only when the result has no location entries. It hands that set
 * to addAds, which rebuilds the flipper's children. adList is kept in the same order as the
 * flipper's children, so the click handler can use the displayed child index to find the matching
 * ad.
 */
package com.zt.publicmodule.core.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdLocation;
import com.zt.publicmodule.core.model.AdNormal;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadAdView extends RelativeLayout {
    private Context mContext;
    private ViewFlipper flipper;
    /**
     * Ads now in the flipper, index-aligned with its child views; addAds replaces the whole list
     * at once.
     */
    private List<Ad> adList = new ArrayList<>();

    /**
     * Guards both initAd overloads so the flipper is created and attached only once, even if
     * initAd is called after XML inflation already ran it.
     */
    private boolean isInited = false;

    /**
     * Holds a bitmap that addAds recycles and sets to null whenever a new ad set replaces the old
     * one.
     */
    public Bitmap img;


    /**
     * Unlike the XML constructor this one does not call initAd, so flipper stays null until initAd
     * is called; addAds, show and the animation setters all use flipper directly.
     */
    public HeadAdView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HeadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAd();
    }

    /**
     * 初始化
     *
     */
    public void initAd() {
        if (isInited) return;

        isInited = true;
        initView();
    }

    /**
     * 初始化
     *  @param databaseHelper
     * @param adType
     * @param extra
     */
    public void initAd(DatabaseHelper databaseHelper, String adType, String extra) {
        // The parameters are not read; this overload does the same one-time view setup as
        // initAd().
        if (isInited) return;

        isInited = true;
        initView();

    }

    public void loadAd(DatabaseHelper databaseHelper,String type){
    }

    /**
     * LatLng takes latitude first, so weidu goes in as latitude and longitude second. Locations
     * are checked in list order and the first one whose circle holds the point wins: the distance
     * in metres is cut to an int and compared with the radius, so 149.8 m becomes 149 and matches
     * a radius of "150". If no location matches, nothing changes and the normal list is not
     * consulted. Coordinates and radius are strings parsed with Double.valueOf and
     * Integer.valueOf, so a non-numeric value throws NumberFormatException.
     */
    public void loadNearAd(DatabaseHelper databaseHelper,double longitude,double weidu,String type){
        LatLng latLng = new LatLng(weidu,longitude);
        AdResult adResult = SharePrefUtil.getAppAd();
        // With no cached result the current ads stay as they are.
        if (null == adResult) return;
        List<AdLocation> locationList = adResult.getLocation();
        if(null != locationList && locationList.size() > 0){
            for (AdLocation adLocation : locationList){
                int distance = (int)AMapUtils.calculateLineDistance(latLng, new LatLng(Double.valueOf(adLocation.getWeidu()).doubleValue(), Double.valueOf(adLocation.getJingdu()).doubleValue()));
                if(distance <= Integer.valueOf(adLocation.getRadius()).intValue()){
                    if (null != adLocation.getAd() && adLocation.getAd().size() > 0){
                        List<Ad> adLocationAdList = adLocation.getAd();
                        if (null != adLocationAdList && adLocationAdList.size() > 0){
                            // The matched location holds ad ids only; each is resolved against
                            // adResult.getAd() to get the full ad objects. The method returns
                            // after the first match even if this list ends up empty, and addAds
                            // then does nothing.
                            List<Ad> adList = new ArrayList<>();
                            for (Ad ad : adLocationAdList){
                                for (Ad ad1 : adResult.getAd()){
                                    if (ad.getId().equals(ad1.getId())){
                                        adList.add(ad1);
                                    }
                                }
                            }
                            addAds(adList);
                        }
                        return;
                    }
                }
            }
        }else {
            // Reached only when the location list is null or empty, not when locations exist but
            // none is in range.
            List<AdNormal> normalList = adResult.getNormal();
            if(null != normalList && normalList.size() > 0){
                for(AdNormal adNormal : normalList){
                    if(adNormal.getCode().equals("nearby")){
                        if (null != adNormal.getAd() && adNormal.getAd().size() > 0){
                            List<Ad> adNormalAdList = adNormal.getAd();
                            if (null != adNormalAdList && adNormalAdList.size() > 0){
                                List<Ad> adList = new ArrayList<>();
                                for (Ad ad : adNormalAdList){
                                    for (Ad ad1 : adResult.getAd()){
                                        if (ad.getId().equals(ad1.getId())){
                                            // Writes the slot's cid onto the shared ad object from
                                            // adResult; reportShown later appends that cid to
                                            // every view-log URL.
                                            ad1.setCid(adNormal.getCid());
                                            adList.add(ad1);
                                        }
                                    }
                                }
                                addAds(adList);
                            }
                            return;
                        }
                    }
                }
            }

        }

    }
    /**
     * An empty or null list leaves the current ads on screen. Otherwise the old ads and views are
     * dropped, and one FIT_XY ImageView per ad is added, its picture loaded by ImageLoader from
     * getPicX. Each ad is reported as shown when it is added, not when it rotates into view.
     */
    private void addAds(List<Ad> ads){
        if (null == ads || ads.size() == 0) return;
        if (adList != null){
            adList.clear();
        }
        // Children are removed together with adList.clear so that child index i keeps matching
        // adList.get(i).
        flipper.removeAllViews();
        if (null != img && !img.isRecycled()){
            img.recycle();
            img = null;
        }
        adList.addAll(ads);
        for(int i =0;i < adList.size(); i++) {
            if (null != adList && adList.size() > 0) {
                ImageView image = new ImageView(mContext);
                image.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(adList.get(i).getPicX(), image);
                flipper.addView(image);
                reportShown(adList.get(i));
            }
        }
        // Slide animations are set only for more than one ad, since a single child never flips.
        if (adList.size() > 1) {
            setInAnimation(getDefaultInAnimation());
            setOutAnimation(getDefaultOutAnimation());
        }
        // Replaces the 3000 ms interval set in initView, so loaded ads rotate every 5000 ms.
        flipper.setFlipInterval(5000); // 设置每屏显示时间间隔（毫秒）
        flipper.startFlipping();
        flipper.setAutoStart(true);// 设置是否自动轮换

    }
    /**
     * The flipper fills this layout and shows banner_big until ad images arrive. A click looks up
     * the ad at the displayed child index. For the ad with id "286749" it checks camera permission
     * and asks for it when missing; every other ad is passed to toBrowser.
     */
    private void initView() {
        flipper = new ViewFlipper(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        flipper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != adList && adList.size() > 0){
                    Ad ad = adList.get(flipper.getDisplayedChild());
                    if(ad.getId().equals("286749")){
                        int hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                            // The cast needs mContext to be an Activity; the result arrives in
                            // that Activity's onRequestPermissionsResult with request code 1.
                            ActivityCompat.requestPermissions((Activity)mContext, new String[] {Manifest.permission.CAMERA}, 1);
                            return;
                        }
                    }else {
                        toBrowser(ad);
                    }
                }

            }
        });
        flipper.setFlipInterval(3000); // 设置每屏显示时间间隔（毫秒）
        flipper.setBackgroundResource(R.drawable.banner_big);
        addView(flipper,layoutParams);
    }

    /**
     * Receives the tapped ad for every click except the camera-permission id; being public and
     * non-final, it can be overridden.
     */
    public void toBrowser(Ad ad) {

    }

    public Animation getDefaultInAnimation() {
        // The incoming view starts one full width to its right (x offset 1.0 of its own width) and
        // slides to 0 over 1000 ms. The out animation moves 0 to -1.0, so both views travel left
        // together.
        TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inAnim.setDuration(1000);
        return inAnim;
    }

    public Animation getDefaultOutAnimation() {
        TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        outAnim.setDuration(1000);
        return outAnim;
    }

    /**
     * Builds the same full-size FIT_XY view that addAds makes, but from a bitmap already in hand.
     */
    public ImageView createImageView(Bitmap img) {
        ImageView image = new ImageView(mContext);
        image.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        image.setImageBitmap(img);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;

    }

    public int dip2px(float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5 px.
        return (int) (dipValue * scale + 0.5f);

    }

    public void setInAnimation(Animation inAnimation) {
        flipper.setInAnimation(inAnimation);
    }

    public void setOutAnimation(Animation outAnimation) {
        flipper.setOutAnimation(outAnimation);
    }

    /**
     * Restarts rotation and makes the view visible only when it is stopped and has children; with
     * no ads it returns without changing visibility.
     */
    public void show() {
        if (null == adList || adList.size() <= 0){
            return;
        }
        if (!flipper.isFlipping() && flipper.getChildCount() > 0) {
            this.setVisibility(VISIBLE);
            flipper.startFlipping();

        }
    }

    public int getDisplayedChild(){
        return flipper.getDisplayedChild();
    }

    /**
     * Sends one NetApi.query per non-empty view-log URL, appending the ad's cid and the current
     * time in milliseconds with "&", so each URL is expected to already carry a query string. The
     * success callback ignores the result.
     */
    public void reportShown(final Ad ad) {
        long shownTime = System.currentTimeMillis();
        if (null != ad.getViewLogs()){
            for (String url : ad.getViewLogs()){
                if(!TextUtils.isEmpty(url)){
                    NetApi.query(mContext, url + "&cid="+ad.getCid()+"&ts="+shownTime, null,new NetResponseListener(mContext,true) {
                        @Override
                        protected void onSuccess(NetResponseResult result) {
                        }
                    });
                }
            }
        }
    }

    public boolean isShowing() {
        // INVISIBLE counts as showing; only GONE counts as hidden.
        return this.getVisibility() != View.GONE;

    }
}
