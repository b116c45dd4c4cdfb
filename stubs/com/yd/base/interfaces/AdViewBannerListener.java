// Stand-in for the Yd ad SDK: only the members this app calls; the events of a banner ad.
package com.yd.base.interfaces;

import android.view.View;

import com.yd.config.exception.YdError;

public interface AdViewBannerListener {

    void onReceived(View bannerView);

    void onAdClose();

    void onAdFailed(YdError ydError);
}
