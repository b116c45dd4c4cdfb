/*
 * Covers the wallet and the screens it leads to: stored-value and post-pay views, the pay-mode
 * screen that opens the card, the bills list with its day headers and date picker, and paying a
 * failed bill again. It also holds helpers that other test classes use: open follows a started
 * intent into the next screen, wallet waits for the wallet's own request, withBills seeds four
 * bills over three days, rowOf finds a bill's list position, and scrollToEnd drives a date-picker
 * wheel by touch. LocalAccount is only changed under its lock, and tearDown resets the Alipay
 * result.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelbevo.wbus.ui.MainActivity;
import com.xiaoma.TQR.accountcodelib.LocalAccount;
import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.WheelPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import server.ServerRule;

/** Job 2: the wallet, its bills and the pay-mode switch. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
    }

    @After
    public void tearDown() {
        PayTask.setResult("6001", "用户中途取消", "");
    }

    /**
     * Takes the next started intent off the shadow's queue, checks that it names the expected
     * screen, and builds that screen with the same intent so its extras arrive. Each start can be
     * opened only once, since the queue entry is consumed. With nothing started, next is null and
     * the call fails before the assert.
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Returns once dialogWaiting stops showing; callers rely on this step to have registered the
     * ride account.
     */
    static WalletActivity wallet() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ServerRule.await(() -> !wallet.dialogWaiting.isShowing());
        return wallet;
    }

    @Test
    public void theRideTabsWalletShowsTheStoredValueAccount() throws Exception {
        String accountId = Rider.withCard("12.50");
        MainActivity main = Rider.rideCode().get();
        main.findViewById(R.id.card_relativelayout).performClick();
        WalletActivity wallet = open(main, WalletActivity.class);
        TextView balance = wallet.findViewById(R.id.balance_value);
        ServerRule.await(() -> balance.getText().length() > 0);
        assertEquals("12.50", balance.getText().toString());
        assertEquals("储值模式", ((TextView) wallet.findViewById(R.id.pay_mode)).getText().toString());
        assertEquals("No." + LocalAccount.of(accountId).ecardNo, ((TextView) wallet.findViewById(R.id.cardNo)).getText().toString());

        wallet.findViewById(R.id.banlance_account).performClick();
        // The balance row passes the shown text on as the "balance" extra, unchanged.
        assertEquals("12.50", shadowOf(wallet).getNextStartedActivity().getStringExtra("balance"));
    }

    @Test
    public void aPostPayWalletShowsTheWithholdChannelAndLeadsToTheOrder() throws Exception {
        String accountId = Rider.withCard("0");
        LocalAccount account = LocalAccount.of(accountId);
        synchronized (account) {
            account.payConf = "2";
            account.channels.set(0, new ChannelInfoBody("1", "1", "支付宝", ""));
        }
        WalletActivity wallet = wallet();
        // In this mode the first row is relabelled and the balance view shows the channel name.
        assertEquals("扣款渠道", ((TextView) wallet.findViewById(R.id.wallet_one)).getText().toString());
        assertEquals("支付宝", ((TextView) wallet.findViewById(R.id.balance_value)).getText().toString());
        wallet.findViewById(R.id.banlance_recharge).performClick();
        assertEquals(PayOrderActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The wallet registers a certified rider's ride account; without e-card it hides its rows, and the pay-mode
     * screen opens the card and sets the mode.
     */
    @Test
    public void thePayModeScreenOpensTheCard() throws Exception {
        Rider.certified();
        WalletActivity wallet = wallet();
        String accountId = Rider.accountId();
        // Without an e-card the balance row is hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.banlance_account).getVisibility());
        wallet.findViewById(R.id.pay_mode).performClick();
        PayModeActivity payMode = open(wallet, PayModeActivity.class);
        TextView charge = payMode.findViewById(R.id.charge_text);
        assertEquals("未开通", charge.getText().toString());

        payMode.findViewById(R.id.chuzhi_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        // The charge text changing marks the card as opened. The card number is then compared with
        // what PayPreferences stored and must not be empty.
        ServerRule.await(() -> "使用中".contentEquals(charge.getText()));
        assertEquals(LocalAccount.of(accountId).ecardNo, PayPreferences.getInstance(payMode).getPayRideCardId());
        assertFalse(LocalAccount.of(accountId).ecardNo.isEmpty());
    }

    /** The date picker's last year, so that its wheels scrolled to the end pick the last day of this year. */
    static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Four bills whose times are THIS_YEAR followed by month, day and time: A and B on 12-31, C on
     * 12-30 and D on 11-02, giving three day groups. A is the bill the repay test treats as
     * failed.
     */
    static LocalAccount withBills(String accountId) {
        LocalAccount account = LocalAccount.of(accountId);
        synchronized (account) {
            account.transactions.add(new PaymentOrderInfo(THIS_YEAR + "1231100000", "1", "3", "T-A", "2.00", "A"));
            account.transactions.add(new PaymentOrderInfo(THIS_YEAR + "1231080000", "0", "2", "T-B", "2.00", "B"));
            account.transactions.add(new PaymentOrderInfo(THIS_YEAR + "1230090000", "0", "2", "T-C", "1.50", "C"));
            account.transactions.add(new PaymentOrderInfo(THIS_YEAR + "1102090000", "0", "2", "T-D", "1.00", "D"));
        }
        return account;
    }

    /** The list position of the bill, counting the list's own header and the day headers. */
    static int rowOf(ListView list, String tranSno) {
        // Walks every adapter position, including list header views and day headers, and returns
        // the first PaymentOrderInfo with a matching serial. A missing bill throws AssertionError
        // naming the serial.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PaymentOrderInfo && ((PaymentOrderInfo) item).getTranSno().equals(tranSno)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + tranSno);
    }

    /**
     * Opens the bills list from the wallet and waits for its adapter. It returns the controller so
     * a test can pause and resume the list.
     */
    static ActivityController<CheckListActivity> bills() throws Exception {
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.check_list).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(CheckListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CheckListActivity> bills = Robolectric.buildActivity(CheckListActivity.class, next).setup();
        ServerRule.await(() -> bills.get().<ListView>findViewById(R.id.listView).getAdapter() != null);
        return bills;
    }

    /** Each day's header shifts the rows: the tapped row must open its own bill. */
    @Test
    public void aBillUnderTheSecondDayOpensThatBill() throws Exception {
        withBills(Rider.withCard("5.00"));
        CheckListActivity bills = bills().get();
        ListView list = bills.findViewById(R.id.listView);
        int row = rowOf(list, "C");
        // Passing the adapter's own item id keeps the click the same as what the list would send
        // for that row.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        CheckDetailActivity detail = open(bills, CheckDetailActivity.class);
        TextView no = detail.findViewById(R.id.trans_no);
        ServerRule.await(() -> no.getText().length() > 0);
        assertEquals("C", no.getText().toString());
        assertEquals(THIS_YEAR + "1230090000", ((TextView) detail.findViewById(R.id.crate_date)).getText().toString());
    }

    /** Scrolls a wheel of the date picker to its last entry, as a finger would. */
    public static void scrollToEnd(WheelPicker wheel) {
        // A down at y 500, then a move and an up at y -100000 one and two seconds later, all with
        // down time t. The drag is far longer than any wheel, so the wheel ends on its last entry.
        // Idling a second and calling computeScroll lets the scroll settle before the value is
        // read.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, -100000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, -100000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        wheel.computeScroll();
    }

    @Test
    public void theBillsListShowsTheBillsOfTheDayChosen() throws Exception {
        withBills(Rider.withCard("5.00"));
        CheckListActivity bills = bills().get();
        ListView list = bills.findViewById(R.id.listView);
        // 4 bills plus 3 day headers, after taking away the list's own header and footer views.
        assertEquals(4 + 3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        bills.getRightButton().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // All three wheels at their ends pick the last day of THIS_YEAR, where only A and B fall.
        scrollToEnd(picker.findViewById(com.zt.publicmodule.R.id.wheel_picker));
        scrollToEnd(picker.findViewById(com.zt.publicmodule.R.id.wheel_picker2));
        scrollToEnd(picker.findViewById(com.zt.publicmodule.R.id.wheel_picker3));
        // The list gets a new adapter when it reloads, so an identity change in the await marks
        // the new query's result.
        ListAdapter before = list.getAdapter();
        picker.findViewById(com.zt.publicmodule.R.id.sure).performClick();
        ServerRule.await(() -> list.getAdapter() != before);
        // Two bills plus their one day header.
        assertEquals(2 + 1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        rowOf(list, "A");
        rowOf(list, "B");
    }

    /** The picker opens on today's date, so confirming it at once asks for today's bills. */
    @Test
    public void theDatePickerConfirmedAtOnceAsksForToday() throws Exception {
        withBills(Rider.withCard("5.00"));
        CheckListActivity bills = bills().get();
        ListView list = bills.findViewById(R.id.listView);
        bills.getRightButton().performClick();
        ListAdapter before = list.getAdapter();
        // Confirmed without scrolling; the test only checks that the list reloads.
        ShadowDialog.getLatestDialog().findViewById(com.zt.publicmodule.R.id.sure).performClick();
        ServerRule.await(() -> list.getAdapter() != before);
    }

    /** A failed bill is paid again through Alipay: unpaid it stays failed, paid it is booked. */
    @Test
    public void aFailedBillIsPaidAgain() throws Exception {
        withBills(Rider.withCard("5.00"));
        ActivityController<CheckListActivity> bills = bills();
        ListView list = bills.get().findViewById(R.id.listView);
        int row = rowOf(list, "A");
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        CheckDetailActivity detail = open(bills.get(), CheckDetailActivity.class);
        View repay = detail.findViewById(R.id.re_pay);
        // The repay button only shows once the detail has loaded A.
        ServerRule.await(() -> repay.getVisibility() == View.VISIBLE);

        repay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_alipay).performClick();
        // Under the result tearDown resets to, Alipay leaves the bill unpaid: a failure toast, and
        // the detail stays open.
        ServerRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());

        PayTask.setResult("9000", "", "");
        repay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_alipay).performClick();
        // With the paid result, the detail finishes on its own.
        ServerRule.await(detail::isFinishing);
        ListAdapter before = list.getAdapter();
        // Pause and resume make the bills list reload, and A then carries the status "2".
        bills.pause().resume();
        ServerRule.await(() -> list.getAdapter() != before);
        assertEquals("2", ((PaymentOrderInfo) list.getAdapter().getItem(rowOf(list, "A"))).getTranStat());
    }
}
