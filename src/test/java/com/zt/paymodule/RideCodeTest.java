/*
 * Checks what the ride-code tab of the main screen shows for each rider state: logged out, logged
 * in but not certified, certified, with a card and balance, and with an empty balance. Each test
 * prepares the state through Rider, builds MainActivity with the tab chosen, and checks which mode
 * panel is visible and which screen its button starts. Started screens are checked only by the
 * component name of the intent and are not built.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevo.wbus.ui.MainActivity;
import com.xiaoma.TQR.accountcodelib.LocalAccount;
import com.xiaoma.TQR.ridingcodelib.RidingCode;
import com.zt.paymodule.util.PayPreferences;
import com.zt.wbus.ui.UserCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ServerRule;

/** Job 1: the ride-code tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RideCodeTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
    }

    @Test
    public void withoutLoginTheTabOffersTheLoginScreen() {
        // Logging out first clears any login an earlier test left behind.
        Rider.logOut();
        MainActivity main = Rider.rideTab().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_mode).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ride_mode).getVisibility());
        main.findViewById(R.id.login).performClick();
        assertEquals("com.zt.wbus.ui.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutRealNameTheTabLeadsToTheRealNameScreen() throws Exception {
        // Logged in but never certified, so the tab shows its exception panel with the real-name
        // tip.
        Rider.logIn("13800000003");
        MainActivity main = Rider.rideTab().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.exception_mode).getVisibility());
        assertEquals(main.getString(R.string.pay_exception_eight),
                ((TextView) main.findViewById(R.id.tips_content)).getText().toString());
        main.findViewById(R.id.apply_pay_mode).performClick();
        assertEquals("com.zt.wbus.ui.RealNameCertActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Once the real-name screen has passed, the tab registers the rider's ride account (no e-card yet, so the key
     * update says so); the same person logging in again gets the same account, here through the wallet.
     */
    @Test
    public void aCertifiedRiderIsRegisteredToOneAccount() throws Exception {
        Rider.certified();
        Rider.rideTab();
        // The toast marks the key update that follows registration as done, so the account id is
        // stored by then.
        ServerRule.await(() -> "未申请乘车码".equals(ShadowToast.getTextOfLatestToast()));
        String accountId = Rider.accountId();
        assertNotNull(LocalAccount.of(accountId));

        Rider.logOut();
        // UserCentre.logIn is called directly instead of Rider.logIn, which would also call
        // XiaoMaService.reset; the account registered first stays in place for the comparison.
        UserCentre.logIn(new Intent(), "13800000001", "123456");
        Rider.certify("王明", "110101199003070011");
        // Opening the wallet registers again, and the stored id must equal the first one.
        WalletTest.wallet();
        assertEquals(accountId, Rider.accountId());
    }

    /** The tab signs the key and card-issuer requests through the user centre, then draws the code. */
    @Test
    public void aRiderWithCardAndBalanceSeesTheCodeOfTheirAccount() throws Exception {
        String accountId = Rider.withCard("10.00");
        MainActivity main = Rider.rideCode().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ride_mode).getVisibility());
        // The stored code string must match what RidingCode computes for the same account id.
        assertEquals(RidingCode.getInstance(main).riseRidingCode(accountId).getRidingCode(),
                PayPreferences.getInstance(main).getPayRideQrcodeString());

        ImageView code = main.findViewById(R.id.pay);
        // The check is on object identity, so a refresh must put a new Drawable on the image, not
        // repaint the old one.
        Drawable before = code.getDrawable();
        code.performClick();
        ServerRule.await(() -> code.getDrawable() != before);
        assertNotSame(before, code.getDrawable());
    }

    /** A stored-value card without balance gets the code's 30054 screen, whose button recharges. */
    @Test
    public void anEmptyBalanceLeadsToRecharge() throws Exception {
        Rider.withCard("0");
        MainActivity main = Rider.rideTab().get();
        TextView tip = main.findViewById(R.id.tips_content);
        // The tip is filled after a request, so the await waits for non-empty text before
        // comparing.
        ServerRule.await(() -> tip.getText().length() > 0);
        assertEquals(main.getString(R.string.pay_exception_four), tip.getText().toString());
        main.findViewById(R.id.apply_pay_mode).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The 60 s refresh must not outlive the screen: it reaches for the gone activity's window. */
    @Test
    public void theRefreshStopsWhenTheScreenIsLeft() throws Exception {
        Rider.withCard("10.00");
        ActivityController<MainActivity> main = Rider.rideCode();
        // The screen goes through pause, stop and destroy before the main looper is advanced 61 s,
        // past one 60 s refresh. There is no assertion: the test passes as long as nothing
        // scheduled throws.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }
}
