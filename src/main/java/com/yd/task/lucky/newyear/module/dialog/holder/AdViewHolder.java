/*
 * Drives the ad area of a dialog: it loads a native template ad through YdAdManager, wraps the
 * first returned view in a white frame, and shows the area only once an ad is displayed. While the
 * area is shown, two effect images loop around the ad's border. A Timer on a background thread
 * restarts that loop, posting back to the UI thread. showAd shares the timer and animator fields
 * with hiddenAd and stopAnimation, so every hide path also stops the loop. destroy releases the
 * manager and cancels the timer when the dialog goes away.
 */
package com.yd.task.lucky.newyear.module.dialog.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.config.exception.YdError;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.pojo.main.RewardPoJo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告控制器
 */

public class AdViewHolder {
    public final Context context;
    public final RelativeLayout adRootRelativeLayout;
    public final ImageView leftImageView;
    public final ImageView rightImageView;
    public final RelativeLayout rotateRelativeLayout;
    public final View adBackgroundView;
    public final RelativeLayout adRelativeLayout;
    public final ImageView descImageView;

    /**
     * Width passed to every native template request, alongside the fixed 1.32 ratio.
     */
    private final int extraWidth;
    private final YdAdManager ydAdManager;
    /**
     * One border cycle each for the left and right effect images; rebuilt on each showAd and
     * restarted by timerTask.
     */
    private AnimatorSet clockwiseAnimatorSet;
    private AnimatorSet clockwiseAnimatorSet1;
    /**
     * Background timer that restarts both cycles; stopAnimation sets it back to null.
     */
    private Timer timer;
    private TimerTask timerTask;

    public AdViewHolder(View controlView, int extraWidth) {
        this.extraWidth = extraWidth;
        this.context = controlView.getContext();

        adRootRelativeLayout = controlView.findViewById(R.id.ad_root_rl);

        leftImageView = controlView.findViewById(R.id.effects_left_iv);
        rightImageView = controlView.findViewById(R.id.effects_right_iv);
        rotateRelativeLayout = controlView.findViewById(R.id.rotate_rl);

        adBackgroundView = controlView.findViewById(R.id.ad_background_view);
        adRelativeLayout = controlView.findViewById(R.id.ad_rl);
        descImageView = controlView.findViewById(R.id.desc_iv_);

        ydAdManager = new YdAdManager();

        // The ad area starts GONE and stays so until an ad is displayed.
        hiddenAd();
    }

    private void showAd() {
        adRootRelativeLayout.setVisibility(View.VISIBLE);
        // Sizes are read inside post so they come from a later UI loop turn, after the area just
        // made visible has had a chance to be laid out; read directly they could still be zero.
        adRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                // Cancels any loop left from an earlier showAd, so two timers never drive the same
                // views.
                stopAnimation();
                // Travel distance keeps the image inside the ad area, e.g. a 600 px wide area with
                // a 40 px wide image gives 560.
                int xDistance = adRelativeLayout.getWidth() - leftImageView.getWidth();
                int yDistance = adRelativeLayout.getHeight() - leftImageView.getHeight();
                clockwiseAnimatorSet = new AnimatorSet();
                // Right, down, left, then up: the left image traces the area's edge and ends where
                // it began.
                clockwiseAnimatorSet.playSequentially(
                        ObjectAnimator.ofFloat(leftImageView, "TranslationX", 0, xDistance),
                        ObjectAnimator.ofFloat(leftImageView, "TranslationY", 0, yDistance),
                        ObjectAnimator.ofFloat(leftImageView, "TranslationX", xDistance, 0),
                        ObjectAnimator.ofFloat(leftImageView, "TranslationY", yDistance, 0));
                // AnimatorSet.setDuration applies to each child, so one cycle of four moves lasts
                // 1000 ms.
                clockwiseAnimatorSet.setDuration(250);
                clockwiseAnimatorSet1 = new AnimatorSet();
                // Same path with negated distances, so the right image moves in the mirrored
                // direction.
                clockwiseAnimatorSet1.playSequentially(
                        ObjectAnimator.ofFloat(rightImageView, "TranslationX", 0, -xDistance),
                        ObjectAnimator.ofFloat(rightImageView, "TranslationY", 0, -yDistance),
                        ObjectAnimator.ofFloat(rightImageView, "TranslationX", -xDistance, 0),
                        ObjectAnimator.ofFloat(rightImageView, "TranslationY", -yDistance, 0));
                clockwiseAnimatorSet1.setDuration(250);
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own thread, but animators must start on
                        // the UI thread, hence the post.
                        adRelativeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                clockwiseAnimatorSet.start();
                                clockwiseAnimatorSet1.start();
                            }
                        });
                    }
                };
                timer = new Timer();
                // Fires at once, then every 1080 ms: each 1000 ms cycle is followed by an 80 ms
                // pause before the next start.
                timer.scheduleAtFixedRate(timerTask, 0, 1080);
            }
        });
    }

    /**
     * Every new request and the failure and close callbacks all come through here.
     */
    private void hiddenAd() {
        adRootRelativeLayout.setVisibility(View.GONE);
        stopAnimation();
    }

    private void stopAnimation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (clockwiseAnimatorSet != null) {
            clockwiseAnimatorSet.cancel();
        }
        if (clockwiseAnimatorSet1 != null) {
            clockwiseAnimatorSet1.cancel();
        }
    }

    /**
     * Releases the ad manager and stops the border loop when the dialog goes away.
     */
    public void destroy() {

        if (ydAdManager != null) {
            ydAdManager.destroy();
        }
        if (clockwiseAnimatorSet != null) {
            clockwiseAnimatorSet.cancel();
        }
        if (clockwiseAnimatorSet1 != null) {
            clockwiseAnimatorSet1.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public void requestNativeTemplateAd(AdPoJo pojo) {
        // Hides the previous ad and its loop before any check, so a null pojo or empty media
        // leaves the area hidden.
        hiddenAd();
        if (pojo == null) {
            return;
        }
        String nativeTemplate = pojo.nativeTemplateMedia;
        if (TextUtils.isEmpty(nativeTemplate)) {
            return;
        }
        adRelativeLayout.setGravity(Gravity.CENTER);
        // Clears the views of any earlier ad before the new request fills this container.
        adRelativeLayout.removeAllViews();

        ydAdManager.requestNativeTemplate(adRelativeLayout, nativeTemplate, extraWidth, 1.32f);
        //设置相关回调
        ydAdManager.setOnNativeTemplateClickListener(new YdAdManager.OnNativeTemplateClickListener() {
            @Override
            public void onAdDisplay(List<View> adViewLayoutList) {
                // Only the first view of the list is used; an empty or null list keeps the area
                // hidden.
                adRelativeLayout.removeAllViews();
                if (adViewLayoutList != null && adViewLayoutList.size() > 0) {
                    FrameLayout ad_root_layout = new FrameLayout(adRelativeLayout.getContext());
                    ad_root_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // Full width with content height, so the white frame matches the ad's height.
                    ad_root_layout.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    ad_root_layout.addView(adViewLayoutList.get(0));
                    adRelativeLayout.addView(ad_root_layout);
                    // The area is shown only here, after the ad view is attached, so the loop
                    // measures the area with its content in place.
                    showAd();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                hiddenAd();
            }

            @Override
            public void onAdClick(int clickType, String clickMessage) {

            }

            @Override
            public void onAdClose(View nativeTemplateView) {
                hiddenAd();
            }
        });
    }

    /**
     * Registers the video listener first, then requests the video with this holder's context and
     * the given id.
     */
    public void requestVideo(String videoID, RewardPoJo pojo) {
        ydAdManager.setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onAdFailed(YdError error) {

            }

            @Override
            public void onVideoReward() {

            }

            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onAdClose() {

            }
        });

        ydAdManager.requestVideo(context, videoID);
    }
}
