// Stand-in for Alibaba Baichuan feedback SDK: only the members this app calls; opens the user feedback screen, which does not exist here.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {

    public static void openFeedbackActivity() {
    }
}
