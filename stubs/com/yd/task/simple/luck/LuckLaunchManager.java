// Stand-in for the Yd task SDK's luck module, which is not in this tree: only the members TaskLaunchManager calls; launching it opens nothing.
package com.yd.task.simple.luck;

import android.app.Activity;
import android.util.Log;

public class LuckLaunchManager {

    public static class Builder {

        public Builder setMarker(String value) {
            return this;
        }

        public Builder setMasterColor(String value) {
            return this;
        }

        public Builder setDebug(boolean value) {
            return this;
        }

        public Builder setNickName(String value) {
            return this;
        }

        public LuckLaunchManager build() {
            return new LuckLaunchManager();
        }
    }

    public void launch(Activity activity, String channel, String virtualUserId) {
        Log.e("YdTask", "the luck module is not in this build");
    }
}
