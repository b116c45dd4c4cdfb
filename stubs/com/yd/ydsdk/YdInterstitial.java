// Stand-in for the Yd ad SDK: only the members this app calls; an interstitial ad, which has no ad to show here.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.config.exception.YdError;

public class YdInterstitial {

    private final AdViewInterstitialListener listener;

    private YdInterstitial(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * No ad is served, so the load fails on the main thread after the caller has returned.
     */
    public void requestInterstitial() {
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
        private AdViewInterstitialListener listener;

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(this);
        }
    }
}
