/*
 * Walks the settings screen opened from the user tab through three features: the automatic refresh
 * interval, the update check with its download prompt, and the push switch. The about screen is
 * opened from the main activity, not from settings. For push, the test checks that toggling the
 * switch both changes the stored flag and changes what PushAgent.receive returns for the same
 * message.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.umeng.message.PushAgent;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.util.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.ServerRule;

/** Settings from the "我" tab: the refresh setting, the update check and the push switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingSoftActivityTest {

    @Test
    public void refreshUpdateAndPush() throws Exception {
        ServerRule.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_user);
        main.findViewById(R.id.toSet).performClick();
        SettingSoftActivity settings = Robolectric.buildActivity(SettingSoftActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.toSetting).performClick();
        RefreshSettingActivity refresh = Robolectric.buildActivity(RefreshSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        refresh.findViewById(R.id.set_auto_10).performClick();
        // A new SettingPreference over the same database helper reads back what the click stored,
        // so the check covers the saved value, not just the view.
        assertEquals(SettingPreference.AUTO_SETTING_10, new SettingPreference(refresh.getDatabaseHelper()).getAutoSetting());

        settings.findViewById(R.id.toUpdate).performClick();
        // The update reply comes back asynchronously; once its toast shows, the latest alert
        // dialog is taken as the download prompt.
        ServerRule.await(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the button handler posted, so the download intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(settings).getNextStartedActivity();
        // The started intent carries the package address from the update reply as its data.
        assertEquals("http://download.citytransit.example/wbus-3.0.0.apk", download.getDataString());

        main.findViewById(R.id.aboutOurs).performClick();
        AboutWbusActivity about = Robolectric.buildActivity(AboutWbusActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The about screen shows the installed version, which is older than the version offered by
        // the update check.
        assertEquals("掌上公交 V2.9.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        Switch push = settings.findViewById(R.id.sws);
        // setChecked fires the switch's listener, so the stored flag changes without a click.
        push.setChecked(false);
        assertFalse(SharePrefUtil.getAppTS());
        PushAgent agent = PushAgent.getInstance(settings);
        // With push off, receive returns 0 for a message; after the switch is turned back on, the
        // same message gives a positive value.
        assertEquals(0, agent.receive(settings, "通知", "内容", null, Collections.emptyMap()));
        push.setChecked(true);
        assertTrue(agent.receive(settings, "通知", "内容", null, Collections.emptyMap()) > 0);
    }
}
