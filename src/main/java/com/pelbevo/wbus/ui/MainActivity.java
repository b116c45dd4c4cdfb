/*
 * Hosts six tab pages under one radio group and swaps them in a single container by hiding the
 * current page and showing or adding the chosen one. onCreate builds the pages in the same order
 * as the radio buttons, and then showTab picks the starting tab from the launching intent;
 * onNewIntent does the same for later intents. Only the checked-change callback changes current,
 * and both the repeat-tap guard and the back-key handling read it. Activity results are forwarded
 * to the nearby-bus page.
 */
package com.pelbevo.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.pelbevo.wbus.CustomBusFragment;
import com.pelbevo.wbus.R;
import com.zt.paymodule.PayFragment;
import com.zt.wbus.fragment.BusNearbyFragment;
import com.zt.wbus.fragment.EntertainmentFragment;
import com.zt.wbus.fragment.ParkingBackupFragment;
import com.zt.wbus.fragment.UserFragment;

/**
 * 主界面：底部标签切换首页、定制、娱乐、停车、乘车码和“我”。
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    private BusNearbyFragment busNearbyFragment;
    private EntertainmentFragment entertainmentFragment;
    /**
     * Indexed by each button's position inside the radio group, so the order here must match the
     * order of the buttons in the layout.
     */
    private Fragment[] fragments;
    /**
     * Page now shown. It is null until the first tab is checked, which lets showTab tell a first
     * launch from a later intent.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 标签页每次都新建，不恢复旧的页面，免得新旧两份叠在一起
            savedInstanceState.remove("android:support:fragments");
        }
        // The saved-fragments key has to be removed before super.onCreate, because that call is
        // where saved fragments would be restored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        busNearbyFragment = new BusNearbyFragment();
        entertainmentFragment = new EntertainmentFragment();
        fragments = new Fragment[]{busNearbyFragment, new CustomBusFragment(), entertainmentFragment,
                new ParkingBackupFragment(), new PayFragment(), new UserFragment()};
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // Runs after the listener is set, so the check() inside showTab triggers onCheckedChanged
        // and adds the first page.
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent);
    }

    /** 从线路详情的乘车按钮进来（flag 为 "en"）时打开乘车码，否则打开首页 */
    private void showTab(Intent intent) {
        // A later intent without the flag leaves the tab unchanged, because current is already set
        // by then.
        if ("en".equals(intent.getStringExtra("flag"))) {
            tabGroup.check(R.id.main_tab_pay);
        } else if (current == null) {
            tabGroup.check(R.id.main_tab_home);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index comes from the button's child position, not from its id. For example, the
        // fifth button gives index 4, which is the pay page.
        int index = group.indexOfChild(group.findViewById(checkedId));
        Fragment fragment = fragments[index];
        // Tapping the tab that is already shown does nothing, so no transaction is built for it.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pages are hidden rather than removed, so each one keeps its views and state between
        // switches.
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        // Committing now makes isAdded() true before the next switch. Allowing state loss lets the
        // switch also run after state was saved, as can happen from onNewIntent.
        transaction.commitNowAllowingStateLoss();
        current = fragment;
    }

    /** 起终点选择页由首页的路线规划从本界面打开，结果交给首页 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded whatever the request code is, so the nearby page must ignore codes it does not
        // own.
        busNearbyFragment.onActivityResult(requestCode, resultCode, data);
    }

    /** 娱乐页的网页能后退时先后退 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the entertainment page is shown, is not in its home state,
        // and its web view has history. In every other case the default back behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && current == entertainmentFragment
                && !entertainmentFragment.isHomeEnable() && entertainmentFragment.getWebView() != null
                && entertainmentFragment.getWebView().canGoBack()) {
            entertainmentFragment.back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
