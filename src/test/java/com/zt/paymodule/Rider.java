/*
 * Shared steps that put a rider into a known state through the app's own screens, in a fixed
 * order: log in, certify, open the wallet to register the ride account, then change the
 * LocalAccount behind it. Each step builds on the one before: withCard calls certified, which
 * calls logIn and then certify, and accountId reads what registration wrote to WbusPreferences.
 * rideTab and rideCode return the ActivityController, so callers can still drive the activity's
 * lifecycle.
 */
package com.zt.paymodule;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelbevo.wbus.ui.MainActivity;
import com.xiaoma.TQR.accountcodelib.LocalAccount;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.ui.RealNameCertActivity;
import com.zt.wbus.ui.UserCentre;
import com.zt.wbus.util.AppUserExit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import server.ServerRule;
import server.XiaoMaService;

/** Test steps the wallet tests share: a rider logged in and certified through the app's screens, and the ride-code tab. */
final class Rider {

    private Rider() {
    }

    /** The app's own logout, so no login of an earlier test carries over. */
    static void logOut() {
        new AppUserExit().exit(RuntimeEnvironment.getApplication());
    }

    /** Logs in through the login screen (users.json: password 123456), the stand-in's users and ride accounts fresh. */
    static void logIn(String phone) throws Exception {
        // Order matters: the reset runs before the login, so the login meets no users or accounts
        // from an earlier test.
        UserCentre.start();
        XiaoMaService.reset();
        UserCentre.logIn(new Intent(), phone, "123456");
    }

    /** Passes the real-name screen (its phone is the login's). */
    static void certify(String realName, String idCardNo) throws Exception {
        RealNameCertActivity screen = Robolectric.buildActivity(RealNameCertActivity.class).setup().get();
        // The ids come from com.pelbevo.wbus.R because this screen's views belong to that
        // package's resources.
        screen.<EditText>findViewById(com.pelbevo.wbus.R.id.realName).setText(realName);
        screen.<EditText>findViewById(com.pelbevo.wbus.R.id.cardID).setText(idCardNo);
        screen.findViewById(com.pelbevo.wbus.R.id.save).performClick();
        // Waiting for the screen to finish means the certification was saved before the next step
        // runs.
        ServerRule.await(screen::isFinishing);
    }

    /** A logged-in rider who passed the real-name screen; no ride account is registered yet. */
    static void certified() throws Exception {
        logIn("13800000001");
        certify("王明", "110101199003070011");
    }

    /** The ride account the wallet or the ride-code tab registered, as the app stores it. */
    static String accountId() {
        // Whatever the last registration stored, so it must be called after the wallet or the ride
        // tab has registered.
        return WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId();
    }

    /**
     * A certified rider whose ride account the wallet registered, with its e-card open in stored-value mode and
     * the balance given. Returns the account id.
     */
    static String withCard(String balance) throws Exception {
        certified();
        // Opening the wallet registers the ride account, so accountId() has a value on the next
        // line.
        WalletTest.wallet();
        LocalAccount account = LocalAccount.of(accountId());
        synchronized (account) {
            // Changed under the account's lock. BigDecimal keeps the given scale, so "12.50" stays
            // 12.50 rather than 12.5.
            account.ecardNo = "3100000000000001";
            account.balance = new BigDecimal(balance);
        }
        return accountId();
    }

    /** The main screen with its ride-code tab chosen. */
    static ActivityController<MainActivity> rideTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab id is from the main app's resources. Idling the main looper runs the work the
        // tab switch posted before the controller is returned.
        main.get().findViewById(com.pelbevo.wbus.R.id.main_tab_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The ride-code tab once it shows a code. */
    static ActivityController<MainActivity> rideCode() throws Exception {
        ActivityController<MainActivity> main = rideTab();
        ImageView code = main.get().findViewById(R.id.pay);
        // The code image only gets a drawable once a code has been drawn.
        ServerRule.await(() -> code.getDrawable() != null);
        return main;
    }
}
