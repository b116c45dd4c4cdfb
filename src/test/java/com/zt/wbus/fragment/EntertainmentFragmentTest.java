/*
 * Drives the entertainment tab's web page through a login. openTab selects the tab's radio button,
 * lets the main looper run for a second and takes the WebView the fragment put first in its
 * container. The test checks that the page first loads with code=null. It then starts the login
 * through the page's "native" JavaScript interface, completes it through UserCentre, returns the
 * result and waits for the page to receive the user's code as a javascript: URL. A new
 * MainActivity then loads the page with that code already in its query.
 */
package com.zt.wbus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.wbus.ui.UserCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.ServerRule;
import server.UserService;

/** The entertainment tab: the games page, and its login round trip (request 10) that hands the page a code. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentFragmentTest {

    private static WebView openTab(MainActivity main) {
        main.<RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_fun);
        // Running the looper for a second lets the fragment add its WebView and start loading
        // before the view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (WebView) ((android.view.ViewGroup) main.findViewById(R.id.shopWebView)).getChildAt(0);
    }

    @Test
    public void gamesPageLogsInAndGetsItsCode() throws Exception {
        UserCentre.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = openTab(main);
        assertEquals("http://games.partner.example/huyu/center/?code=null&appSource=YOUR_APP_SOURCE",
                shadowOf(page).getLastLoadedUrl());

        ((EntertainmentFragment.JsOperation) shadowOf(page).getJavascriptInterface("native")).mobileLogin();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        UserCentre.logIn(login.intent, "13800000001", "123456");
        // Handing back request code 10 with no data is what makes the fragment fetch the user's
        // code for the page.
        shadowOf(main).receiveResult(login.intent, 10, null);
        ServerRule.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        // The expected code is read from the server's stored user, so the test never fixes its
        // value.
        String code = UserService.user("13800000001").getString("code");
        assertEquals("javascript:mobileOnComplete({'appSource':'YOUR_APP_SOURCE','code':'" + code + "'})",
                shadowOf(page).getLastLoadedUrl());

        WebView again = openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        ServerRule.await(() -> shadowOf(again).getLastLoadedUrl() != null);
        // The second activity starts logged in, so its first load already carries the code instead
        // of null.
        assertTrue(shadowOf(again).getLastLoadedUrl().contains("?code=" + UserService.user("13800000001").getString("code")));
    }
}
