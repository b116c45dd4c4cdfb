/*
 * Wraps a NativeAd in a YdNativePojo whose callbacks render the ad into a layout the caller
 * supplies. bindViewGroup detaches the given group from its parent and hands it to renderAdView
 * inside a new ATNativeAdView. When the renderer runs, it copies the ad's text, image and video
 * fields into the pojo and puts the ad view back where the group was. bindClickViews only stores
 * views, and render passes the ad view and those views to prepare, so both bind calls must come
 * before render.
 */
package com.yd.to.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.yd.common.pojo.YdNativePojo;

import java.util.List;

public class TOPojoTransfer {
    private YdNativePojo pojo;
    private List<View> mClickViewList;
    public TOPojoTransfer(){

    }
    public YdNativePojo toToYd(Context context, NativeAd nativeAd){
        pojo=new YdNativePojo() {

            private View mediaView;
            ATNativeAdView nativeAdView;
            @Override
            public View getAdView() {
                return this.mediaView;
            }

            @Override
            public void bindViewGroup(ViewGroup vg) {

                // The parent and layout params are captured before removal so the renderer can
                // later insert nativeAdView in the group's old place with the same params.
                ViewGroup contentView =(ViewGroup)vg.getParent();
                ViewGroup.LayoutParams layoutParams = vg.getLayoutParams();
                if(contentView!=null) {
                    contentView.removeView(vg);
                }
                nativeAdView=new ATNativeAdView(context);

                nativeAd.renderAdView(nativeAdView, new ATNativeAdRenderer<CustomNativeAd>() {

                    @Override
                    public View createView(Context context, int networkType) {
                        //Must return your entire view.
                        return vg;
                    }

                    @Override
                    public void renderAdView(View view, CustomNativeAd ad) {
                        //Display content into view.
                        nativeAd.setVideoMute(false);
                        // Sound is turned on for both the NativeAd and the rendered
                        // CustomNativeAd.
                        ad.setVideoMute(false);
                        if (nativeAd.isNativeExpress()) {
                            // For express ads the renderer stops here, so no fields are copied and
                            // nativeAdView is not added back to contentView.
                            return;
                        }
                        if(pojo==null){
                            return;
                        }
                        View adMediaView = ad.getAdMediaView();

                        // This is what getAdView returns, so getAdView yields null until this
                        // renderer callback has run.
                        mediaView=adMediaView;
                        pojo.imgUrl=ad.getMainImageUrl();
                        pojo.iconUrl=ad.getIconImageUrl();
                        pojo.desc=ad.getDescriptionText();
                        pojo.title=ad.getTitle();
                        pojo.btnText=ad.getCallToActionText();
                        pojo.imgList=ad.getImageUrlList();

                        pojo.videoDuration=ad.getVideoDuration();
                        // A group that had no parent or no layout params is left detached, wrapped
                        // only inside nativeAdView.
                        if(contentView!=null&&layoutParams!=null) {
                            contentView.addView(nativeAdView, layoutParams);
                        }

                    }
                });
            }

            @Override
            public void bindClickViews(List<View> viewList) {
                mClickViewList=viewList;
            }

            @Override
            public void render() {
                nativeAd.prepare(nativeAdView, mClickViewList, null);
            }
        };
        return pojo;
    }
}
