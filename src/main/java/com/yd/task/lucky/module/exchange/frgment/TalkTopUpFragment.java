/*
 * Tab fragment for phone-credit top-up, per its comment. onCreateView returns the support Fragment
 * default, which is null, so the tab has no view of its own.
 */
package com.yd.task.lucky.module.exchange.frgment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TalkTopUpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 话费充值
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
