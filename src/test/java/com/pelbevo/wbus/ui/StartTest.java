/*
 * Robolectric tests of the app's launch. The first covers the first-install path from
 * WelcomeActivity through GuideActivity to MainActivity and its tabs, then a second launch that
 * shows the splash ad instead of the guide's buttons. The second checks that MainActivity survives
 * recreation. Each test starts ServerRule first, and the Intent recorded by one activity builds
 * the next.
 */
package com.pelbevo.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.pelbevo.wbus.R;
import com.zt.publicmodule.core.adhub.AdManager;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.wbus.fragment.BusNearbyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** First install: the guide's start button (the consent) leads through the guide to the main screen. */
    @Test
    public void welcomeLeadsToMainWithItsTabs() throws Exception {
        ServerRule.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On a first install the start button is shown; the second launch below expects it hidden.
        assertTrue(welcome.findViewById(R.id.start).isShown());
        welcome.findViewById(R.id.start).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // Reuses AppRun's click on guide_start to get the Intent for the main screen.
        Intent main = AppRun.followToMain(guide);
        assertNotNull("the guide leads to the main screen", main);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.main_tab_group);
        // Expects six tabs with home checked, and the first attached fragment must be the home
        // page.
        assertEquals(6, tabs.getChildCount());
        assertEquals(R.id.main_tab_home, tabs.getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof BusNearbyFragment);

        // the second launch: the splash ad's picture from the stand-in, without the guide's buttons
        new AdManager().initConfig(RuntimeEnvironment.getApplication()); // as the app's start does, the stand-in now up
        // Waits until the ad config fetched by initConfig has been stored, because the second
        // WelcomeActivity is expected to show its picture.
        ServerRule.await(() -> SharePrefUtil.getAppAd() != null);
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // lastUrl is read directly from the activity's field.
        assertEquals("http://img.citytransit.example/start.png", second.lastUrl);
        assertFalse(second.findViewById(R.id.start).isShown());
        assertFalse(second.findViewById(R.id.tvtc).isShown());
    }

    /** The main screen recreated (a rotation) shows each tab's page once, not a restored copy beside a new one. */
    @Test
    public void recreatedMainShowsOneHomePage() throws Exception {
        ServerRule.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state, which restores
        // saved fragments; the count below must still be one.
        controller.recreate();
        int homes = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BusNearbyFragment) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }
}
