/*
 * A Robolectric helper for main-screen tests. open builds MainActivity, switches to the travel tab
 * and pages its pager. click fires a grid item and returns the Intent it started, and start or
 * next turn that Intent into the next activity. login and logout write the stored user that the
 * screens read.
 */
package com.pelbevo.wbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the main screen on one page of the travel tab (出行), and a stored login. */
public final class TravelTab {

    /**
     * Pager positions to pass to open.
     */
    public static final int SPECIAL_CAR = 1;
    public static final int RIVER = 2;

    private TravelTab() {
    }

    /** The main screen with the travel tab open on the given page, laid out as on a phone. */
    public static MainActivity open(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab attaches CustomBusFragment, and the loop below picks up its view.
        main.findViewById(R.id.main_tab_custom).performClick();
        View travel = null;
        // If no CustomBusFragment is attached, travel stays null and the pager lookup throws.
        // setCurrentItem with false then jumps to the page without a scroll animation.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomBusFragment) {
                travel = f.getView();
            }
        }
        ((ViewPager) travel.findViewById(R.id.pager)).setCurrentItem(page, false);
        // A fixed phone-size measure and layout gives the grids a real size, so performItemClick
        // can reach their items.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Runs the work that the page change and layout posted to the main looper before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks an item of the page's grid and returns the screen it starts. */
    public static Intent click(MainActivity main, int gridId, int position) {
        AdapterView<?> grid = main.findViewById(gridId);
        // The position doubles as the item id, and no item view is passed.
        grid.performItemClick(null, position, position);
        // Takes the recorded start off the queue; returns null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Stores a logged-in user as LoginActivity does after a successful login. */
    public static void login(String phone) {
        User user = new User();
        user.setPhone(phone);
        user.setPassword(MD5.getMD5("123456"));
        WbusPreferences.getInstance().setLoginState(true);
        SharePrefUtil.setAppPHONE(phone);
        // Sets three separate stores: the login flag, the phone and the user record, which holds
        // the MD5 of a fixed password text.
        new SettingPreference(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication())).setUser(user);
    }

    /** Stores an empty user, as a logout leaves it. */
    public static void logout() {
        // Only the user record is reset; the login flag and phone written by login stay as they
        // were.
        new SettingPreference(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication())).setUser(new User());
    }

    /** Builds the started screen after checking it is the expected one. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the given one opened last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Idling first lets a start that was posted to the main looper be recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return start(type, shadowOf(from).getNextStartedActivity());
    }
}
