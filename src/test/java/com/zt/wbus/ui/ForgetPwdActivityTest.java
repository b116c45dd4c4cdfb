/*
 * Walks the register and forgotten-password screens through the user-centre test server, which
 * UserCentre.start brings up before each test. openWithSmsCode reaches the screen from the login's
 * link and copies in the image captcha the server issued for the SMS button. It then requests an
 * SMS code and types the code the server recorded for that phone. Registration runs first so the
 * reset has an account to change, and a final login with the new password follows the reset. A
 * second test covers the screen's own checks on a short phone number.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelbevo.wbus.R;
import com.zt.publicmodule.core.widget.ValidateCodeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import server.UserService;

/** Register and forgotten password: image captcha, SMS code, then register.do / forgetPassword.do. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Before
    public void setUp() throws Exception {
        UserCentre.start();
    }

    /** Opens the screen the login's link starts and asks for an SMS code with the captcha the image shows. */
    private static ForgetPwdActivity openWithSmsCode(int link, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        ValidateCodeButton smsButton = screen.findViewById(R.id.register_yz_btn);
        // The captcha is fetched when the screen opens and is keyed by the SMS button's uuid, so
        // the test waits until the server holds one for it.
        ServerRule.await(() -> UserService.imageCaptchaOf(smsButton.getUuid()) != null);
        text(screen, R.id.register_phone, phone);
        text(screen, R.id.register_validate, UserService.imageCaptchaOf(smsButton.getUuid()));
        // The SMS button is driven by a raw touch-down event rather than performClick.
        smsButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sending is asynchronous. The toast marks the point where the server has recorded a code
        // for the phone, so smsCodeSentTo can be read next.
        ServerRule.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        text(screen, R.id.register_yz, UserService.smsCodeSentTo(phone));
        return screen;
    }

    private static void text(ForgetPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenResetThePassword() throws Exception {
        ForgetPwdActivity register = openWithSmsCode(R.id.login_register, "13900000001");
        text(register, R.id.register_pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(true);
        register.findViewById(R.id.register_button).performClick();
        // Submitting calls the server asynchronously, and the screen finishing marks success.
        ServerRule.await(register::isFinishing);
        assertEquals("恭喜您注册成功", ShadowToast.getTextOfLatestToast());

        ForgetPwdActivity forget = openWithSmsCode(R.id.login_forget_pwd, "13900000001");
        text(forget, R.id.register_pwd, "xyz789");
        forget.findViewById(R.id.register_button).performClick();
        ServerRule.await(forget::isFinishing);
        // Logging in with xyz789 follows the reset, after the same phone registered with abc123.
        UserCentre.logIn(new Intent(), "13900000001", "xyz789");
    }

    /** A wrong phone number is refused before anything is sent. */
    @Test
    public void invalidPhoneIsRefused() throws Exception {
        // Opened directly with the flag extra set to register, without going through the login
        // screen. The checks below are therefore the screen's own.
        Intent intent = new Intent().putExtra("flag", "register");
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        // Seven digits, too short for a mobile number.
        text(screen, R.id.register_phone, "1380000");
        text(screen, R.id.register_validate, "1234");
        screen.findViewById(R.id.register_yz_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // Nothing was sent, so the server has no code recorded for the number.
        assertNull(UserService.smsCodeSentTo("1380000"));
        text(screen, R.id.register_yz, "123456");
        screen.findViewById(R.id.register_button).performClick();
        // The submit is refused while the phone is still invalid, even though a code was typed.
        assertEquals("填写信息不完整或手机号码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
