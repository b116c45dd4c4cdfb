/*
 * Plans a bus transfer from the device's position to a searched place, then follows the first plan
 * to its detail screen and its share text. The start point comes from the static latitude and
 * longitude in Constant, which the test sets before building the screen and clears afterwards. The
 * end point is picked through the search screen by RoutePlanTest.pick, and its result is passed
 * back with receiveResult.
 */
package com.zt.wbus.ui;

import static com.zt.wbus.fragment.RoutePlanTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.wbus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ServerRule;

/** The transfer screens: BusTransferActivity searches from the location, TransResultsActivity lists, TransPlanActivity shares. */
@RunWith(RobolectricTestRunner.class)
public class TransScreensTest {

    /**
     * These Constant fields are static and outlive a test, so they are reset after every test to
     * keep the position from carrying over.
     */
    @After
    public void tearDown() {
        Constant.weidu = 0;
        Constant.jingdu = 0;
    }

    @Test
    public void transferFromMyLocationListsPlansAndSharesTheSteps() throws Exception {
        ServerRule.start();
        // The position sits beside the station that the share text below names as the boarding
        // stop.
        Constant.weidu = 30.5928; // beside 汉口火车站
        Constant.jingdu = 114.3052;
        BusTransferActivity transfer = Robolectric.buildActivity(BusTransferActivity.class).setup().get();
        transfer.findViewById(R.id.home_transfer_endname).performClick();
        ShadowActivity.IntentForResult started = shadowOf(transfer).getNextStartedActivityForResult();
        SearchPoiActivity search = pick(started.intent, "中山", "中山公园");
        // 1004 is the result code the search screen sets after a pick; the same code and its
        // result intent are passed back to the transfer screen.
        assertEquals(1004, shadowOf(search).getResultCode());
        shadowOf(transfer).receiveResult(started.intent, 1004, shadowOf(search).getResultIntent());
        assertEquals("中山公园", ((TextView) transfer.findViewById(R.id.home_transfer_endname)).getText().toString());

        // Clearing drops intents started earlier, so the next one read is the one the search
        // button starts.
        shadowOf(transfer).clearNextStartedActivities();
        transfer.findViewById(R.id.search_image).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since
        // getNextStartedActivity removes it from the queue on first read.
        ServerRule.await(() -> (next[0] = shadowOf(transfer).getNextStartedActivity()) != null);
        assertEquals(TransResultsActivity.class.getName(), next[0].getComponent().getClassName());
        TransResultsActivity results = Robolectric.buildActivity(TransResultsActivity.class, next[0]).setup().get();
        ListView plans = results.findViewById(R.id.trans_result_listview);
        // Asking the adapter for the first row's view reads its line text without laying out the
        // list.
        TextView lines = plans.getAdapter().getView(0, null, plans).findViewById(R.id.discrible_text);
        assertEquals("1路", lines.getText().toString());

        plans.performItemClick(null, 0, 0);
        TransPlanActivity plan = Robolectric.buildActivity(TransPlanActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        plan.findViewById(R.id.titleSave).performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner one.
        Intent share = shadowOf(plan).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the opening of the text is checked; the steps after alighting follow it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("从汉口火车站乘坐1路(汉口火车站--解放大道)，在中山公园下车,"));
    }
}
