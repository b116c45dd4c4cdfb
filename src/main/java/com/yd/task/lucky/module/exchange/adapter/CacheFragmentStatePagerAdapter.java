/*
 * Keeps a position-to-Fragment map of the pages the pager currently holds, so callers can reach a
 * live page through getItemAt. Subclasses build pages in createItem, which getItem forwards to.
 */
package com.yd.task.lucky.module.exchange.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 记住每页已建好的 Fragment：子类用 createItem 建页，getItemAt 取回当前那页
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> pages = new SparseArray<>();

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can hand back a fragment it already holds instead of calling getItem, so caching
        // here records the instance actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry as the page is destroyed makes getItemAt return null for positions
        // not currently instantiated.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getItemAt(int position) {
        return pages.get(position);
    }

    protected abstract Fragment createItem(int position);
}
