/*
 * Covers the recharge screen reached from the wallet. recharge() sets up a rider with a given
 * balance, opens the screen, waits for its pay ways and picks an amount; each test then presses
 * start and checks the toast, the next screen and the wallet balance. The Alipay result set
 * through PayTask decides how the pay step ends. tearDown puts back the result under which payment
 * is left unpaid, which the unpaid test relies on.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** Job 3: balance and recharge. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
    }

    @After
    public void tearDown() {
        PayTask.setResult("6001", "用户中途取消", "");
    }

    /** The wallet's recharge row, once the screen has the account and its channels. */
    static RechargeActivity recharge(String balance, int amount) throws Exception {
        Rider.withCard(balance);
        WalletActivity wallet = WalletTest.wallet();
        wallet.findViewById(R.id.banlance_recharge).performClick();
        RechargeActivity recharge = WalletTest.open(wallet, RechargeActivity.class);
        RecyclerView payWays = recharge.findViewById(R.id.rv_pay_way);
        // Waits until the waiting dialog is gone and the pay-way list has at least one row, so
        // start has a way to pay.
        ServerRule.await(() -> !recharge.dialogWaiting.isShowing() && payWays.getAdapter().getItemCount() > 0);
        GridView amounts = recharge.findViewById(R.id.gridrecharge);
        // Clicks every amount cell whose text is the amount plus the unit, e.g. 50 matches "50元".
        // If no cell matches, nothing is clicked.
        for (int i = 0; i < amounts.getCount(); i++) {
            if (amounts.getItemAtPosition(i).equals(amount + "元")) {
                amounts.performItemClick(null, i, i);
            }
        }
        return recharge;
    }

    /**
     * Builds a new wallet each time, so the value reflects the account now and not a screen
     * created earlier.
     */
    static String balanceShown() throws Exception {
        TextView balance = WalletTest.wallet().findViewById(R.id.balance_value);
        return balance.getText().toString();
    }

    @Test
    public void aRechargeOverTheCapShowsTheCodesMessage() throws Exception {
        RechargeActivity recharge = recharge("450.00", 100);
        // The toast is read straight after the click with no await, so the cap check must happen
        // on the screen before any request.
        recharge.findViewById(R.id.start).performClick();
        assertEquals("充值金额超过上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRechargeAlipayLeavesUnpaidDoesNotRaiseTheBalance() throws Exception {
        RechargeActivity recharge = recharge("10.00", 50);
        recharge.findViewById(R.id.start).performClick();
        ServerRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // No result screen was started, and a fresh wallet still shows the starting balance.
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals("10.00", balanceShown());
    }

    @Test
    public void aPaidRechargeShowsItsResultAndRaisesTheBalance() throws Exception {
        PayTask.setResult("9000", "", "");
        RechargeActivity recharge = recharge("10.00", 50);
        recharge.findViewById(R.id.start).performClick();
        ServerRule.await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        RechargeResultActivity result = WalletTest.open(recharge, RechargeResultActivity.class);
        assertEquals("50.00元", ((TextView) result.findViewById(R.id.recharge_value)).getText().toString());
        // 10.00 plus the 50 recharged gives 60.00.
        assertEquals("60.00", balanceShown());
    }
}
