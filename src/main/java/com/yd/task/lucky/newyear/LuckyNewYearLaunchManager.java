/*
 * Builder-configured entry point for the new-year draw. It stores the nickname and debug flag once
 * at build time. launch then writes the draw configuration, saves the nickname and opens the wheel
 * page through Navigator, in that order.
 */
package com.yd.task.lucky.newyear;

import android.app.Activity;
import android.util.Log;

import com.yd.task.lucky.helper.LuckyDataStorage;
import com.yd.task.lucky.pojo.config.LuckyConfig;

/**
 * 新年抽奖的入口：写入配置后打开大转盘
 */
public class LuckyNewYearLaunchManager {

    private final String nickname;
    private final boolean isDebug;

    private LuckyNewYearLaunchManager(Builder builder) {
        this.nickname = builder.nickname;
        this.isDebug = builder.isDebug;
    }

    public static class Builder {
        private String nickname;
        private boolean isDebug;

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public LuckyNewYearLaunchManager build() {
            return new LuckyNewYearLaunchManager(this);
        }
    }

    public void launch(Activity activity, String channel, String virtualUserId) {
        // A null activity logs an error and returns before any configuration or nickname is
        // written.
        if (activity == null) {
            Log.e("YdTask", "请传入正确的 Activity");
            return;
        }
        // Immersion and the debug flag are set on the shared config before build runs with the
        // activity, channel and virtual user id.
        LuckyConfig.getInstance().setImmersion().setDebug(isDebug).build(activity, channel, virtualUserId);
        LuckyDataStorage.getInstance().putNickName(nickname);
        Navigator.getInstance().navigateToMainActivity(activity);
    }
}
