/*
 * Supplies an empty FrameLayout as page content, so the pager's swipes only drive the tab
 * indicator.
 */
package com.zt.wbus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 空白页：附近页的 ViewPager 只用来带动标签指示器
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container; the pager adds the view itself.
        return new FrameLayout(inflater.getContext());
    }
}
