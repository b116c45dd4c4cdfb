// Stand-in for the Yd ad SDK: only the members this app calls; a rewarded video ad, which has no video to show here.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;

public class YdVideo {

    private final AdViewVideoListener listener;

    private YdVideo(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * No video is served, so the load fails on the main thread after the caller has returned.
     */
    public void requestRewardVideo() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new YdError(-1, "no ad"));
            }
        });
    }

    public void show() {
    }

    public void destroy() {
    }

    public static class Builder {
        private AdViewVideoListener listener;

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}
