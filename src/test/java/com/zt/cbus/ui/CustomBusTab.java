/*
 * Shared helpers for the custom-bus tests. serve() and login() set up server and login state.
 * open() reaches a screen through the main screen's 定制 tab and grid. start, next, peek and click
 * build screens and drive them from started intents. layout, idle and await run layout passes and
 * let the main looper process server answers. Tests call serve() before anything else, and login()
 * before any screen that needs a user.
 */
package com.zt.cbus.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.pelbevo.wbus.CustomizationTransitFragment;
import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CustomBusService;
import server.ServerRule;

/** The custom-bus screens as the app joins them (the travel tab's 定制公交 grid), and what their tests share. */
final class CustomBusTab {

    /** The demo user of custombus.json: orders CB9001 (paid), CB9002 (unpaid), CB9003 (paid, one day refunded). */
    static final String TOKEN = "tk-demo";
    /**
     * The demo user's phone, which the booking form's first passenger row is expected to hold.
     */
    static final String PHONE = "13800000000";

    private CustomBusTab() {
    }

    /** The stand-in server with custombus.json as in the file, nobody logged in, an empty booking form. */
    static void serve() throws Exception {
        ServerRule.start();
        // Resets the server data, so orders and messages changed by one test do not leak into the
        // next.
        CustomBusService.get().reset();
        // Clears login state in three places, so every screen sees nobody logged in: the user held
        // in memory, an empty token, and a blank User in the settings.
        PublicApplication.userMesEtity.clearData();
        WbusPreferences.getInstance().setAuthToken("");
        new SettingPreference(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication())).setUser(new User());
    }

    /** Stores the demo user the way LoginActivity does after a login: token in WbusPreferences, user in the settings. */
    static void login() {
        WbusPreferences.getInstance().setAuthToken(TOKEN);
        User user = new User();
        user.setUserId("u1001");
        user.setPhone(PHONE);
        user.setRealName("张三");
        new SettingPreference(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication())).setUser(user);
    }

    /** Opens the main screen's 定制 tab, taps entry {@code position} of the 定制公交 grid and returns what it started. */
    static Intent open(int position) {
        // A fresh main screen on every call, so each open() starts from the same state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_custom).performClick();
        // The 定制 tab's pages exist only after a layout pass, which is why layout() runs before the
        // search.
        layout(main);
        View transit = null;
        // The transit fragment may sit directly in the activity or inside a page's child manager,
        // so both are searched and the last match wins. Only added fragments are asked for their
        // children.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.isAdded() ? f.getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>()) {
                if (page instanceof CustomizationTransitFragment) {
                    transit = page.getView();
                }
            }
            if (f instanceof CustomizationTransitFragment) {
                transit = f.getView();
            }
        }
        click((AdapterView<?>) transit.findViewById(R.id.custombus_gridlist), position);
        // Takes the intent the grid tap started, so a later next(main) would not see it again.
        return next(main);
    }

    /** Lays the activity out as on a 1080x1920 phone (pagers make their pages then). */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks the target class before building, so a wrong screen fails with both class names
        // rather than somewhere inside setup.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last (taken). */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent the activity started last (left for next). */
    static Intent peek(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    static void click(AdapterView<?> list, int position) {
        // Builds a new row view for the position and passes the position as the id as well, so the
        // listener gets a fresh view rather than a row on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in server). */
    static void await(BooleanSupplier done) throws InterruptedException {
        ServerRule.await(done);
        // After the condition holds, idles again so follow-up work posted by the answer also runs.
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
