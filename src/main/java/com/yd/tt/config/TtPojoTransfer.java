/*
 * Converts a TTFeedAd into a YdNativePojo. ttToYd copies the title, description, source, icon,
 * first image and a button label into the pojo up front, and forwards the feed ad's video
 * callbacks to the pojo's video event listener. The pojo's bindViewGroup and bindClickViews only
 * store the container and the click views in this transfer's fields. render then calls func, which
 * registers those views with the feed ad and reports clicks and one exposure to the adapter. The
 * bind calls must therefore precede render. A transfer holds one ad at a time, because a second
 * ttToYd call replaces ttFeedAd, adapter and ydNativePojo.
 */
package com.yd.tt.config;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.TtNativeAdapter;

import java.util.List;

/**
 * 头条转换类，将头条ad转为yd
 */
public class TtPojoTransfer {
    private static final String TAG="YdSDK-TtPojoTransfer";
    YdNativePojo ydNativePojo;
    TTFeedAd ttFeedAd;
    private ViewGroup viewGroup;
    private List<View> clickViewList;
    TtNativeAdapter adapter;
    public TtPojoTransfer(){

    }
    public YdNativePojo ttToYd(Context context,int  index, TTFeedAd ttFeedAd, TtNativeAdapter ttNativeAdapter){
        this.ttFeedAd=ttFeedAd;
        this.adapter=ttNativeAdapter;
        ydNativePojo=new YdNativePojo() {


            @Override
            public View getAdView() {
                // Each call wraps the SDK view in a new match-parent FrameLayout. When the SDK has
                // no view, it returns null.
                View adView = ttFeedAd.getAdView();
                if(adView!=null){
                    FrameLayout fl=new FrameLayout(context);
                    fl.addView(adView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    return fl;
                }
                return null;
            }

            @Override
            public void bindViewGroup(ViewGroup vg) {
                viewGroup=vg;
            }

            @Override
            public void bindClickViews(List<View> viewList) {
                clickViewList=viewList;
            }

            @Override
            public void render() {
                // uuid is the pojo's own member, read when render is called rather than when the
                // pojo is built.
                func(index, uuid);
            }
        };
        // The duration is scaled by 1000, so a reported 15 becomes 15000.
        ydNativePojo.videoDuration=ttFeedAd.getVideoDuration()*1000;
        ydNativePojo.title=ttFeedAd.getTitle();
        ydNativePojo.desc=ttFeedAd.getDescription();
        ydNativePojo.source=ttFeedAd.getSource();
        if(ttFeedAd.getIcon()!=null) {
            ydNativePojo.iconUrl = ttFeedAd.getIcon().getImageUrl();
        }
        // Only the first image is used. A null or empty list leaves imgUrl unset.
        if(ttFeedAd.getImageList()!=null&&ttFeedAd.getImageList().size()>0){
            ydNativePojo.imgUrl=ttFeedAd.getImageList().get(0).getImageUrl();
        }
        ydNativePojo.btnText=getADButtonText(ttFeedAd.getInteractionType());


        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                Log.d(TAG,"onVideoLoaded");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Log.d(TAG,"onVideoError: code: "+errorCode+", extraCode:"+extraCode);
                // The listener is looked up on each event, so one set after ttToYd returns still
                // receives events. With none set, the event is only logged.
                if(ydNativePojo!=null&&ydNativePojo.getVideoEventListener()!=null)
                ydNativePojo.getVideoEventListener().onVideoError(ydNativePojo);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                Log.d(TAG,"onVideoAdStartPlay");
                if(ydNativePojo!=null&&ydNativePojo.getVideoEventListener()!=null)
                ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                Log.d(TAG,"onVideoAdPaused");
                if(ydNativePojo!=null&&ydNativePojo.getVideoEventListener()!=null)
                ydNativePojo.getVideoEventListener().onVideoPaused(ydNativePojo);
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                Log.d(TAG,"onVideoAdContinuePlay");
                if(ydNativePojo!=null&&ydNativePojo.getVideoEventListener()!=null)
                ydNativePojo.getVideoEventListener().onVideoResumed(ydNativePojo);
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                // Progress is logged but not forwarded to the pojo's listener.
                Log.d(TAG,"onProgressUpdate,current:"+current+",duration:"+duration);

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                Log.d(TAG,"onVideoAdComplete");
                if(ydNativePojo!=null&&ydNativePojo.getVideoEventListener()!=null)
                ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
            }
        });
        return ydNativePojo;
    }
    private void func(int index, String uuid) {
        // The same list is passed both as the click views and as the creative click views.
        ttFeedAd.registerViewForInteraction(viewGroup, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
            // The flag lives in this listener instance, so exposure is reported at most once per
            // render call. A later render registers a fresh listener and can report again.
            private  boolean isReportExposure=false;
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogcatUtil.d("YdSDK-TT-Feed", "onAdClicked");
                if (ad != null && adapter != null) {
                    adapter.reportClick(index, uuid, ad.getSource());
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogcatUtil.d("YdSDK-TT-Feed", "onAdCreativeClick");
                if (ad != null && adapter != null) {
                    adapter.reportClick(index, uuid, ad.getSource());
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogcatUtil.d("YdSDK-TT-Feed", "onAdShow");
                if (ad == null )return;
                // Exposure is skipped when it was already reported or when no adapter was given.
                if(isReportExposure||adapter == null){
                    return;
                }
                isReportExposure=true;
                adapter.reportDisplay(uuid);
            }
        });

    }
    // Button text for the ad's interaction type
    private static String getADButtonText(int type) {
        // Type 4 and type 5 get their own labels. Types 2 and 3, and any other value, keep this
        // default label.
        String text = "查看详情";
        switch (type) {
            case 4:
                text = "点击下载";
                break;
            case 2:
            case 3:
                text = "查看详情";
                break;
            case 5:
                text = "立即拨打";
                break;
            default:
                text = "查看详情";
                break;
        }

        return text;
    }

}
