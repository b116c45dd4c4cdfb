// Stand-in for the Yd ad SDK: only the members this app calls; the events of an interstitial ad.
package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

public interface AdViewInterstitialListener {

    void onAdReady();

    void onAdDisplay();

    void onAdClick(String clickUrl);

    void onAdClosed();

    void onAdFailed(YdError ydError);
}
