/*
 * A lazily created singleton that opens the task-centre screen. It builds the launch intent from
 * the values held in HDBaseDataStorage, and the public entry points differ only in the topic type
 * they pass.
 */
package com.yd.activity;

import android.app.Activity;
import android.content.Intent;

import com.yd.activity.activity.HDBaseCustomMainActivity;
import com.yd.activity.activity.HDTaskActivity;
import com.yd.activity.fragment.HDTaskFragment;
import com.yd.base.helper.HDBaseDataStorage;

/**
 * 任务中心的页面跳转
 */
public class Navigator {

    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public void navigateToTaskActivity(Activity activity) {
        navigate(activity, 0);
    }

    public void navigateToBusActivity(Activity activity) {
        navigate(activity, 1);
    }

    public void navigateToMoneyActivity(Activity activity) {
        navigate(activity, 4);
    }

    public HDTaskFragment getTaskFragment() {
        // Returns a new fragment on every call; nothing is cached.
        return new HDTaskFragment();
    }

    /**
     * The topic type is handed to HDBaseCustomMainActivity.getCallingIntent together with the
     * storage values, and the intent always targets HDTaskActivity.
     */
    private void navigate(Activity activity, int topicType) {
        HDBaseDataStorage storage = HDBaseDataStorage.getInstance();
        // Storage values are read at call time, so a change to marker, channel, color or debug
        // applies to the next navigation.
        Intent intent = HDBaseCustomMainActivity.getCallingIntent(activity, storage.getMarker(), storage.getChannel(),
                storage.getVirtualUserId(), storage.getMasterColor(), storage.isDebug(), topicType, HDTaskActivity.class);
        activity.startActivity(intent);
    }
}
