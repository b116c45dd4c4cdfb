/*
 * Binds a list of AccessCooperate entries to rows built from one layout that holds two alternative
 * sections. getView shows the first section when an entry's display type is "1". Otherwise it
 * shows the second section, loads the entry's icon through a Volley ImageLoader whose cache
 * delegates to the shared ImageCacheManager, and sets the entry's name. setDataList only swaps the
 * list reference, so the caller must trigger the refresh.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

public class AccessCooperAdapter extends BaseAdapter {

    private List<AccessCooperate> list = new ArrayList<AccessCooperate>();
    protected LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row being bound at that
     * moment.
     */
    ViewHolder holder = null;
    private ImageCacheManager imageCacheManager;

    public AccessCooperAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageCacheManager = ImageCacheManager.getInstance();
    }

    public void setDataList(List<AccessCooperate> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, which setDataList accepts, yields zero rows instead of failing.
        return (null == list ? 0 : list.size());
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
        // A null view means no recycled row is available, so the layout is inflated and its child
        // views are looked up once and stored in a holder; recycled rows take that holder back
        // from their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_access, null);
            holder = new ViewHolder();
            holder.layout01 = (RelativeLayout) view.findViewById(R.id.layout01);
            holder.layout02 = (RelativeLayout) view.findViewById(R.id.layout02);
            holder.imageView = (ImageView) view.findViewById(R.id.adapter_access_image);
            holder.textView = (TextView) view.findViewById(R.id.adapter_access_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AccessCooperate cooperate = list.get(i);
        // equals is called on the display type, so a null type throws here.
        if (cooperate.getDisplayType().equals("1")) {
            holder.layout01.setVisibility(View.VISIBLE);
            holder.layout02.setVisibility(View.GONE);
            holder.layout01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            holder.layout01.setVisibility(View.GONE);
            holder.layout02.setVisibility(View.VISIBLE);

            // Wraps the singleton cache so every row's loader reads and writes the same bitmaps,
            // letting a recycled row show an already fetched icon without a new request.
            ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    imageCacheManager.putBitmap(url, bitmap);
                }

                @Override
                public Bitmap getBitmap(String url) {
                    return imageCacheManager.getBitmap(url);
                }
            };
            ImageLoader imageLoader = new ImageLoader(NetApi.getAdRequestQueue(), imageCache);
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.imageView,
                    R.drawable.defult_image, R.drawable.defult_image);
            // A recycled row may still have a load pending for its previous entry; cancelling it
            // keeps that late image from overwriting this entry's icon.
            if (holder.imageContainer != null) {
                holder.imageContainer.cancelRequest();
            }
            // The listener shows the default drawable while loading and on error, then the fetched
            // bitmap; the container is kept so the next bind of this row can cancel it.
            holder.imageContainer = imageLoader.get(cooperate.getIconUrl(), listener);
            holder.textView.setText(cooperate.getName());
        }
        return view;
    }

    class ViewHolder {
        RelativeLayout layout01;
        RelativeLayout layout02;
        ImageView imageView;
        TextView textView;
        ImageLoader.ImageContainer imageContainer;

    }
}
