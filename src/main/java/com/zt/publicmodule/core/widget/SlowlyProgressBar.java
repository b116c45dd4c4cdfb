/*
 * Wraps a ProgressBar and animates its progress property from the current value to each higher
 * reported value, fading the bar out after a run reaches 100. onProgressStart resets it to visible
 * at 0, and later onProgressChange calls only move it forward. cancelAnimator stops any running
 * step or fade before a new one starts, so they never overlap.
 */
package com.zt.publicmodule.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 网页加载进度条：进度变化时平滑过渡到新进度，到100后淡出隐藏
 */
public class SlowlyProgressBar {
    private ProgressBar progressBar;
    private ObjectAnimator progressAnimator;

    public SlowlyProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * 开始加载：从0显示进度条
     */
    public void onProgressStart() {
        cancelAnimator();
        progressBar.setAlpha(1f);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 进度变化，newProgress为0~100
     */
    public void onProgressChange(int newProgress) {
        int current = progressBar.getProgress();
        // Progress never goes back: lower or equal values, including a repeated 100, are ignored.
        if (newProgress <= current) {
            return;
        }
        cancelAnimator();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);
        // Animates through setProgress. For example, 30 to 50 takes 200 ms, and 0 to 100 is capped
        // at 600 ms.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", current, newProgress);
        // 差距越大动画越长，最长600毫秒
        progressAnimator.setDuration(Math.min(600, (newProgress - current) * 10));
        if (newProgress >= 100) {
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fadeOut();
                }
            });
        }
        progressAnimator.start();
    }

    private void fadeOut() {
        progressBar.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                // Progress returns to 0 and alpha to 1 while hidden, so the next load starts from
                // a fresh bar.
                progressBar.setProgress(0);
                progressBar.setAlpha(1f);
            }
        });
    }

    private void cancelAnimator() {
        if (progressAnimator != null) {
            // Listeners are removed before cancel because cancelling still reports onAnimationEnd,
            // which would otherwise start a fade-out for an interrupted step.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        progressBar.animate().cancel();
    }
}
