/*
 * Builder-configured entry point for the lucky draw. launch writes the draw configuration, stores
 * the nickname, then opens the main wheel page. The builder only copies the nickname and debug
 * flag into final fields, so one built manager can launch any number of times with the same
 * settings. Configuration and nickname are in place before the page is started.
 */
package com.yd.task.lucky;

import android.app.Activity;
import android.util.Log;

import com.yd.task.lucky.helper.LuckyDataStorage;
import com.yd.task.lucky.newyear.Navigator;
import com.yd.task.lucky.pojo.config.LuckyConfig;

/**
 * 抽奖的入口：写入配置后打开大转盘（两个抽奖版本共用一套页面，见 com.yd.task.lucky.newyear）
 */
public class LuckyLaunchManager {

    private final String nickname;
    private final boolean isDebug;

    private LuckyLaunchManager(Builder builder) {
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

        public LuckyLaunchManager build() {
            return new LuckyLaunchManager(this);
        }
    }

    public void launch(Activity activity, String channel, String virtualUserId) {
        // A null activity stops here, before any configuration or nickname is written.
        if (activity == null) {
            Log.e("YdTask", "请传入正确的 Activity");
            return;
        }
        // Configuration is built from the activity, channel and virtual user id before the page
        // opens, so the page finds it ready.
        LuckyConfig.getInstance().setImmersion().setDebug(isDebug).build(activity, channel, virtualUserId);
        LuckyDataStorage.getInstance().putNickName(nickname);
        Navigator.getInstance().navigateToMainActivity(activity);
    }
}
