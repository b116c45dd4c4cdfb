/*
 * Certifies a logged-in user's real name. After UserCentre logs in with a phone, the screen shows
 * that phone. It rejects one ID card number with a toast while staying open, then accepts another
 * and finishes. The accepted number is stored both in the local preferences and in the server's
 * user record.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.pelbevo.wbus.R;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import server.UserService;

/** Real-name certification with the login's phone (checkIdentity.do). */
@RunWith(RobolectricTestRunner.class)
public class RealNameCertActivityTest {

    @Test
    public void certifyWithAValidIdCard() throws Exception {
        UserCentre.start();
        UserCentre.logIn(new Intent(), "13800000001", "123456");
        RealNameCertActivity screen = Robolectric.buildActivity(RealNameCertActivity.class).setup().get();
        assertEquals("13800000001", screen.<EditText>findViewById(R.id.phoneID).getText().toString());
        screen.<EditText>findViewById(R.id.realName).setText("王明");
        screen.<EditText>findViewById(R.id.cardID).setText("110105194912310021");
        screen.findViewById(R.id.save).performClick();
        // The first number is refused; it differs from the accepted one only in its last
        // character. The refusal leaves a toast and keeps the screen open.
        assertFalse(screen.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());

        screen.<EditText>findViewById(R.id.cardID).setText("11010519491231002X");
        screen.findViewById(R.id.save).performClick();
        // The accepted number goes to the server asynchronously, and the screen finishing marks
        // success.
        ServerRule.await(screen::isFinishing);
        assertEquals("11010519491231002X", WbusPreferences.getInstance().getUserRealNameId());
        assertEquals("11010519491231002X", UserService.user("13800000001").getString("idCardNo"));
    }
}
