// Stand-in for the Yd ad SDK: only the members this app calls; the events of a splash (spread) ad.
package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

public interface AdViewSpreadListener {

    void onAdDisplay();

    void onAdClick(String clickUrl);

    void onAdClose();

    void onAdFailed(YdError ydError);
}
