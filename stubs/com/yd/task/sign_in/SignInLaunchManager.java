// Stand-in for the Yd task SDK's sign-in module, which is not in this tree: only the members TaskLaunchManager calls; launching it opens nothing.
package com.yd.task.sign_in;

import android.app.Activity;
import android.util.Log;

public class SignInLaunchManager {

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

        public SignInLaunchManager build() {
            return new SignInLaunchManager();
        }
    }

    public void launch(Activity activity, String channel, String virtualUserId) {
        Log.e("YdTask", "the sign-in module is not in this build");
    }
}
