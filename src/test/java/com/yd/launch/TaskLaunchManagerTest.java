/*
 * Robolectric tests of TaskLaunchManager and HDTaskActivity. launch asks the server which task
 * page to open and records that start on the host. The tests build HDTaskActivity from that
 * Intent, wait for its task list to fill from the server, and check the gold count and the sign-in
 * row.
 */
package com.yd.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.activity.HDTaskActivity;
import com.yd.YdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class TaskLaunchManagerTest {

    /** launch asks the server which task type to open (0: the task centre), which then shows the user's gold and tasks. */
    @Test
    public void launchOpensTheTaskCentreWithItsHomeData() throws Exception {
        YdTestSupport.useStandIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The colour is optional, since the second test builds without it. launch takes the host,
        // then a key and the user id.
        new TaskLaunchManager.Builder().setMasterColor("#2887FF").build().launch(host, "whgj-android", "user-task");
        // peek leaves the Intent queued, so the next line can take it.
        ServerRule.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HDTaskActivity.class.getName(), next.getComponent().getClassName());

        HDTaskActivity taskActivity = Robolectric.buildActivity(HDTaskActivity.class, next).setup().get();
        LinearLayout tasks = taskActivity.findViewById(R.id.task_ll);
        // task_ll gets its children only after the task data has returned.
        ServerRule.await(() -> tasks.getChildCount() > 0);
        assertEquals("1200", ((TextView) taskActivity.findViewById(R.id.gold_tv)).getText().toString());
        assertTrue(YdTestSupport.texts(tasks).contains("每日签到"));
        RecyclerView daily = tasks.findViewById(R.id.rv);
        assertEquals(3, daily.getChildCount()); // rows wrap: the three daily tasks are laid out at once
    }

    /** A task done as often as it may be (the sign-in, once a day) shows as done when the task centre opens again. */
    @Test
    public void signedInTaskShowsAsDone() throws Exception {
        YdTestSupport.useStandIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses a different user id from the first test.
        new TaskLaunchManager.Builder().build().launch(host, "whgj-android", "user-signed");
        ServerRule.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        HDTaskActivity first = Robolectric.buildActivity(HDTaskActivity.class, next).setup().get();
        LinearLayout tasks = first.findViewById(R.id.task_ll);
        ServerRule.await(() -> tasks.getChildCount() > 0);
        RecyclerView daily = tasks.findViewById(R.id.rv);
        // Clicks the reward button on the first daily row, which is the sign-in.
        daily.getChildAt(0).findViewById(R.id.reward_btn).performClick();
        ServerRule.await(() -> first.getSupportFragmentManager().getFragments().size() > 1); // the reward dialog

        // A second activity built from the same Intent loads the tasks again, this time after the
        // sign-in.
        HDTaskActivity again = Robolectric.buildActivity(HDTaskActivity.class, next).setup().get();
        LinearLayout shown = again.findViewById(R.id.task_ll);
        ServerRule.await(() -> shown.getChildCount() > 0);
        Button signIn = ((RecyclerView) shown.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.reward_btn);
        assertEquals("已完成", signIn.getText().toString());
        // A task done as often as it is allowed shows its done text and cannot be clicked again.
        assertFalse(signIn.isEnabled());
    }
}
