/*
 * Drives a list from the bus favourite row layout. getCount is fixed at two whatever the list
 * holds, and each bind only starts the signal animation in the row, leaving the other views as
 * inflated. setDataList swaps the list reference that getItem reads by position.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import android.support.v7.widget.AppCompatImageView;

import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

//公交收藏适配器
public class BusFavoriteAdapter extends BaseAdapter {

    private List<AccessCooperate> list = new ArrayList<AccessCooperate>();
    protected LayoutInflater inflater;
    /**
     * Reassigned on each getView call to the holder of the row currently being bound.
     */
    ViewHolder holder = null;
    private ImageCacheManager imageCacheManager;

    public BusFavoriteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageCacheManager = ImageCacheManager.getInstance();
    }

    public void setDataList(List<AccessCooperate> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public AccessCooperate getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a fresh row is inflated and has its signal view looked up; recycled rows take the
        // holder from their tag, and the animation is started in both cases.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_bus_favorite, null);

            holder = new ViewHolder();

            holder.secondSignal = (AppCompatImageView) view.findViewById(R.id.secondSignal);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ((AnimationDrawable) holder.secondSignal.getDrawable()).start();
        return view;
    }
    class ViewHolder {
        AppCompatImageView secondSignal;

    }
}
