package com.oblaria.activities.app.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class NetAsyncTaskTest {

    /** A request the server refuses still reaches the callback, with null, so its waiting dialog can close. */
    @Test
    public void refusedRequestStillAnswersTheCallback() throws Exception {
        ServerRule.start();
        String[] got = {"unanswered"};
        new NetAsyncTask(json -> got[0] = json, 1).execute("http://www.bus-app.example/manage/none.do");
        ServerRule.await(() -> got[0] == null);
    }
}
