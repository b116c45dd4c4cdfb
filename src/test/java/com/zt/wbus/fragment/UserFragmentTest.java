/*
 * Tests the "我" tab of MainActivity. setUp starts UserCentre, builds MainActivity and checks the
 * user tab's radio button, keeping the controller so tests can pause and resume the activity.
 * Logging in goes through UserCentre.type and logIn with the LoginActivity intent, and the tab's
 * name label is read after a pause and resume. The sign-in test compares UserService's stored
 * score before and after tapping attend_button, then follows toScore into ScoreInfosActivity.
 */
package com.zt.wbus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.ScoreInfosActivity;
import com.zt.wbus.ui.UserCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import server.UserService;

/** The "我" tab: logging in from it, and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * The controller is kept, not just the activity, so the tests can drive pause().resume().
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        UserCentre.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Checking this radio button shows the user tab before a test reads its views.
        main.get().<android.widget.RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_user);
    }

    /** Not logged in, the user row opens the login; a wrong password shows the server's message. */
    @Test
    public void logInFromTheUserRow() throws Exception {
        Activity activity = main.get();
        // Before any login, the name label reads 未登录.
        assertEquals("未登录", activity.<TextView>findViewById(R.id.user_name).getText().toString());
        activity.findViewById(R.id.user_layout).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity screen = UserCentre.type(login, "13800000001", "wrong1");
        screen.findViewById(R.id.login_button).performClick();
        // Waiting on the server's toast confirms the reply arrived. The login screen must still be
        // open afterwards.
        ServerRule.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        UserCentre.logIn(login, "13800000001", "123456");
        // The name is checked only after a pause and resume, and the assertion relies on the tab
        // picking up the login at that point.
        main.pause().resume();
        assertEquals("小王", activity.<TextView>findViewById(R.id.user_name).getText().toString());
    }

    /** The sign-in adds the day's points once; the tab still knows it after coming back. */
    @Test
    public void dailySignInCountsOnce() throws Exception {
        // An empty intent is enough here, because this test logs in directly rather than through
        // the user row.
        UserCentre.logIn(new Intent(), "13800000001", "123456");
        main.pause().resume();
        Activity activity = main.get();
        int before = UserService.user("13800000001").getInt("score");
        activity.findViewById(R.id.attend_button).performClick();
        // The button turning disabled is the sign that the sign-in reply was handled.
        ServerRule.await(() -> !activity.findViewById(R.id.attend_button).isEnabled());
        // One sign-in adds exactly 5 to the stored score; for example, 100 becomes 105.
        assertEquals(before + 5, UserService.user("13800000001").getInt("score"));

        main.pause().resume();
        // After another resume the button stays disabled, so the day can't be counted twice, and
        // the stored user now carries signDate.
        assertFalse(activity.findViewById(R.id.attend_button).isEnabled());
        assertTrue(UserService.user("13800000001").has("signDate"));
        activity.findViewById(R.id.toScore).performClick();
        ScoreInfosActivity score = Robolectric.buildActivity(ScoreInfosActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("小王", score.<TextView>findViewById(R.id.score_infos_name).getText().toString());
    }
}
