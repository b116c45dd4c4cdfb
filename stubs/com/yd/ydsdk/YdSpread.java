// Stand-in for the Yd ad SDK: only the members this app calls; a splash ad, which has no ad to show here.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.config.exception.YdError;

public class YdSpread {

    private final AdViewSpreadListener listener;

    private YdSpread(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * No ad is served, so the load fails. Like a network answer, the failure arrives on the main
     * thread after the caller has returned.
     */
    public void requestSpread() {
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

    public static class Builder {
        private AdViewSpreadListener listener;

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            return this;
        }

        public Builder setCountdownSeconds(int seconds) {
            return this;
        }

        public Builder setCountdownEndValue(int value) {
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
