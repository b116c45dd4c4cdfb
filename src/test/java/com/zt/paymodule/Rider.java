package com.zt.paymodule;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelbevo.wbus.ui.MainActivity;
import com.xiaoma.TQR.accountcodelib.LocalAccount;
import com.zt.publicmodule.core.model.xiaoma.LoginInfo;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.util.AppUserExit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import server.ServerRule;

/** Test steps the wallet tests share: a rider logged in the way the app stores one, and the ride-code tab. */
final class Rider {

    private static int count = 0;

    private Rider() {
    }

    /** The app's own logout, so no login of an earlier test carries over. */
    static void logOut() {
        new AppUserExit().exit(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in through the login screen (users.json: password 123456), then stores the real name as the
     * real-name screen does once the user centre accepts it, and the XiaoMa account id as the tab's
     * registration does: neither request reaches the stand-in server (HttpBusClient's client ignores
     * the JVM proxy, and aesValid.do is https). Returns the account id, new for every call.
     */
    static String logIn(String phone, String realName, String idCardNo) throws Exception {
        logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(com.pelbevo.wbus.R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(com.pelbevo.wbus.R.id.login_pwd)).setText("123456");
        login.findViewById(com.pelbevo.wbus.R.id.login_button).performClick();
        ServerRule.await(login::isFinishing);
        if (realName != null) {
            WbusPreferences.getInstance().setUserRealNameId(idCardNo);
            WbusPreferences.getInstance().setUserRealName(realName);
        }
        String accountId = "xm" + phone + "-" + (++count) + "-" + System.nanoTime();
        WbusPreferences.getInstance().setLoginAccountEntity(new Gson().fromJson(
                "{\"loginAccountId\":\"" + accountId + "\"}", LoginInfo.LoginAccountEntity.class));
        return accountId;
    }

    /** A certified rider without e-card. */
    static String certified() throws Exception {
        return logIn("13800000001", "王明", "110101199003070011");
    }

    /** A certified rider whose e-card is open, in stored-value mode with the balance given. */
    static String withCard(String balance) throws Exception {
        String accountId = certified();
        LocalAccount account = LocalAccount.of(accountId);
        synchronized (account) {
            account.ecardNo = "31000000" + String.format("%08d", count);
            account.balance = new BigDecimal(balance);
        }
        return accountId;
    }

    /** The main screen with its ride-code tab chosen. */
    static ActivityController<MainActivity> rideTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(com.pelbevo.wbus.R.id.main_tab_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The ride-code tab once it shows a code. */
    static ActivityController<MainActivity> rideCode() throws Exception {
        ActivityController<MainActivity> main = rideTab();
        ImageView code = main.get().findViewById(R.id.pay);
        ServerRule.await(() -> code.getDrawable() != null);
        return main;
    }
}
