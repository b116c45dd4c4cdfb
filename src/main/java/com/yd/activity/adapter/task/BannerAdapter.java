/*
 * Binds a list of TaskPoJo items into banner rows. Items of type 19 show a native template ad: an
 * HDADManager kept per position puts its first ad view into the row's RelativeLayout. Other items
 * load bannerUrl into the row's image and get a click listener built by the base adapter. upBanner
 * only swaps the list reference, so the adapter must be notified before rows change.
 */
package com.yd.activity.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.task.holder.BannerViewHolder;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.base.pojo.AdPoJo;
import com.yd.activity.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.config.exception.YdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdapter extends TaskBaseAdapter<BannerViewHolder> {
    /**
     * Null until upBanner is called; getMyItemCount then reports 0.
     */
    private List<TaskPoJo> bannerTasks;
    /**
     * Keyed by the position as text, for example "2". A manager is created on the first bind of a
     * position and reused on later binds of that position.
     */
    private Map<String, HDADManager> hdAdManagers = new HashMap<>();

    public void upBanner(List<TaskPoJo> bannerTasks) {
        this.bannerTasks = bannerTasks;
    }

    @Override
    public BannerViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_head_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onMyBindViewHolder(final BannerViewHolder holder, final int position) {

        TaskPoJo task = bannerTasks.get(position);
        // A recycled holder drops the ad view it showed for another position.
        if (!Integer.valueOf(position).equals(holder.bannerRelativeLayout.getTag())
                && holder.bannerRelativeLayout.getChildCount() > 1) {
            // The child at index 0 stays. Ad views are appended after it at index 1 and up, so
            // only those are removed.
            holder.bannerRelativeLayout.removeViews(1, holder.bannerRelativeLayout.getChildCount() - 1);
        }
        // The tag lets the next bind of this holder tell whether its ad children belong to the
        // same position.
        holder.bannerRelativeLayout.setTag(position);
        if (task.type == 19) {
            AdPoJo adPoJo = task.adPoJo;
            if (null == adPoJo) {
                // An ad item without ad data keeps only the layout's first child, and no click
                // listener is set here.
                return;
            }
            String nativeTemplateMedia = adPoJo.nativeTemplateMedia;

            HDADManager hdadManager;
            String mapKey = position + "";

            if (!hdAdManagers.containsKey(mapKey)) {

                hdadManager = new HDADManager();
                hdAdManagers.put(mapKey, hdadManager);
            } else {

                hdadManager = hdAdManagers.get(mapKey);
            }

            // Only requests when no ad view is attached. For example, position 2 is bound and its
            // ad is added (two children); when position 2 is bound again with tag 2, the children
            // stay and no second request is made.
            if (holder.bannerRelativeLayout.getChildCount() <= 1 && null != hdadManager) {

                // 13dp on each side, converted to pixels and doubled.
                int paddingWidth = DensityUtils.dip2px(13) * 2;

                float maxHeight = 1.78f;
                hdadManager.requestNativeTemplate(holder.bannerRelativeLayout, nativeTemplateMedia, paddingWidth, maxHeight);

                hdadManager.setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
                    @Override
                    public void onAdDisplay(List<View> adViews) {

                        // Only the first returned view is added. A failure leaves the row with
                        // just its first child.
                        holder.bannerRelativeLayout.addView(adViews.get(0));
                    }

                    @Override
                    public void onAdFailed(YdError error) {

                    }
                });
            }
        } else {

            final String bannerUrl = task.bannerUrl;

            ImageLoadManager.getInstance().loadImage(bannerUrl, holder.imageView);
            // Only non-ad rows get a click listener in this branch.
            holder.itemView.setOnClickListener(onClickListener(3, task));
        }
    }

    @Override
    public int getMyItemCount() {

        if (bannerTasks != null) {
            return bannerTasks.size();
        }

        return 0;
    }
}
