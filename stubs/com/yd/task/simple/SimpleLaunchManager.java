// Stand-in for the Yd task SDK's simple module, which is not in this tree: only the members TaskLaunchManager calls; launching it opens nothing.
package com.yd.task.simple;

import android.app.Activity;
import android.util.Log;

public class SimpleLaunchManager {

    public static class Builder {

        public Builder setMarker(String value) {
            return this;
        }

        public Builder setDebug(boolean value) {
            return this;
        }

        public SimpleLaunchManager build() {
            return new SimpleLaunchManager();
        }
    }

    public void launch(Activity activity, String channel, String virtualUserId) {
        Log.e("YdTask", "the simple module is not in this build");
    }
}
