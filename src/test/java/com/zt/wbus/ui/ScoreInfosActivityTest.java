/*
 * Drives the points flow from the main screen's user tab: it opens the score centre, waits for its
 * action list, logs in through the login screen and then opens one action's detail page. Each next
 * screen is built by Robolectric from the intent the previous screen started, so the steps must
 * run in this order. The login result is handed back by hand, and the name row is checked before
 * and after it.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.Constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ServerRule;

/** Points: the score centre from the "我" tab, its login, and an action's page. */
@RunWith(RobolectricTestRunner.class)
public class ScoreInfosActivityTest {

    @Test
    public void scoreCentreLogsInAndOpensAnAction() throws Exception {
        // UserCentre.start logs the app out, so the name row begins at its logged-out text.
        UserCentre.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_user);
        main.findViewById(R.id.toScore).performClick();
        // getNextStartedActivity removes the recorded intent from the queue, and building from it
        // passes on the extras the app sent.
        ScoreInfosActivity score = Robolectric.buildActivity(ScoreInfosActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView actions = score.findViewById(R.id.score_action_listview);
        // The list fills only after the server replies, so the count is awaited; three is the
        // number of actions the server returns.
        ServerRule.await(() -> actions.getAdapter().getCount() == 3);
        assertEquals("点击登录", score.<TextView>findViewById(R.id.score_infos_name).getText().toString());

        score.findViewById(R.id.score_infos_userinfo).performClick();
        ShadowActivity.IntentForResult login = shadowOf(score).getNextStartedActivityForResult();
        LoginActivity screen = UserCentre.logIn(login.intent, "13800000002", "123456");
        assertEquals(Constant.USER_ACTION, shadowOf(screen).getResultCode());
        // The login screen's result code is passed back to the score screen, which refreshes the
        // name row when it arrives.
        shadowOf(score).receiveResult(login.intent, Constant.USER_ACTION, null);
        assertEquals("老李", score.<TextView>findViewById(R.id.score_infos_name).getText().toString());

        // Position 1 with id 1 selects the second action, whose title and page address are checked
        // below.
        actions.performItemClick(null, 1, 1);
        ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class,
                shadowOf(score).getNextStartedActivity()).setup().get();
        assertEquals("积分兑换乘车券", detail.<TextView>findViewById(R.id.titleText).getText().toString());
        assertEquals("http://www.citytransit.example/score/ticket.html",
                shadowOf(detail.<WebView>findViewById(R.id.action_webView)).getLastLoadedUrl());
    }
}
