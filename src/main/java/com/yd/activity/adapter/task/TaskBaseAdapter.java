/*
 * Base for the task lists: the RecyclerView callbacks forward to abstract hooks that subclasses
 * fill, and onClickListener builds the shared tap handler. A tap finds the hosting activity,
 * rejects done tasks that lack isInfinite, and records the task position in HDDataStorage. It then
 * branches on task.type to open a screen, sign in through an HTTP request, open a URL, or show a
 * tip. The sign-in result is shown in a reward dialog only if the activity is a FragmentActivity
 * that is still running.
 */
package com.yd.activity.adapter.task;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yd.activity.activity.HDApplicationActivity;
import com.yd.activity.activity.HDDrinkActivity;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.pojo.sign.EventSuccessPoJo;

/**
 * 任务列表的基类：子类只建 / 绑定自己的列表项；点击任务按 type 打开对应页面或完成任务
 */
public abstract class TaskBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onMyBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getMyItemCount();
    }

    public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(VH holder, int position);

    public abstract int getMyItemCount();

    /**
     * from：1 列表，2 图标，3 横幅
     */
    public View.OnClickListener onClickListener(final int from, final TaskPoJo task) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper, so the activity is found by unwrapping it.
                Activity activity = activity(v.getContext());
                if (activity == null || task == null) {
                    return;
                }
                // Done tasks are blocked unless isInfinite is set, which matches the button enable
                // rule in ListTaskAdapter.
                if (task.isDone && !task.isInfinite) {
                    Toast.makeText(activity, "任务已完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The position is stored before the switch, so even the default tip-only case
                // records it.
                HDDataStorage.getInstance().putTaskPosition(task.position);
                switch (task.type) {
                    case 15:
                        activity.startActivity(new Intent(activity, HDDrinkActivity.class));
                        break;
                    case 10:
                    case 18:
                        activity.startActivity(new Intent(activity, HDApplicationActivity.class));
                        break;
                    case 8:
                        signIn(activity, task);
                        break;
                    case 5:
                        // An empty URL does nothing.
                        if (!TextUtils.isEmpty(task.url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.url)));
                        }
                        break;
                    default:
                        Toast.makeText(activity, TextUtils.isEmpty(task.tip) ? "该任务暂不可用" : task.tip, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    private void signIn(final Activity activity, TaskPoJo task) {
        new HDHttpDataStorage().requestSubmitTaskSignIn(task.taskId, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo pojo) {
                // The response can arrive after the activity has closed, or in an activity without
                // a support fragment manager; in either case no dialog is shown.
                if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", pojo);
                new HDRewardDialogFragment().showDialog(((FragmentActivity) activity).getSupportFragmentManager(), bundle);
            }

            @Override
            public void error(Exception e) {
                // Falls back to 请重试 when the exception carries no message.
                Toast.makeText(activity, TextUtils.isEmpty(e.getMessage()) ? "请重试" : e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Walks down the wrapper chain through getBaseContext until an Activity appears. A context
     * that is not a ContextWrapper ends the loop and gives null.
     */
    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
