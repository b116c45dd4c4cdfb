// Stand-in for the Yd ad SDK: only the members this app calls; a native ad that the app lays out itself.
package com.yd.common.pojo;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class YdNativePojo {

    public String uuid;
    public String title;
    public String desc;
    public String source;
    public String iconUrl;
    public String imgUrl;
    public String btnText;
    public List<String> imgList;
    public int videoDuration;

    private VideoEventListener videoEventListener;

    public abstract View getAdView();

    public abstract void bindViewGroup(ViewGroup viewGroup);

    public abstract void bindClickViews(List<View> viewList);

    public abstract void render();

    public VideoEventListener getVideoEventListener() {
        return videoEventListener;
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public interface VideoEventListener {
        void onVideoStart(YdNativePojo pojo);

        void onVideoPaused(YdNativePojo pojo);

        void onVideoResumed(YdNativePojo pojo);

        void onVideoComplete(YdNativePojo pojo);

        void onVideoError(YdNativePojo pojo);
    }
}
