// Stand-in for the Yd ad SDK: only the members this app calls; ad settings, such as ad slots the user turned off.
package com.yd.ydsdk.manager;

import android.content.Context;

public class YdConfig {

    private static YdConfig instance;

    private YdConfig() {
    }

    public static synchronized YdConfig getInstance() {
        if (instance == null) {
            instance = new YdConfig();
        }
        return instance;
    }

    /**
     * Sets the SDK up for the app's channel; no ads are served here, so nothing is kept.
     */
    public void init(Context context, String channel) {
    }

    /**
     * Turns off the ad slot; no ads are served here, so there is nothing to turn off.
     */
    public void addBlackList(Context context, String key) {
    }
}
