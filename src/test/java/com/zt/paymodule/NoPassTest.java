/*
 * Drives the password-free (withholding) screens under Robolectric: each test builds a rider
 * through Rider, reaches a screen from the wallet or builds it directly, acts on it, and then
 * checks both the screen and the LocalAccount behind it. Account fields are read and written only
 * while holding the account's monitor, so the test never interleaves with other code that locks
 * the same object. ServerRule.start runs before every test. tearDown switches succeeding payments
 * off again, so the first test's setting cannot carry into later tests.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.LocalAccount;
import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import server.ServerRule;

/** Job 5: password-free pay (withholding) and the deduction order. */
@RunWith(RobolectricTestRunner.class)
public class NoPassTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
    }

    @After
    public void tearDown() {
        AccountCode.setPaymentsSucceed(false);
    }

    /**
     * Post-pay chosen on the pay-mode screen, the wallet's channel row opens password-free pay; its
     * return address reaches the result screen through the manifest's intent filter.
     */
    @Test
    public void openingWithholdReturnsToItsResultScreen() throws Exception {
        // Payments must succeed here so that opening the withholding channel gets through;
        // tearDown turns this back off.
        AccountCode.setPaymentsSucceed(true);
        Rider.withCard("0");
        WalletActivity wallet = WalletTest.wallet();
        // The pay-mode screen is reached through the wallet's row. Its post-pay entry is confirmed
        // in the dialog, and the pay text changing to the expected label marks the mode switch as
        // done.
        wallet.findViewById(R.id.pay_mode_relative).performClick();
        PayModeActivity payMode = WalletTest.open(wallet, PayModeActivity.class);
        payMode.findViewById(R.id.pay_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        ServerRule.await(() -> "使用中".contentEquals(payMode.<TextView>findViewById(R.id.pay_text).getText()));

        // A new wallet is built because the first one was created before the mode changed.
        wallet = WalletTest.wallet();
        // In this mode the view that shows the balance in stored-value mode shows the channel
        // state instead.
        assertEquals("未开通", wallet.<TextView>findViewById(R.id.balance_value).getText().toString());
        wallet.findViewById(R.id.banlance_account).performClick();
        PayWithNoPassActivity noPass = WalletTest.open(wallet, PayWithNoPassActivity.class);
        ListView channels = noPass.findViewById(R.id.paymode_listview);
        // The channel list only gets an adapter once its request returns; clicking earlier would
        // hit an empty list.
        ServerRule.await(() -> channels.getAdapter() != null);
        // The row view is passed as null, so the item listener must work from the position alone.
        channels.performItemClick(null, 0, 0);
        ServerRule.await(() -> shadowOf(noPass).peekNextStartedActivity() != null);

        // getNextStartedActivity takes the intent off the queue that the peek in the await left
        // untouched.
        Intent back = shadowOf(noPass).getNextStartedActivity();
        // Resolving through the package manager checks the manifest's intent filter, not an
        // explicit component, so the return address must match the result screen's filter.
        ResolveInfo target = noPass.getPackageManager().resolveActivity(back, 0);
        assertEquals(WithHoldResultActivity.class.getName(), target.activityInfo.name);
        // The result screen is built with the same intent, so it reads whatever the return address
        // carries.
        WithHoldResultActivity result = Robolectric.buildActivity(WithHoldResultActivity.class, back).setup().get();
        assertEquals(result.getString(R.string.pay_no_pass_success), result.<TextView>findViewById(R.id.tv).getText().toString());
    }

    @Test
    public void anOpenChannelIsClosedFromItsRow() throws Exception {
        String accountId = Rider.withCard("0");
        LocalAccount account = LocalAccount.of(accountId);
        // Replacing the first channel gives a row the screen treats as already open, so tapping it
        // offers to close it.
        synchronized (account) {
            account.channels.set(0, new ChannelInfoBody("1", "1", "支付宝", ""));
        }
        // Built directly without the wallet, since only the channel list matters here.
        PayWithNoPassActivity noPass = Robolectric.buildActivity(PayWithNoPassActivity.class).setup().get();
        ListView channels = noPass.findViewById(R.id.paymode_listview);
        ServerRule.await(() -> channels.getAdapter() != null);
        channels.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        // The screen finishing marks the close request as done; the agent channel is then read
        // under the same lock.
        ServerRule.await(noPass::isFinishing);
        synchronized (account) {
            assertEquals("0", account.agentChannel());
        }
    }

    /** A refresh on return that finds no channel keeps the rows shown, and a row still answers a tap. */
    @Test
    public void aRowAnswersAfterARefreshWithoutChannels() throws Exception {
        LocalAccount account = LocalAccount.of(Rider.withCard("0"));
        ActivityController<PayWithNoPassActivity> noPass = Robolectric.buildActivity(PayWithNoPassActivity.class).setup();
        ListView channels = noPass.get().findViewById(R.id.paymode_listview);
        ServerRule.await(() -> channels.getAdapter() != null);
        // Clearing the channels before pause and resume makes the refresh on return come back
        // empty.
        synchronized (account) {
            account.channels.clear();
        }
        noPass.pause().resume();
        // Idling the main looper runs what resume posted before the tap reaches the list.
        shadowOf(Looper.getMainLooper()).idle();
        channels.performItemClick(null, 0, 0);
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Dragging the first channel below the second saves the new deduction order. */
    @Test
    public void theDeductionOrderFollowsTheDrag() throws Exception {
        String accountId = Rider.withCard("0");
        LocalAccount account = LocalAccount.of(accountId);
        synchronized (account) {
            // payConf "2" is the value the post-pay wallet test uses, so the wallet's recharge row
            // opens the order screen rather than recharge.
            account.payConf = "2";
            // Channel ids "1" and "2" make the swapped order visible in the ids checked at the
            // end.
            account.channels.set(0, new ChannelInfoBody("1", "1", "支付宝", ""));
            account.channels.set(1, new ChannelInfoBody("1", "2", "微信", ""));
        }
        WalletActivity wallet = WalletTest.wallet();
        wallet.findViewById(R.id.banlance_recharge).performClick();
        PayOrderActivity order = WalletTest.open(wallet, PayOrderActivity.class);
        RecyclerView rows = order.findViewById(R.id.recyclerView);
        ServerRule.await(() -> rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list explicitly gives it child rows with real tops and
        // heights; getChildAt(1) and the drag coordinates below depend on that.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);

        View second = rows.getChildAt(1);
        // The long click on the first row starts the drag; the drag events are then fed to the
        // list itself.
        rows.getChildAt(0).performLongClick();
        drag(rows, DragEvent.ACTION_DRAG_STARTED, 0);
        // The y aims at the middle of the second row, e.g. top 200 and height 150 give 275.
        drag(rows, DragEvent.ACTION_DRAG_LOCATION, second.getTop() + second.getHeight() / 2f);
        drag(rows, DragEvent.ACTION_DROP, second.getTop() + second.getHeight() / 2f);
        // The order screen finishing marks the new order as saved before the account is read.
        ServerRule.await(order::isFinishing);
        synchronized (account) {
            assertEquals("2", account.channels.get(0).getChannelId());
            assertEquals("1", account.channels.get(1).getChannelId());
        }
    }

    /**
     * Builds a DragEvent with a fixed x of 10, near the left edge, and the given y, and dispatches
     * it to the view passed in rather than to a child.
     */
    private static void drag(View view, int action, float y) {
        view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(10).setY(y).build());
    }
}
