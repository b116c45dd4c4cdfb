/*
 * Pager adapter for two recharge tabs, phone credit and data. TITLE supplies both the tab labels
 * and the page count, so positions run from 0 to 1. createItem creates the two page fragments
 * lazily and returns the cached instance for each position.
 */
package com.yd.task.lucky.module.exchange.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class RechargeAdapter extends CacheFragmentStatePagerAdapter {
    private final static int CHARGE_TELEPHONE_FEES = 0;         //充话费
    private final static int HONEYCOMB_FILLING_DATA_TRAFFIC = 1;//  充流量

    private final static String[] TITLE = new String[]{"充话费", "充流量"};
    private Fragment talkTopUpFragment, dataTopUpFragment;


    public RechargeAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    protected Fragment createItem(int position) {

        // Both fragments are created on the first call, whatever position is asked for, and the
        // same instance is then handed back on every call for that position.
        if (talkTopUpFragment == null) {
            talkTopUpFragment = new Fragment();
        }
        if (dataTopUpFragment == null) {
            dataTopUpFragment = new Fragment();
        }


        Fragment fragment;
        switch (position) {
            case CHARGE_TELEPHONE_FEES:
                fragment = talkTopUpFragment;
                break;
            case HONEYCOMB_FILLING_DATA_TRAFFIC:
                fragment = dataTopUpFragment;
                break;
            // This branch cannot be reached while getCount returns 2.
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0–1 throws ArrayIndexOutOfBoundsException.
        return TITLE[position];
    }


    @Override
    public int getCount() {
        return TITLE.length;
    }
}
