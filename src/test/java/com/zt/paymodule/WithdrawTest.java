/*
 * Covers withdrawing the balance, revoking a pending withdrawal and the paged balance detail.
 * balance() opens the balance screen from the wallet. pickFirst and pickFirstChannelAndAccount
 * drive the withdraw screen's two dialogs in order: the channel list first, then that channel's
 * accounts. Tests seed LocalAccount payers and recharge records under the account's lock before
 * building screens. Payments are made to succeed only where needed, and tearDown turns that off
 * again.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.LocalAccount;
import com.xiaoma.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import server.ServerRule;

/** Job 4: withdrawal, its revoke and the balance detail. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
    }

    @After
    public void tearDown() {
        AccountCode.setPaymentsSucceed(false);
    }

    /** The wallet's balance row, once the balance is shown. */
    static BalanceActivity balance(String accountId) throws Exception {
        WalletActivity wallet = WalletTest.wallet();
        wallet.findViewById(R.id.banlance_account).performClick();
        BalanceActivity balance = WalletTest.open(wallet, BalanceActivity.class);
        // dialogWaiting going away marks the balance screen's own request as returned.
        ServerRule.await(() -> !balance.dialogWaiting.isShowing());
        return balance;
    }

    /**
     * Both the channel dialog and the account dialog use a list with id withdraw_way, so the same
     * step picks position 0 in either.
     */
    static void pickFirst(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.withdraw_way);
        list.performItemClick(null, 0, 0);
    }

    /** Opens the channel list, picks the first channel, then its first account. */
    static void pickFirstChannelAndAccount(BalanceWithDrawActivity withdraw) throws Exception {
        withdraw.findViewById(R.id.withdraw_rel).performClick();
        // The channel dialog may only appear after a request, so the await waits until the latest
        // dialog has the list.
        ServerRule.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.withdraw_way) != null);
        Dialog channels = ShadowDialog.getLatestDialog();
        pickFirst(channels);
        // Picking a channel opens a second dialog; waiting for a different latest dialog keeps the
        // second pick off the channel list.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != channels);
        pickFirst(ShadowDialog.getLatestDialog());
    }

    /** The whole balance goes back to the Alipay account that paid it in; revoking gives it back. */
    @Test
    public void theBalanceIsWithdrawnToItsPayerAndTheRevokeGivesItBack() throws Exception {
        AccountCode.setPaymentsSucceed(true);
        String accountId = Rider.withCard("20.00");
        LocalAccount account = LocalAccount.of(accountId);
        synchronized (account) {
            // Seeds PayTask.BUYER_LOGON_ID under key "1"; the account view is later expected to
            // show exactly that id.
            account.payers.put("1", new ArrayList<>(Collections.singletonList(PayTask.BUYER_LOGON_ID)));
        }
        BalanceActivity balance = balance(accountId);
        balance.findViewById(R.id.balance_withdraw).performClick();
        ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The withdraw button raises an alert, and its updateBtn leads on to the withdraw screen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.updateBtn).performClick();
        BalanceWithDrawActivity withdraw = WalletTest.open(balance, BalanceWithDrawActivity.class);
        // The whole 20.00 balance is offered for withdrawal.
        ServerRule.await(() -> "20.00元".contentEquals(((TextView) withdraw.findViewById(R.id.withdraw_balance)).getText()));

        pickFirstChannelAndAccount(withdraw);
        assertEquals(PayTask.BUYER_LOGON_ID, ((TextView) withdraw.findViewById(R.id.withdraw_channel_account_tv)).getText().toString());
        withdraw.findViewById(R.id.submit).performClick();
        ServerRule.await(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        WithDrawResultActivity result = WalletTest.open(withdraw, WithDrawResultActivity.class);
        // After submit, the result shows 0.00 left.
        ServerRule.await(() -> "0.00元".contentEquals(((TextView) result.findViewById(R.id.withdraw_value)).getText()));

        // Asked again while it is pending, the balance screen shows the application with its revoke.
        balance.findViewById(R.id.balance_withdraw).performClick();
        ServerRule.await(() -> shadowOf(balance).peekNextStartedActivity() != null);
        WithDrawResultActivity pending = WalletTest.open(balance, WithDrawResultActivity.class);
        View revoke = pending.findViewById(R.id.withdrawApp);
        assertEquals(View.VISIBLE, revoke.getVisibility());
        revoke.performClick();
        ServerRule.await(pending::isFinishing);
        // After the revoke, a fresh wallet shows the 20.00 again.
        assertEquals("20.00", WalletTest.wallet().<TextView>findViewById(R.id.balance_value).getText().toString());
    }

    @Test
    public void theBalanceDetailIsPaged() throws Exception {
        String accountId = Rider.withCard("1.00");
        LocalAccount account = LocalAccount.of(accountId);
        synchronized (account) {
            for (int i = 0; i < 25; i++) {
                // 25 records one day apart counting down, e.g. i = 0 gives "20191231080000" and i
                // = 24 gives "20191207080000".
                account.rechargeInfos.add(new RechargeAndWithdrawDetailInfo("1", "2", "1.00", "1.00",
                        String.format("201912%02d080000", 31 - i)));
            }
        }
        BalanceActivity balance = balance(accountId);
        balance.findViewById(R.id.titleRightText).performClick();
        BalanceListActivity detail = WalletTest.open(balance, BalanceListActivity.class);
        ListView list = detail.findViewById(R.id.listView);
        ServerRule.await(() -> list.getAdapter() != null);
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        // The first page holds 20 records.
        assertEquals(20, rows);
        // The last adapter position is the footer; getView returns it, and clicking it asks for
        // the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        ServerRule.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 20);
        // 20 plus the remaining 5.
        assertEquals(25, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first position after the header views holds a record.
        assertTrue(list.getAdapter().getItem(list.getHeaderViewsCount()) instanceof RechargeAndWithdrawDetailInfo);
    }

    /** Back on the detail after its second page, it starts again from the first page. */
    @Test
    public void theBalanceDetailShowsTheFirstPageAgainOnReturn() throws Exception {
        LocalAccount account = LocalAccount.of(Rider.withCard("1.00"));
        synchronized (account) {
            for (int i = 0; i < 25; i++) {
                account.rechargeInfos.add(new RechargeAndWithdrawDetailInfo("1", "2", "1.00", "1.00",
                        String.format("201912%02d080000", 31 - i)));
            }
        }
        // Built directly, without the balance screen, since only the paging on return matters
        // here.
        ActivityController<BalanceListActivity> detail = Robolectric.buildActivity(BalanceListActivity.class).setup();
        ListView list = detail.get().findViewById(R.id.listView);
        ServerRule.await(() -> list.getAdapter() != null);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 20);
        ListAdapter before = list.getAdapter();
        // Pause and resume make the list reload, and it must come back with only the first page.
        detail.pause().resume();
        ServerRule.await(() -> list.getAdapter() != before);
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** Another channel chosen after an account was picked leaves nothing to submit until its own account is picked. */
    @Test
    public void anotherChannelDropsTheAccountPickedBefore() throws Exception {
        LocalAccount account = LocalAccount.of(Rider.withCard("20.00"));
        synchronized (account) {
            account.payers.put("1", new ArrayList<>(Collections.singletonList(PayTask.BUYER_LOGON_ID)));
        }
        BalanceWithDrawActivity withdraw = Robolectric.buildActivity(BalanceWithDrawActivity.class).setup().get();
        pickFirstChannelAndAccount(withdraw);
        // Submit is enabled once both a channel and an account are picked.
        assertTrue(withdraw.findViewById(R.id.submit).isEnabled());

        // The accounts dialog is kept so the await can tell when the channel dialog has opened
        // again.
        Dialog accounts = ShadowDialog.getLatestDialog();
        withdraw.findViewById(R.id.withdraw_rel).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != accounts);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.withdraw_way)).performItemClick(null, 1, 1);
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The account picked for the first channel no longer counts, so submit is disabled again.
        assertFalse(withdraw.findViewById(R.id.submit).isEnabled());
    }
}
