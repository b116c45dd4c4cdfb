// Stand-in for the Yd ad SDK: only the members this app calls; the events of an ad the SDK lays out itself.
package com.yd.common.listener;

import com.yd.config.exception.YdError;

public interface OnYqAdListener {

    void onAdFailed(YdError error);
}
