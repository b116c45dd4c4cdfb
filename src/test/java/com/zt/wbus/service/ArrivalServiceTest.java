package com.zt.wbus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.wbus.R;
import com.zt.wbus.ui.BusLineDetailActivity;
import com.zt.wbus.ui.BusLineDetailActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BusService;
import server.ServerRule;

/** The arrival reminder as the line detail switches it on: the service polls the live buses and notifies. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalServiceTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        BusService.setClock("07:04");
        // The favourites table is emptied first, so rows written earlier in the same database
        // don't change what the line detail shows.
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("buslinecollected", null, null);
    }

    @After
    public void tearDown() {
        // Passing null clears the fixed clock, so later tests don't run at 07:04.
        BusService.setClock(null);
    }

    /**
     * Scans every posted notification for one whose EXTRA_TEXT equals text. String.valueOf turns a
     * missing text into "null", which never matches. Returns null when nothing matches, which
     * await treats as "not yet".
     */
    private static Notification find(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void busOneStopAheadIsNotifiedAndTheTapOpensMain() throws Exception {
        // The reminder fires one stop ahead of the chosen stop.
        SharePrefUtil.setNotifyAhead(1);
        // Any media source gets a blank MediaInfo, so ShadowMediaPlayer can play the reminder's
        // sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the reminder's sound
        BusLineDetailActivity detail = BusLineDetailActivityTest.open("1101", "武汉关");
        detail.findViewById(R.id.line_detail_clock_layout).performClick();
        ServiceController<ArrivalService> service = Robolectric.buildService(ArrivalService.class,
                shadowOf(detail).getNextStartedService()).create().startCommand(0, 1);
        // 07:04: the 07:00 bus drives to 江汉路, one stop before 武汉关
        ServerRule.await(() -> find("武汉关站即将到站") != null);
        Intent tap = shadowOf(find("武汉关站即将到站").contentIntent).getSavedIntent();
        assertEquals("com.pelbevo.wbus.ui.MainActivity", tap.getComponent().getClassName());
        assertNotNull(find("武汉关站即将到站").getChannelId()); // Android 8+ drops a notification without a channel

        // switching it off in the detail stops the polling thread
        detail.findViewById(R.id.line_detail_clock_layout).performClick();
        // Confirms the switch-off with the dialog's dialog_btn02.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn02).performClick();
        // withIntent hands the same service instance the intent the detail started on switch-off.
        service.withIntent(shadowOf(detail).getNextStartedService()).startCommand(0, 2);
        assertEquals(0, ArrivalService.threadMap.size());
    }
}
