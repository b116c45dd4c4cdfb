// Stand-in for the Yd task SDK's answer module, which is not in this tree: only the members TaskLaunchManager calls; launching it opens nothing.
package com.yd.answer;

import android.app.Activity;
import android.util.Log;

public class AnswerLaunchManager {

    public static class Builder {

        public Builder setNickName(String value) {
            return this;
        }

        public Builder setDebug(boolean value) {
            return this;
        }

        public AnswerLaunchManager build() {
            return new AnswerLaunchManager();
        }
    }

    public void launch(Activity activity, String channel, String virtualUserId) {
        Log.e("YdTask", "the answer module is not in this build");
    }
}
