// Stand-in for Umeng feedback SDK: only the members this app calls; there is no feedback service, so both calls do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
