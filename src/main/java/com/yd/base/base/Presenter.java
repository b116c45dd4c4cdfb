/*
 * Base presenter that holds a weak link to its view and strong links to the hosting BaseActivity,
 * and routes progress bars, analytics, activity starts and ad requests through that activity.
 * Callers attach the view and the context before use. attachContext casts the context to
 * BaseActivity, so any other Context throws ClassCastException. All ad paths share one lazily
 * created YdAdManager, which detachView destroys. After detachContext, the progress, analytics and
 * startActivityForResult helpers do nothing.
 */
package com.yd.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.dialog.NativeDialogFragment;
import com.yd.base.dialog.TipDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.HelpPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.log.LogUtil;
import com.yd.config.exception.YdError;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Presenter<V> {

    protected Context context;
    protected Context mApplicationContext;
    protected BaseActivity mActivity;

    /**
     * Held weakly so the presenter does not keep the view alive; getView returns null and
     * isViewAttached returns false once the view is collected or detached.
     */
    private Reference<V> mViewRef;

    protected void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    protected void attachContext(Context context) {
        this.context = context;
        this.mApplicationContext = context.getApplicationContext();
        // Precondition: context must be a BaseActivity, or this cast throws after the two fields
        // above were already set.
        this.mActivity = (BaseActivity) context;
    }

    /**
     * 判断是否与view建立关联
     */
    public boolean isViewAttached() {

        return mViewRef != null && mViewRef.get() != null;
    }

    protected V getView() {

        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * 解除view与presenter的关联，防止内存泄露
     */
    void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        // The ad manager is released together with the view; getAdManager builds a fresh one if
        // ads are requested again.
        if (ydAdManager != null) {
            ydAdManager.destroy();
            ydAdManager = null;
        }
    }

    /**
     * 解除context与presenter的关联，防止内存泄露
     */
    void detachContext() {
        this.context = null;
        this.mApplicationContext = null;
        this.mActivity = null;
    }

    /**
     * The varargs array is forwarded unchanged, so a call with no argument passes an empty array.
     */
    public void showProgressBar(boolean... isCanCancel) {
        if (mActivity != null) {
            mActivity.showProgressBar(isCanCancel);
        }
    }

    public void hideProgressBar() {
        if (mActivity != null) {
            mActivity.hideProgressBar();
        }
    }

    public void reportBaiDuAnalyseEvent(String userEventId, String userEventLabel) {
        if (mActivity != null) {
            mActivity.baiDuAnalyseEvent(userEventId, userEventLabel);
        }
    }

    /**
     * Set once an ad is launched and never cleared here, so showAd shows at most one ad per
     * presenter instance.
     */
    private boolean isFirst;

    protected void showAd(AdPoJo adPoJo) {

        if (adPoJo == null)
            return;

        if (isFirst)
            return;

        String insertMedia = adPoJo.insertMedia;
        String templateMedia = adPoJo.nativeTemplateMedia;
        // An interstitial media id takes precedence over a native template id. If both are empty,
        // nothing is shown and isFirst stays false, so a later call can still try.
        if (!TextUtils.isEmpty(insertMedia)) {
            loadInsertAd(insertMedia);
            isFirst = true;
        } else if (!TextUtils.isEmpty(templateMedia)) {
            Bundle bundle = new Bundle();
            bundle.putString("kK/=8mTcLQFBj8", templateMedia);
            WeakReference<NativeDialogFragment> noticeDialogRef = new WeakReference<>(new NativeDialogFragment());
            noticeDialogRef.get().showDialog(mActivity.getSupportFragmentManager(), bundle);
            isFirst = true;
        }
    }

    private void loadInsertAd(String insertId) {

        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(mActivity);
        if (activityWeakReference.get() == null)
            return;

        // The interstitial is requested as a square one third of the stored screen width; for
        // example, 1080 px gives 360 x 360.
        int size = HDBaseDataStorage.getInstance().getWidthPixel() / 3;
        getAdManager().requestInterstitial((Activity) activityWeakReference.get(), size, size, insertId);
        // Every outcome hides the progress bar, and only onAdReady goes on to display the
        // interstitial.
        getAdManager().setOnInterstitialListener(new YdAdManager.OnInterstitialListener() {
            @Override
            public void onAdClose() {
                hideProgressBar();
            }

            @Override
            public void onAdReady() {
                hideProgressBar();
                getAdManager().showInterstitial();
            }

            @Override
            public void onAdFailed(YdError error) {
                hideProgressBar();
            }
        });
    }

    private YdAdManager ydAdManager;

    /**
     * Lazily created and shared by the interstitial, banner, native template and video paths.
     */
    public YdAdManager getAdManager() {
        if (ydAdManager == null)
            ydAdManager = new YdAdManager();

        return ydAdManager;
    }

    public void requestAdToBanner(final ViewGroup viewGroup, final String bannerId) {
        if (TextUtils.isEmpty(bannerId) || viewGroup == null) {
            LogUtil.printE("NullException: media id is null " + TextUtils.isEmpty(bannerId) + "\n view group is null " + (viewGroup == null));
            return;
        }

        // Old content is cleared before the request so that a reused container does not stack
        // banners.
        viewGroup.removeAllViews();

        getAdManager().setOnBannerListener(new YdAdManager.OnBannerListener() {
            @Override
            public void onReceived(View bannerView) {

                // A null banner hides the container rather than leaving an empty visible slot.
                if (bannerView == null) {
                    viewGroup.setVisibility(View.GONE);
                    return;
                }

                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.addView(bannerView);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onAdFailed(YdError error) {
                viewGroup.setVisibility(View.GONE);
            }
        });

        getAdManager().requestBanner(viewGroup.getContext(), bannerId, 0, 0);
    }

    public void requestAdToNativeTemplate(final ViewGroup viewGroup, String nativeMediaId, int count, float widthPer) {
        if (TextUtils.isEmpty(nativeMediaId) || viewGroup == null) {
            LogUtil.printE("NullException: media id is null " + TextUtils.isEmpty(nativeMediaId) + "\n view group is null " + (viewGroup == null));
            return;
        }

        viewGroup.removeAllViews();

        getAdManager().setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {

            @Override
            public void onAdDisplay(List<View> templateList) {
                // Only the first template view is added, whatever count was requested. A null or
                // empty list leaves the container's visibility unchanged.
                if (templateList != null && templateList.size() > 0) {
                    viewGroup.setVisibility(View.VISIBLE);
                    viewGroup.addView(templateList.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                viewGroup.setVisibility(View.GONE);
            }
        });
        getAdManager().requestNativeTemplate(viewGroup, nativeMediaId, count, widthPer);
    }

    private void requestAdToContainer(final Context context, AdPoJo adPoJo) {
    }

    public void requestVideo(AdPoJo adPoJo, final OnAdVideoListener listener) {
        // Without an activity, an ad, or a video media id, the call only logs and returns, and the
        // listener is never called.
        if (mActivity == null || adPoJo == null || TextUtils.isEmpty(adPoJo.videoMedia)) {
            LogUtil.printE("NullException: media id is null or ad is null");
            return;
        }

        // Passes true as the isCanCancel flag of the progress bar.
        showProgressBar(true);

        getAdManager().setOnVideoListener(new YdAdManager.OnVideoListener() {

            @Override
            public void onAdClose() {
                if (listener != null)
                    listener.onAdClose();
            }

            @Override
            public void onVideoPrepared() {
                // The video is shown only once it is prepared, so the progress bar covers the
                // loading time.
                hideProgressBar();
                getAdManager().showVideo();
            }

            @Override
            public void onVideoReward() {
                if (listener != null)
                    listener.onVideoReward();
            }

            // On failure the user first sees a tip dialog. The caller's onAdFailed runs only when
            // the dialog's submit button is clicked, and it receives the original error.
            @Override
            public void onAdFailed(final YdError error) {
                hideProgressBar();
                HelpPoJo tipAlertPoJo = new HelpPoJo();
                tipAlertPoJo.title = "提醒";
                tipAlertPoJo.desc = "正在准备视频，请稍后重试";
                tipAlertPoJo.button = "好的";
                final WeakReference<TipDialogFragment> tipDialogFragmentWeakReference = new WeakReference<>(new TipDialogFragment());
                // Unlike the rest of the class, this path casts the context to FragmentActivity to
                // reach its fragment manager.
                final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) context);
                Bundle bundle = new Bundle();
                bundle.putSerializable("xzDJ82iMCrP&]H", tipAlertPoJo);
                tipDialogFragmentWeakReference.get().showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
                tipDialogFragmentWeakReference.get().setOnSubmitClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        tipDialogFragmentWeakReference.get().dismiss();

                        if (listener != null)
                            listener.onAdFailed(error);
                    }
                });
            }
        });

        getAdManager().requestVideo(context, adPoJo.videoMedia);
    }

    public boolean isLeave() {
        // Treats a detached presenter the same as a finishing activity, so callers can check this
        // before touching the UI.
        return mActivity == null || mActivity.isFinishing();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null && intent != null) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    private static final int CLICK_TIME = 1000;
    /**
     * Static, so the click throttle is shared by every Presenter instance, not kept per screen.
     */
    private static long lastTime;

    /**
     * 距上次调用至少 CLICK_TIME 毫秒时返回 true
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // For example, calls at 5000 ms and 5400 ms differ by 400, which is under 1000, so the
        // second call returns false. lastTime still moves to 5400, so a call at 6300 also returns
        // false, because the window restarts on every call.
        boolean isFirst = (currentTime - lastTime) >= CLICK_TIME;
        lastTime = currentTime;
        return isFirst;
    }

    /**
     * Callback for requestVideo. onAdClose and onVideoReward are passed through as the ad manager
     * reports them, while onAdFailed arrives only after the failure tip's button is clicked.
     */
    public interface OnAdVideoListener {

        void onAdClose();

        void onVideoReward();

        void onAdFailed(YdError error);
    }
}
