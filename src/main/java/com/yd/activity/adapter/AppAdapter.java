/*
 * Lists apps to open for a task, with each row showing name, reward and icon. Tapping a row
 * launches the app by its scheme if it has one, or by its package's launch intent otherwise. Items
 * are added one at a time through addItem.
 */
package com.yd.activity.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.pojo.app.AppPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开应用任务：点击用 scheme（没有时用包名）打开应用
 */
public class AppAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<AppPoJo> appPoJos = new ArrayList<>();

    /**
     * Does not notify the adapter, so the caller must refresh the list after adding.
     */
    public void addItem(AppPoJo appPoJo) {
        appPoJos.add(appPoJo);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final AppPoJo appPoJo = appPoJos.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name_tv)).setText(appPoJo.getName());
        ((TextView) holder.itemView.findViewById(R.id.reward_tv)).setText(appPoJo.getReward());
        ((ImageView) holder.itemView.findViewById(R.id.app_icon_iv)).setImageDrawable(appPoJo.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scheme takes priority: a non-empty scheme builds a view intent from its URI,
                // and otherwise the package manager's launch intent is used.
                Intent intent = TextUtils.isEmpty(appPoJo.getScheme())
                        ? v.getContext().getPackageManager().getLaunchIntentForPackage(appPoJo.getPackageName())
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(appPoJo.getScheme()));
                // The launch intent is null when no app with that package is installed, and then
                // the tap does nothing.
                if (intent != null) {
                    // A scheme that no installed app handles throws ActivityNotFoundException,
                    // which is dropped, so the tap is silently ignored.
                    try {
                        v.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appPoJos.size();
    }
}
