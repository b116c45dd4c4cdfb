// Stand-in for the AnyThink (TopOn) ad SDK: only the members this app calls; the contents of a native ad.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomNativeAd {

    public void setVideoMute(boolean mute) {
    }

    public View getAdMediaView() {
        return null;
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getDescriptionText() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getCallToActionText() {
        return "";
    }

    public List<String> getImageUrlList() {
        return new ArrayList<>();
    }

    public int getVideoDuration() {
        return 0;
    }
}
