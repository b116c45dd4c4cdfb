// Stand-in for the Yd ad SDK: only the members this app calls; the events of a rewarded video ad.
package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

public interface AdViewVideoListener {

    void onVideoPrepared();

    void onVideoReward();

    void onAdClose();

    void onAdFailed(YdError ydError);
}
