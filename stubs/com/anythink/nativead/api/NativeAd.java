// Stand-in for the AnyThink (TopOn) ad SDK: only the members this app calls; a loaded native ad; here it has no content, so rendering builds the view with an empty ad.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {

    private final CustomNativeAd ad = new CustomNativeAd();

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(adView.getContext(), 0);
        adView.removeAllViews();
        adView.addView(view);
        renderer.renderAdView(view, ad);
    }

    public void setVideoMute(boolean mute) {
    }

    public boolean isNativeExpress() {
        return false;
    }

    /**
     * This is empty, as setVideoMute is: unlike in the SDK, no click views are bound and nothing
     * is muted.
     */
    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
    }
}
