// Stand-in for the Yd ad SDK: only the members this app calls; lays out the ads of an answer; with no ad view to build here it reports the failure.
package com.yd.common.helper;

import android.content.Context;

import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommLayoutHelper {

    public void viewManager(WeakReference<Context> context, String key, List<AdInfoPoJo> adInfoList,
                            int adType, int imgWidth, int imgHeight, OnYqAdListener listener) {
        if (listener != null) {
            listener.onAdFailed(new YdError("no ad view"));
        }
    }
}
