/*
 * Binds one team's tasks as rows showing name, description, reward, an optional completion count
 * and an action button. Row and button taps both go to the shared handler in TaskBaseAdapter.
 */
package com.yd.activity.adapter.task;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.pojo.TaskPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组任务的列表：名称、说明、奖励、完成次数和按钮
 */
public class ListTaskAdapter extends TaskBaseAdapter<BaseViewHolder> {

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
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_item_task, parent, false));
    }

    @Override
    public void onMyBindViewHolder(BaseViewHolder holder, int position) {
        TaskPoJo task = tasks.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.name_tv)).setText(task.name);
        ((TextView) itemView.findViewById(R.id.desc_tv)).setText(task.description);
        ((TextView) itemView.findViewById(R.id.reward_tv)).setText(task.reward);
        TextView numberTextView = itemView.findViewById(R.id.number_tv);
        // The completion count shows only when the task asks for it, written as done/max, for
        // example 2/5.
        if (task.isShowCompletions) {
            numberTextView.setVisibility(View.VISIBLE);
            numberTextView.setText(task.completionNum + "/" + task.maxCompletionNum);
        } else {
            numberTextView.setVisibility(View.GONE);
        }
        Button button = itemView.findViewById(R.id.reward_btn);
        // Label order: a done task shows 已完成; otherwise the server's button text is used, falling
        // back to 去完成 when that text is empty.
        button.setText(task.isDone ? "已完成" : (TextUtils.isEmpty(task.buttonValue) ? "去完成" : task.buttonValue));
        // The button stays enabled for unfinished tasks and for tasks with isInfinite set, even
        // when they are done. A task that is done without isInfinite disables it.
        button.setEnabled(!task.isDone || task.isInfinite);
        button.setOnClickListener(onClickListener(1, task));
        // The row uses the same handler as the button, so it stays tappable when the button is
        // disabled. A tap on a finished task then reaches the handler's own done check, which
        // shows a toast.
        itemView.setOnClickListener(onClickListener(1, task));
    }

    @Override
    public int getMyItemCount() {
        return tasks.size();
    }
}
