/*
 * Shared helpers that put the app in a known logged-out state and drive the login screen for the
 * score and profile tests. start goes first in a test; logIn builds on type, clicks login and
 * returns the finished screen so the caller can read its result code.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.widget.EditText;

import com.pelbevo.wbus.R;
import com.zt.wbus.util.AppUserExit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;
import server.UserService;

/** Test steps through the login screen that several tests share. */
public final class UserCentre {

    /**
     * Only static helpers; never instantiated.
     */
    private UserCentre() {
    }

    /** The stand-in's users as users.json has them, and the app's own logout, so no earlier test carries over. */
    public static void start() throws Exception {
        ServerRule.start();
        UserService.reset();
        new AppUserExit().exit(RuntimeEnvironment.getApplication());
    }

    /** Opens the login screen with the caller's intent and types the phone and password. */
    public static LoginActivity type(Intent intent, String phone, String password) {
        // The caller's intent is used as given, so a screen started for a result keeps its extras;
        // profileOf passes an empty Intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        return login;
    }

    /** Logs in through the login screen and waits until it closes. */
    public static LoginActivity logIn(Intent intent, String phone, String password) throws Exception {
        LoginActivity login = type(intent, phone, password);
        login.findViewById(R.id.login_button).performClick();
        // Returning only once the screen is finishing means the login reply has been handled and
        // any result code is set.
        ServerRule.await(login::isFinishing);
        return login;
    }
}
