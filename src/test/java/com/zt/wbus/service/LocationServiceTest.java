/*
 * Tests LocationService as WelcomeActivity starts it. The fix comes from the amap.latitude and
 * amap.longitude system properties, and amap.location.fail makes it fail; tearDown clears all
 * three and unregisters. The test class subscribes to EventBus and records each MessageEvent type.
 * A good fix must be stored in Constant and SharePrefUtil and be followed by event 1. A failed fix
 * requested with event 0 must end in event 2 and a toast.
 */
package com.zt.wbus.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.pelbevo.wbus.ui.MainActivity;
import com.pelbevo.wbus.ui.WelcomeActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.util.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ServerRule;

/** The location service as the welcome screen starts it, with its fix taken from amap.latitude/longitude. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Message types in arrival order, collected by onMessageEvent.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this for each MessageEvent posted while this instance is registered.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event.getMsgType());
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
        System.clearProperty("amap.location.fail");
        // Unregisters so the default bus, which outlives this test, doesn't keep calling this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void fixIsStoredAndAnnouncedAndAFailedFixIsShown() throws Exception {
        ServerRule.start();
        System.setProperty("amap.latitude", "30.505");
        System.setProperty("amap.longitude", "114.398");
        // Permission is granted before the welcome screen is built, and the next lines expect that
        // screen to start LocationService.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent start = shadowOf(welcome).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        // Registered only after the welcome screen is set up, so events.get(0) is the first event
        // after the service starts.
        EventBus.getDefault().register(this);
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 0 demands the exact parsed value.
        assertEquals(114.398, Constant.jingdu, 0);
        assertEquals(30.505, Constant.weidu, 0);
        // The stored latitude is kept as a string, so the comparison is textual.
        assertEquals("30.505", SharePrefUtil.getAppWeidu());
        assertEquals(1, (int) events.get(0));

        // the home tab asks again (event 0) and the fix fails
        Robolectric.buildActivity(MainActivity.class).setup();
        System.setProperty("amap.location.fail", "true");
        EventBus.getDefault().post(new MessageEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The last event is read rather than a fixed index, because how many events came before it
        // depends on the setups above.
        assertEquals(2, (int) events.get(events.size() - 1));
        assertEquals("定位失败，请检查您的网络或者系统定位权限设置", ShadowToast.getTextOfLatestToast());
    }
}
