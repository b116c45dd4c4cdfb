/*
 * List adapter for a popup menu. Row i shows icons[i] as an image resource and names[i] as its
 * label, and a passed-in convertView is reused. The row count comes from names alone, so icons
 * must be at least as long, or getView throws on the extra rows.
 */
package com.oblaria.activities.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevo.wbus.R;

/**
 * 弹出菜单：每行一个图标和一个名称，两个数组一一对应。
 */
public class MenuPopAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int[] icons;
    private final String[] names;

    public MenuPopAdapter(Context context, int[] icons, String[] names) {
        mInflater = LayoutInflater.from(context);
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label, and ids are just positions.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with parent for its layout params but not attached; the list attaches the
            // returned view itself.
            view = mInflater.inflate(R.layout.yg_menu_pop_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.menu_icon_img)).setImageResource(icons[position]);
        ((TextView) view.findViewById(R.id.menu_name_text)).setText(names[position]);
        return view;
    }
}
