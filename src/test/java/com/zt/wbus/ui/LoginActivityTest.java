package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.pelbevo.wbus.R;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen refuses an empty phone before asking the user centre. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        UserCentre.start();
        LoginActivity login = UserCentre.type(new Intent(), "", "123456");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(WbusPreferences.getInstance().getLoginState());
    }
}
