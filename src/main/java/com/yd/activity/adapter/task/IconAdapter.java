/*
 * Shows icon tasks as cells with a name and an icon. It fills TaskBaseAdapter's abstract hooks and
 * sends taps through the base class's shared click handler.
 */
package com.yd.activity.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.base.util.image.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标任务（两列）
 */
public class IconAdapter extends TaskBaseAdapter<BaseViewHolder> {

    private final List<TaskPoJo> tasks = new ArrayList<>();

    /**
     * Replaces all tasks, treats null as empty, and refreshes the list.
     */
    public void setData(List<TaskPoJo> data) {
        tasks.clear();
        if (data != null) {
            tasks.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_item_task_icon, parent, false));
    }

    @Override
    public void onMyBindViewHolder(BaseViewHolder holder, int position) {
        TaskPoJo task = tasks.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name_tv)).setText(task.name);
        ImageLoadManager.getInstance().loadImage(task.iconUrl, (ImageView) holder.itemView.findViewById(R.id.icon_iv));
        // Source 2 marks the tap as coming from an icon cell.
        holder.itemView.setOnClickListener(onClickListener(2, task));
    }

    @Override
    public int getMyItemCount() {
        return tasks.size();
    }
}
