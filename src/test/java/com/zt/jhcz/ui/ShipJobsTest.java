/*
 * Drives the river-cruise screens end to end under Robolectric. Each test resets the server and
 * the login, opens the travel tab's river page and follows the grid entries through lines,
 * comments, orders, ships, services and notices. openLine and bookingScreen chain the common
 * steps, and ServerRule.await waits for each asynchronous load before anything is asserted. One
 * test changes the ticket count on CarShipService and restores it in a finally block, because the
 * server's state carries over into later tests.
 */
package com.zt.jhcz.ui;

import static com.pelbevo.wbus.TravelTab.click;
import static com.pelbevo.wbus.TravelTab.next;
import static com.pelbevo.wbus.TravelTab.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.TravelTab;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CarShipService;
import server.ServerRule;

/** The ship jobs of the travel tab's third page (两江游览), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShipJobsTest {

    /**
     * Account used for every login here, so orders and comments are fetched and written for this
     * account.
     */
    private static final String PHONE = "13900000001";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Starting the server before logout means every test begins logged out, which the
        // login-redirect checks rely on.
        ServerRule.start();
        TravelTab.logout();
        main = TravelTab.open(TravelTab.RIVER);
    }

    private static int rows(AdapterView<?> list) {
        // A list with no adapter yet counts as empty, so polling can begin before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast requires the id to name a TextView, or a subclass, in the activity's current
        // layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ship lines (grid 0) -> the line at the given row -> its detail, loaded. */
    private ShipLineDetailActivity openLine(int row) throws Exception {
        ShipLineActivity lines = start(ShipLineActivity.class, click(main, R.id.cruise_gridlist, 0));
        AdapterView<?> list = lines.findViewById(R.id.xListView);
        // Waiting for more than 3 rows ensures every position the tests pass, up to 3, already
        // exists.
        ServerRule.await(() -> rows(list) > 3);
        list.performItemClick(null, row, row);
        ShipLineDetailActivity detail = next(lines, ShipLineDetailActivity.class);
        // The comment count text is empty until the detail reply arrives, so non-empty text marks
        // the detail as loaded.
        ServerRule.await(() -> text(detail, R.id.comment_num).length() > 0);
        return detail;
    }

    /** Job 5: lines -> a line's detail (stations, score) -> a station's page. */
    @Test
    public void lineDetailShowsStationsAndOpensAStation() throws Exception {
        ShipLineDetailActivity detail = openLine(1);
        assertEquals("长江壹号", text(detail, R.id.ship_name));
        assertEquals("武汉关码头", text(detail, R.id.go_ships_address));
        GridView stations = detail.findViewById(R.id.line_detail_gridview);
        // The line has four stations; the third station's cell is built fresh and its stop layout
        // is clicked, rather than the grid item itself.
        assertEquals(4, stations.getAdapter().getCount());
        stations.getAdapter().getView(2, null, stations).findViewById(R.id.cruise_stop_linear).performClick();

        ShipStationInfoActivity station = next(detail, ShipStationInfoActivity.class);
        // The introduction text fills only after the station page's own load returns.
        ServerRule.await(() -> text(station, R.id.ship_station_info_introduce_textView).length() > 0);
        assertTrue(text(station, R.id.ship_station_info_introduce_textView).contains("黄鹤楼"));
    }

    /** Job 6: the comment list shows the score summary; writing needs a login and text; a comment is added. */
    @Test
    public void commentNeedsLoginAndTextThenIsListed() throws Exception {
        ShipLineDetailActivity detail = openLine(3);
        CruiseCommentListActivity list = comments(detail);
        // The line at row 3 has no comments yet, so the count shows zero.
        assertEquals("(0条点评)", text(detail, R.id.comment_num));

        // While logged out, the write button starts login with the cruise_login flag instead of
        // the comment screen.
        list.findViewById(R.id.button).performClick();
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("cruise_login", login.getStringExtra("flag"));

        TravelTab.login(PHONE);
        list.findViewById(R.id.button).performClick();
        CruiseCommentActivity write = next(list, CruiseCommentActivity.class);
        // Empty text is refused with a toast before anything is sent.
        write.findViewById(R.id.button).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.editText1)).setText("早上的江景也很好看");
        write.findViewById(R.id.button).performClick();
        ServerRule.await(write::isFinishing);

        // comments() reopens the list from the detail, so it fetches again and the new comment
        // appears at adapter position 2, below the summary row.
        AdapterView<?> rows = comments(detail).findViewById(R.id.xListView);
        TextView comment = rows.getAdapter().getView(2, null, rows).findViewById(R.id.content);
        assertEquals("早上的江景也很好看", comment.getText().toString());
    }

    /** The line's comment list (summary row first), loaded. */
    private CruiseCommentListActivity comments(ShipLineDetailActivity detail) throws Exception {
        detail.findViewById(R.id.comment_linear).performClick();
        CruiseCommentListActivity list = next(detail, CruiseCommentListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.xListView);
        // More than 2 rows means the summary row and at least one comment have loaded.
        ServerRule.await(() -> rows(rows) > 2);
        return list;
    }

    /** Job 7: a date whose tickets are all ordered is refused by the remaining count the order screen checks. */
    @Test
    public void fullDateIsRefused() throws Exception {
        // Sets line L2's ticket count to zero; the finally block restores 300 even if an assertion
        // fails, so later tests still find tickets.
        CarShipService.setMaxNum("L2", 0);
        try {
            CruiseOnlineOrderActivity order = bookingScreen(2);
            ((EditText) order.findViewById(R.id.passenger_order_num)).setText("1");
            order.findViewById(R.id.submit_btn).performClick();
            // The order screen checks the count it fetched, so it shows the sold-out toast and
            // starts no order detail.
            assertEquals("票数已售完", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(order).getNextStartedActivity());
        } finally {
            CarShipService.setMaxNum("L2", 300);
        }
    }

    /** Line detail -> order screen (logged in), with name and phone filled and today's date picked. */
    private CruiseOnlineOrderActivity bookingScreen(int row) throws Exception {
        // Logs in first so that go_order_btn opens the order screen and not a login.
        TravelTab.login(PHONE);
        ShipLineDetailActivity detail = openLine(row);
        detail.findViewById(R.id.go_order_btn).performClick();
        CruiseOnlineOrderActivity order = next(detail, CruiseOnlineOrderActivity.class);
        ((EditText) order.findViewById(R.id.passenger_name)).setText("李四");
        ((EditText) order.findViewById(R.id.passenger_phone)).setText(PHONE);
        order.findViewById(R.id.passenger_order_data).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The remaining-count reply is shown as a toast; String.valueOf turns a missing toast into
        // the text "null", so polling is safe before any toast appears.
        ServerRule.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("剩余"));
        return order;
    }

    /** Job 7: booking -> order detail (unpaid) -> UnionPay answers unpaid -> cancel -> the order list. */
    @Test
    public void bookedOrderStaysUnpaidAndIsCancelled() throws Exception {
        CruiseOnlineOrderActivity order = bookingScreen(1);
        ((EditText) order.findViewById(R.id.passenger_order_num)).setText("2");
        order.findViewById(R.id.submit_btn).performClick();
        // The order detail starts only after the submit reply arrives; peek leaves the intent in
        // place for next() to take.
        ServerRule.await(() -> shadowOf(order).peekNextStartedActivity() != null);

        CruiseOrderDetailActivity detail = next(order, CruiseOrderDetailActivity.class);
        ServerRule.await(() -> text(detail, R.id.order_state).length() > 0);
        assertEquals("待付款", text(detail, R.id.order_state));
        // Two tickets give the asserted total of 320 yuan.
        assertEquals("320元", text(detail, R.id.pay_money));

        detail.findViewById(R.id.pay_btn).performClick();
        CruisePaymentSelectActivity pay = next(detail, CruisePaymentSelectActivity.class);
        // Chooses the first payment option before paying; the payment reply arrives as a
        // HintDialog while the select screen stays open.
        pay.findViewById(R.id.unionpay_linear).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof com.zt.publicmodule.core.widget.HintDialog);
        assertFalse(pay.isFinishing());

        // The title action cancels, dialog_btn02 confirms it, and the finished detail then opens
        // the order list.
        detail.findViewById(R.id.titleSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn02).performClick();
        ServerRule.await(detail::isFinishing);
        CruiseOrderListActivity list = next(detail, CruiseOrderListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.xListView);
        ServerRule.await(() -> rows(rows) > 2);
        // The cancelled order is read at adapter position 1.
        TextView state = rows.getAdapter().getView(1, null, rows).findViewById(R.id.my_order_state);
        assertEquals("已取消", state.getText().toString());
    }

    /** Job 7: my orders need a login (grid 3); a paid order is refunded and shows the refund. */
    @Test
    public void paidOrderIsRefundedFromMyOrders() throws Exception {
        // While logged out, the my-orders entry redirects to login with the same cruise_login
        // flag.
        Intent login = click(main, R.id.cruise_gridlist, 3);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("cruise_login", login.getStringExtra("flag"));

        TravelTab.login(PHONE);
        CruiseOrderListActivity list = start(CruiseOrderListActivity.class, click(main, R.id.cruise_gridlist, 3));
        AdapterView<?> rows = list.findViewById(R.id.xListView);
        ServerRule.await(() -> rows(rows) > 2);
        // Picks the position two below the count; with 5 adapter rows that is position 3, the row
        // just above the final one.
        int last = rows(rows) - 2;
        rows.performItemClick(null, last, last);
        CruiseOrderDetailActivity detail = next(list, CruiseOrderDetailActivity.class);
        ServerRule.await(() -> text(detail, R.id.order_state).length() > 0);
        // This order is one the server holds as paid, so the refund button applies to it.
        assertEquals("支付成功", text(detail, R.id.order_state));

        detail.findViewById(R.id.refund_btn).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivity();
        CruiseOrderRefundActivity refund = start(CruiseOrderRefundActivity.class, asked);
        ((EditText) refund.findViewById(R.id.refund_resaon)).setText("行程有变");
        refund.findViewById(R.id.refund_btn).performClick();
        ServerRule.await(refund::isFinishing);
        // Handing the refund result back to the detail makes it reload, which shows the
        // refund-pending state and the refunded amount of 160 yuan.
        shadowOf(detail).receiveResult(asked, shadowOf(refund).getResultCode(), null);
        ServerRule.await(() -> "退款申请中".equals(text(detail, R.id.order_state)));
        assertEquals("160元", text(detail, R.id.refund_money));
    }

    /** Job 8: ships -> a ship's page with its lines -> one of those lines. */
    @Test
    public void shipPageListsItsLines() throws Exception {
        // Grid entry 2 opens the ship list, and row 1 opens that ship's page.
        ShipDetailActivity ships = start(ShipDetailActivity.class, click(main, R.id.cruise_gridlist, 2));
        AdapterView<?> list = ships.findViewById(R.id.xListView);
        ServerRule.await(() -> rows(list) > 2);
        list.performItemClick(null, 1, 1);
        ShipDetailItemActivity ship = next(ships, ShipDetailItemActivity.class);
        LinearLayout lines = ship.findViewById(R.id.ship_detail_lineName_linear);
        // The ship's lines are added as children of a LinearLayout once its reply arrives, so the
        // wait is on the child count.
        ServerRule.await(() -> lines.getChildCount() == 2);
        assertTrue(text(ship, R.id.ship_detail_item_introduce_textView).contains("三层观光游轮"));
        // The second line child opens the line detail with lineId L3 in its intent.
        lines.getChildAt(1).performClick();
        ShipLineDetailActivity line = next(ship, ShipLineDetailActivity.class);
        assertEquals("L3", line.getIntent().getStringExtra("lineId"));
    }

    /** Job 8: themed services -> a service's page with its introduction and description. */
    @Test
    public void servicePageShowsIntroAndDescription() throws Exception {
        ShipServiceActivity services = start(ShipServiceActivity.class, click(main, R.id.cruise_gridlist, 1));
        AdapterView<?> list = services.findViewById(R.id.xListView);
        ServerRule.await(() -> rows(list) > 2);
        // Position 2 opens a service page whose content text fills after its own load.
        list.performItemClick(null, 2, 2);
        ShipServiceItemActivity service = next(services, ShipServiceItemActivity.class);
        ServerRule.await(() -> text(service, R.id.ship_service_item_content_textView).length() > 0);
        assertEquals("两江夜景中的生日聚会", text(service, R.id.intro));
        assertTrue(text(service, R.id.ship_service_item_content_textView).contains("专属包间"));
    }

    /** Job 9: passenger notices -> a notice in WebViewActivity with its title and content. */
    @Test
    public void passengerNoticeOpensInWebView() throws Exception {
        PassengersNoticeActivity notices = start(PassengersNoticeActivity.class, click(main, R.id.cruise_gridlist, 4));
        // The notice titles fill once the list loads; the second layout opens WebViewActivity,
        // which shows the notice as HTML data rather than loading a URL.
        ServerRule.await(() -> text(notices, R.id.passengers_textview_first).length() > 0);
        assertEquals("乘船安全须知", text(notices, R.id.passengers_textview_second));
        notices.findViewById(R.id.second_layout).performClick();
        WebViewActivity page = next(notices, WebViewActivity.class);
        assertEquals("乘船安全须知", text(page, R.id.titleText));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL().data.contains("儿童须由成人陪同"));
    }
}
