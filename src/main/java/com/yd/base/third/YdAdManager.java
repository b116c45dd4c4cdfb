/*
 * Wraps banner, interstitial, native template and rewarded video requests to the ad SDK. Each
 * request method builds a fresh SDK object whose inner listener forwards callbacks to whichever
 * public listener field is set at callback time. A listener may therefore be set after requesting,
 * and when the field is null the event is dropped. The show methods act on the last requested
 * interstitial or video, and destroy releases the SDK objects and clears every listener.
 */
package com.yd.base.third;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdBanner;
import com.yd.ydsdk.YdInterstitial;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告 SDK 的封装：横幅、插屏、原生模板和激励视频。监听在回调时读取，所以可以在请求之后再设置。
 */
public class YdAdManager {

    /**
     * Only the latest request of each kind is kept; a new request replaces the field without
     * destroying the earlier object.
     */
    private YdBanner ydBanner;
    private YdInterstitial ydInterstitial;
    private YdNative ydNative;
    private YdVideo ydVideo;

    private OnBannerListener onBannerListener;
    private OnInterstitialListener onInterstitialListener;
    private OnNativeTemplateListener onNativeTemplateListener;
    private OnNativeTemplateClickListener onNativeTemplateClickListener;
    private OnVideoListener onVideoListener;

    /**
     * The banner view arrives through onReceived and is not attached anywhere by this class.
     */
    public void requestBanner(Context context, String mediaId, int width, int height) {
        ydBanner = new YdBanner.Builder(context).setKey(mediaId).setWidth(width).setHeight(height)
                .setBannerListener(new AdViewBannerListener() {
                    @Override
                    public void onReceived(View bannerView) {
                        if (onBannerListener != null) onBannerListener.onReceived(bannerView);
                    }

                    @Override
                    public void onAdClose() {
                        if (onBannerListener != null) onBannerListener.onClose();
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        if (onBannerListener != null) onBannerListener.onAdFailed(ydError);
                    }
                }).build();
        ydBanner.requestBanner();
    }

    public void requestInterstitial(Activity activity, int width, int height, String mediaId) {
        ydInterstitial = new YdInterstitial.Builder(activity).setKey(mediaId).setWidth(width).setHeight(height)
                .setInterstitialListener(new AdViewInterstitialListener() {
                    @Override
                    public void onAdReady() {
                        if (onInterstitialListener != null) onInterstitialListener.onAdReady();
                    }

                    // Display and click events are not forwarded to the public listener.
                    @Override
                    public void onAdDisplay() {
                    }

                    @Override
                    public void onAdClick(String clickUrl) {
                    }

                    @Override
                    public void onAdClosed() {
                        if (onInterstitialListener != null) onInterstitialListener.onAdClose();
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        if (onInterstitialListener != null) onInterstitialListener.onAdFailed(ydError);
                    }
                }).build();
        ydInterstitial.requestInterstitial();
    }

    /**
     * Does nothing before requestInterstitial; the caller should wait for onAdReady before
     * showing.
     */
    public void showInterstitial() {
        if (ydInterstitial != null) {
            ydInterstitial.show();
        }
    }

    /**
     * 原生模板：按容器宽度减去 extraWidth、宽高比 scale 请求 count 条
     */
    public void requestNativeTemplate(final ViewGroup viewGroup, String mediaId, int count, float scale) {
        // A count below 1 is raised to 1, so a count of 0 requests one ad.
        ydNative = new YdNative.Builder(viewGroup.getContext()).setKey(mediaId).setAdCount(Math.max(count, 1))
                .setNativeListener(new AdViewNativeListener() {
                    @Override
                    public void onAdDisplay(List<YdNativePojo> ads) {
                        // Ads without a view are dropped, so the list may be shorter than the ads
                        // delivered, or empty.
                        List<View> views = new ArrayList<>();
                        for (YdNativePojo ad : ads) {
                            View view = ad.getAdView();
                            if (view != null) {
                                views.add(view);
                            }
                        }
                        // Both native listeners get the same list, the template listener first.
                        if (onNativeTemplateListener != null) onNativeTemplateListener.onAdDisplay(views);
                        if (onNativeTemplateClickListener != null) onNativeTemplateClickListener.onAdDisplay(views);
                    }

                    @Override
                    public void onAdClick(int type, String data) {
                        // Clicks go only to the click listener.
                        if (onNativeTemplateClickListener != null) onNativeTemplateClickListener.onAdClick(type, data);
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        if (onNativeTemplateListener != null) onNativeTemplateListener.onAdFailed(ydError);
                        if (onNativeTemplateClickListener != null) onNativeTemplateClickListener.onAdFailed(ydError);
                    }
                }).build();
        ydNative.requestNative();
    }

    public void requestVideo(Context context, String mediaId) {
        // Each video callback is forwarded unchanged to onVideoListener.
        ydVideo = new YdVideo.Builder(context).setKey(mediaId).setVideoListener(new AdViewVideoListener() {
            @Override
            public void onVideoPrepared() {
                if (onVideoListener != null) onVideoListener.onVideoPrepared();
            }

            @Override
            public void onVideoReward() {
                if (onVideoListener != null) onVideoListener.onVideoReward();
            }

            @Override
            public void onAdClose() {
                if (onVideoListener != null) onVideoListener.onAdClose();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                if (onVideoListener != null) onVideoListener.onAdFailed(ydError);
            }
        }).build();
        ydVideo.requestRewardVideo();
    }

    /**
     * Does nothing before requestVideo; the caller should wait for onVideoPrepared before showing.
     */
    public void showVideo() {
        if (ydVideo != null) {
            ydVideo.show();
        }
    }

    public void destroy() {
        if (ydBanner != null) ydBanner.destroy();
        if (ydInterstitial != null) ydInterstitial.destroy();
        if (ydNative != null) ydNative.destroy();
        if (ydVideo != null) ydVideo.destroy();
        // Clearing the listeners drops any SDK callback that arrives after destroy; the SDK fields
        // still keep their references.
        onBannerListener = null;
        onInterstitialListener = null;
        onNativeTemplateListener = null;
        onNativeTemplateClickListener = null;
        onVideoListener = null;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
    }

    public void setOnInterstitialListener(OnInterstitialListener listener) {
        this.onInterstitialListener = listener;
    }

    public void setOnNativeTemplateListener(OnNativeTemplateListener listener) {
        this.onNativeTemplateListener = listener;
    }

    public void setOnNativeTemplateClickListener(OnNativeTemplateClickListener listener) {
        this.onNativeTemplateClickListener = listener;
    }

    public void setOnVideoListener(OnVideoListener listener) {
        this.onVideoListener = listener;
    }

    /**
     * Banner events, including the view to attach on success.
     */
    public interface OnBannerListener {
        void onReceived(View bannerView);

        void onClose();

        void onAdFailed(YdError error);
    }

    /**
     * Interstitial events; showInterstitial belongs after onAdReady.
     */
    public interface OnInterstitialListener {
        void onAdReady();

        void onAdClose();

        void onAdFailed(YdError error);
    }

    public interface OnNativeTemplateListener {
        void onAdDisplay(List<View> views);

        void onAdFailed(YdError error);
    }

    /**
     * Receives the same display and failure events as the template listener, plus clicks carrying
     * the SDK's type and data.
     */
    public interface OnNativeTemplateClickListener {
        void onAdDisplay(List<View> views);

        void onAdFailed(YdError error);

        void onAdClick(int clickType, String clickMessage);

        void onAdClose(View nativeTemplateView);
    }

    /**
     * Rewarded video events; onVideoReward is where the SDK reports the reward as earned.
     */
    public interface OnVideoListener {
        void onVideoPrepared();

        void onVideoReward();

        void onAdClose();

        void onAdFailed(YdError error);
    }
}
