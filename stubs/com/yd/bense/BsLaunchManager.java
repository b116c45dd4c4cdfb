// Stand-in for the Yd task SDK's bense module, which is not in this tree: only the members TaskLaunchManager calls; launching it opens nothing.
package com.yd.bense;

import android.app.Activity;
import android.util.Log;

public class BsLaunchManager {

    public static class Builder {

        public Builder setMarker(String value) {
            return this;
        }

        public Builder setDebug(boolean value) {
            return this;
        }

        public BsLaunchManager build() {
            return new BsLaunchManager();
        }
    }

    public void launch(Activity activity, String channel, String virtualUserId) {
        Log.e("YdTask", "the bense module is not in this build");
    }
}
