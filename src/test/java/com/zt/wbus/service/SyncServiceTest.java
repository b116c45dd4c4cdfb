package com.zt.wbus.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.database.BusLineDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.wbus.R;
import com.zt.wbus.ui.BusQueryDestinationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ServerRule;

/** The line and stop sync the home tab starts, and the stop search that reads its tables. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /** Runs the sync the home tab starts, until the line table holds the server's lines. */
    public static void sync() throws Exception {
        ServerRule.start();
        DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // Setting an old syncTime makes the home tab pass it on as lastModifyTime, so every line
        // is fetched.
        new SettingPreference(helper).setPrefString("syncTime", "2012-12-02"); // as on a new install: the helper outlives a test
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picks SyncService's intent out of the services MainActivity started.
        Intent start = ServerRule.nextStartedService(main, SyncService.class);
        assertEquals("2012-12-02", start.getStringExtra("lastModifyTime"));
        Robolectric.buildService(SyncService.class, start).create().startCommand(0, 1);
        // Advances the main looper by one second, so work it has delayed by up to that long gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.await(() -> new BusLineDB("218").queryBusLineByLineId(helper, "1202") != null);
    }

    /** The system restarts the sticky service with no intent: nothing to sync, no crash. */
    @Test
    public void restartWithoutIntentDoesNotCrash() throws Exception {
        // A null intent with start id 2 mimics a system restart, and the test passes as long as
        // nothing throws.
        Robolectric.buildService(SyncService.class).create().get().onStart(null, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void syncedStopsAreFoundByTheDestinationSearch() throws Exception {
        sync();
        DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        assertEquals("光谷广场", new BusLineDB("218").queryBusLineByLineId(helper, "1202").getEndStopName());
        BusQueryDestinationActivity search = Robolectric.buildActivity(BusQueryDestinationActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.bus_search)).setText("火车站");
        ListView list = search.findViewById(R.id.bus_listview);
        // The search must find exactly two stops for 火车站, listed with 汉口火车站 first and 武昌火车站
        // second.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("汉口火车站", ((BusEntity) list.getAdapter().getItem(0)).getName());
        assertEquals("武昌火车站", ((BusEntity) list.getAdapter().getItem(1)).getName());
    }
}
