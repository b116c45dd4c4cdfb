// Stand-in for the Yd ad SDK: only the members this app calls; the events of a native (self-rendered) ad.
package com.yd.base.interfaces;

import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.util.List;

public interface AdViewNativeListener {

    void onAdDisplay(List<YdNativePojo> ads);

    void onAdClick(int type, String data);

    void onAdFailed(YdError ydError);
}
