/*
 * Holds the container and image view of one banner row, found once when the holder is created so
 * binding can fill either of them.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

/**
 * 横幅任务：图片或原生模板广告
 */
public class BannerViewHolder extends BaseViewHolder {

    public RelativeLayout bannerRelativeLayout;
    public ImageView imageView;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerRelativeLayout = itemView.findViewById(R.id.banner_rl);
        imageView = itemView.findViewById(R.id.banner_iv);
    }
}
