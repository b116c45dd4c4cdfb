// Stand-in for the Yd ad SDK: only the members this app calls; a native ad, which has no ad to show here.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.config.exception.YdError;

public class YdNative {

    private final AdViewNativeListener listener;

    private YdNative(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * No ad is served, so the load fails on the main thread after the caller has returned.
     */
    public void requestNative() {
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

    public void resume() {
    }

    public void destroy() {
    }

    public static class Builder {
        private AdViewNativeListener listener;

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setMaxTimeoutSeconds(int seconds) {
            return this;
        }

        public Builder setNativeListener(AdViewNativeListener listener) {
            this.listener = listener;
            return this;
        }

        public YdNative build() {
            return new YdNative(this);
        }
    }
}
