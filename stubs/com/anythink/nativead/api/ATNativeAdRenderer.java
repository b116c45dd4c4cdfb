// Stand-in for the AnyThink (TopOn) ad SDK: only the members this app calls; builds and fills the view of a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {

    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
