/*
 * Covers the profile screen and the screens it opens: password change, nickname edit, account
 * closing and logout. Every test starts logged out with fresh user records, logs in through the
 * real login screen and then builds UserInfoActivity directly. Results from child screens are
 * passed back with receiveResult, and outcomes are checked on screen, in UserService's records and
 * in the stored preferences.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ValidateCodeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import server.UserService;

/** The profile screen and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Fresh records for each test, so a changed password or a closed account does not affect
        // the next test.
        UserCentre.start();
    }

    /**
     * The login screen gets an empty intent, so it is not started for a result; the profile is
     * then built on its own and shows the stored login.
     */
    private static UserInfoActivity profileOf(String phone, String password) throws Exception {
        UserCentre.logIn(new Intent(), phone, password);
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    /** A new password ends the session and closes the profile; the next login takes the new one. */
    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        UserInfoActivity profile = profileOf("13800000002", "123456");
        assertEquals("老李", profile.<TextView>findViewById(R.id.userinfo_user_name).getText().toString());
        profile.findViewById(R.id.userinfo_modify_pwd_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class, next.intent).setup().get();
        // A wrong old password first: the server refuses it, the screen stays open, and the same
        // screen is reused for the second try.
        screen.<EditText>findViewById(R.id.old_pass).setText("111111");
        screen.<EditText>findViewById(R.id.new_pass).setText("654321");
        screen.findViewById(R.id.update_button).performClick();
        ServerRule.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        screen.<EditText>findViewById(R.id.old_pass).setText("123456");
        screen.findViewById(R.id.update_button).performClick();
        ServerRule.await(screen::isFinishing);
        // 2013 is the result code the password screen sets after a successful change.
        assertEquals(2013, shadowOf(screen).getResultCode());
        // The session ends on the password screen itself, before the profile receives the result.
        assertFalse(WbusPreferences.getInstance().getLoginState());
        shadowOf(profile).receiveResult(next.intent, 2013, null);
        // On that result code the profile finishes at once.
        assertTrue(profile.isFinishing());
        // logIn only returns once the screen finishes, so a successful login with the new password
        // shows the server stored it.
        UserCentre.logIn(new Intent(), "13800000002", "654321");
    }

    /** Saving an empty nickname is refused on the screen. */
    @Test
    public void emptyNicknameIsRefused() throws Exception {
        UserInfoActivity profile = profileOf("13800000001", "123456");
        profile.findViewById(R.id.userinfo_user_name_layout).performClick();
        UserModifyActivity modify = Robolectric.buildActivity(UserModifyActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        modify.<EditText>findViewById(R.id.user_modify_name_edit).setText("");
        // An empty name is refused on the screen with a toast and no request, so nothing needs to
        // be awaited.
        modify.findViewById(R.id.titleSave).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // The server record still holds the nickname it started with.
        assertEquals("小王", UserService.user("13800000001").getString("nikeName"));
    }

    /** A new nickname is saved at the user centre and shown on the profile; the stored login stays whole. */
    @Test
    public void changeNickname() throws Exception {
        UserInfoActivity profile = profileOf("13800000001", "123456");
        // The row's label text is checked before any edit.
        assertEquals("真实姓名", profile.<TextView>findViewById(R.id.userinfo_user_addr_layout).getText().toString());
        profile.findViewById(R.id.userinfo_user_name_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        UserModifyActivity modify = Robolectric.buildActivity(UserModifyActivity.class, next.intent).setup().get();
        modify.<EditText>findViewById(R.id.user_modify_name_edit).setText("王小二");
        modify.findViewById(R.id.titleSave).performClick();
        ServerRule.await(modify::isFinishing);
        // The modify screen's own result code and data are forwarded, and the profile takes the
        // new name from the returned intent.
        shadowOf(profile).receiveResult(next.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("王小二", profile.<TextView>findViewById(R.id.userinfo_user_name).getText().toString());
        assertEquals("王小二", UserService.user("13800000001").getString("nikeName"));
        // The stored password must still be the MD5 of the login password, so saving a nickname
        // must not overwrite the stored user with a partial one.
        assertEquals(MD5.getMD5("123456"), new SettingPreference(profile.getDatabaseHelper()).getUser().getPassword());
    }

    /** Closing the account: confirm, image captcha, SMS code, then logout.do and the second step. */
    @Test
    public void closeAccount() throws Exception {
        UserInfoActivity profile = profileOf("13800000004", "123456");
        profile.findViewById(R.id.userinfo_zx).performClick();
        // bt1 on the latest dialog confirms the closing prompt, which then starts the closing
        // screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt1).performClick();
        ZXActivity screen = Robolectric.buildActivity(ZXActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("注销账户", screen.<TextView>findViewById(R.id.register_button).getText().toString());
        ValidateCodeButton smsButton = screen.findViewById(R.id.register_yz_btn);
        // The SMS button fetches an image captcha keyed by its UUID; once UserService holds one
        // for that UUID, its answer is typed in.
        ServerRule.await(() -> UserService.imageCaptchaOf(smsButton.getUuid()) != null);
        screen.<EditText>findViewById(R.id.register_validate).setText(UserService.imageCaptchaOf(smsButton.getUuid()));
        // The button is triggered with a touch-down event rather than a click.
        smsButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The SMS code is read back from UserService once it has been sent to this phone.
        ServerRule.await(() -> UserService.smsCodeSentTo("13800000004") != null);
        screen.<EditText>findViewById(R.id.register_yz).setText(UserService.smsCodeSentTo("13800000004"));
        screen.findViewById(R.id.register_button).performClick();
        ServerRule.await(screen::isFinishing);
        assertEquals("注销账户成功", ShadowToast.getTextOfLatestToast());
        // The account is removed from the server records, and the local session ends too.
        assertNull(UserService.user("13800000004"));
        assertFalse(WbusPreferences.getInstance().getLoginState());
    }

    /** The log-out row ends the session. */
    @Test
    public void logOutRow() throws Exception {
        UserInfoActivity profile = profileOf("13800000001", "123456");
        // Logging out needs no server reply, so the profile is already finishing with no wait.
        profile.findViewById(R.id.userinfo_exit).performClick();
        assertTrue(profile.isFinishing());
        assertFalse(WbusPreferences.getInstance().getLoginState());
        // The auth token is cleared to an empty string, not only the login flag.
        assertEquals("", WbusPreferences.getInstance().getAuthtoken());
    }
}
