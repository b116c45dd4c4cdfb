/*
 * Shows a native template ad inside a dialog and animates two effect images around it.
 * requestNativeTemplateAd hides the ad area, clears it and asks YdAdManager to fill
 * adRelativeLayout. When the ad displays, its first view is wrapped in a white frame and showAd
 * makes the area visible. showAd then starts a Timer that replays two corner-tracing animations on
 * the UI thread. The animators, the timer and its task are shared between showAd and destroy, and
 * destroy releases the manager and stops the loop.
 */
package com.yd.task.lucky.module.dialog.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.config.exception.YdError;
import com.yd.task.lucky.R;
import com.yd.task.lucky.pojo.main.RewardPoJo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdViewHolder {
    public final Context context;
    /**
     * Width value taken at construction and passed unchanged to every native template request.
     */
    private final int extraWidth;
    private YdAdManager ydAdManager;
    public final RelativeLayout adRootRelativeLayout;
    public final RelativeLayout adRelativeLayout;
    public final ImageView descImageView;
    public final ImageView leftImageView;
    public final ImageView rightImageView;
    public final RelativeLayout rotateRelativeLayout;
    public final View adBackgroundView;

    /**
     * The animators, timer and task are created only in showAd, so they stay null until an ad has
     * displayed; destroy checks each one for null for that reason.
     */
    private AnimatorSet clockwiseAnimatorSet;
    private AnimatorSet clockwiseAnimatorSet1;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * 初始化
     *
     * @param view
     */
    public AdViewHolder(View view, int extraWidth) {
        this.extraWidth = extraWidth;
        this.context = view.getContext();
        adRootRelativeLayout = view.findViewById(R.id.ad_root_rl);
        leftImageView = view.findViewById(R.id.effects_left_iv);
        rightImageView = view.findViewById(R.id.effects_right_iv);
        rotateRelativeLayout = view.findViewById(R.id.rotate_rl);
        adBackgroundView = view.findViewById(R.id.ad_background_view);
        adRelativeLayout = view.findViewById(R.id.ad_rl);
        descImageView = view.findViewById(R.id.desc_iv_);
        ydAdManager = new YdAdManager();
        // The ad area starts hidden and becomes visible only after an ad reports that it has
        // displayed.
        hiddenAd();
    }

    private void showAd() {
        adRootRelativeLayout.setVisibility(View.VISIBLE);
        // The sizes are read in a posted runnable so that the container, which has just been made
        // visible, has been measured first; before layout the widths would read as 0.
        adRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                // This is the travel distance, container size minus image size, so the image stops
                // at the far edge. For example, a 600 px wide container and a 40 px image give
                // 560.
                final int width = adRelativeLayout.getWidth() - leftImageView.getWidth();
                final int height = adRelativeLayout.getHeight() - leftImageView.getHeight();
                clockwiseAnimatorSet = new AnimatorSet();
                // The left image moves right, down, left, then up, and ends back at its start.
                clockwiseAnimatorSet.playSequentially(ObjectAnimator.ofFloat(leftImageView, "TranslationX", 0, width)
                        , ObjectAnimator.ofFloat(leftImageView, "TranslationY", 0, height)
                        , ObjectAnimator.ofFloat(leftImageView, "TranslationX", width, 0)
                        , ObjectAnimator.ofFloat(leftImageView, "TranslationY", height, 0)
                );
                // Setting the duration on the set applies 250 ms to each of the four steps, so one
                // loop takes 1000 ms.
                clockwiseAnimatorSet.setDuration(250);

                clockwiseAnimatorSet1 = new AnimatorSet();
                // The same path with negated offsets, so the right image moves in the opposite
                // directions.
                clockwiseAnimatorSet1.playSequentially(ObjectAnimator.ofFloat(rightImageView, "TranslationX", 0, -width)
                        , ObjectAnimator.ofFloat(rightImageView, "TranslationY", 0, -height)
                        , ObjectAnimator.ofFloat(rightImageView, "TranslationX", -width, 0)
                        , ObjectAnimator.ofFloat(rightImageView, "TranslationY", -height, 0)
                );
                clockwiseAnimatorSet1.setDuration(250);

                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on a background thread, so the animators are started
                        // through post on the UI thread.
                        adRelativeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                clockwiseAnimatorSet.start();
                                clockwiseAnimatorSet1.start();
                            }
                        });
                    }
                };
                // Cancelling the earlier timer keeps repeated displays from stacking several
                // loops.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The period is 250 * 4 + 80 = 1080 ms, which leaves an 80 ms pause after each
                // 1000 ms loop. The first run happens immediately.
                timer.scheduleAtFixedRate(timerTask, 0, 250 * 4 + 80);
            }
        });
    }

    private void hiddenAd() {
        adRootRelativeLayout.setVisibility(View.GONE);
    }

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

    public void requestNativeTemplateAd(AdPoJo adPoJo) {
        // The area is hidden first, so it stays hidden when there is no ad data, no media value,
        // or a failed request.
        hiddenAd();
        if (adPoJo == null) {
            return;
        }

        String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
        if (TextUtils.isEmpty(nativeTemplateMedia)) {
            return;
        }
        //居中显示
        adRelativeLayout.setGravity(Gravity.CENTER);
        // Old ad content is removed before the new request.
        adRelativeLayout.removeAllViews();
        ydAdManager.requestNativeTemplate(adRelativeLayout, nativeTemplateMedia, extraWidth, 1.32f);
        ydAdManager.setOnNativeTemplateClickListener(new YdAdManager.OnNativeTemplateClickListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // The container is cleared again so that it holds only this ad's frame. An empty
                // or null list leaves the area hidden.
                adRelativeLayout.removeAllViews();
                if (views == null || views.size() <= 0) {
                    return;
                }
                FrameLayout frameLayout = new FrameLayout(adRelativeLayout.getContext());
                frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT));
                // Only the first returned view is shown.
                frameLayout.addView(views.get(0));
                adRelativeLayout.addView(frameLayout);
                showAd();
            }

            @Override
            public void onAdFailed(YdError error) {
                hiddenAd();
            }

            @Override
            public void onAdClose(View view) {
                hiddenAd();
            }

            @Override
            public void onAdClick(int type, String url) {

            }
        });
    }

    public void requestVideo(String rewardVideo, RewardPoJo pojo) {
        // The listener is registered before the request is issued, so callbacks arriving during
        // the request are handled.
        ydAdManager.setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onVideoReward() {

            }

            @Override
            public void onAdFailed(YdError error) {

            }

            @Override
            public void onAdClose() {

            }
        });
        ydAdManager.requestVideo(context, rewardVideo);
    }
}
