/*
 * Drives the custom-bus order screens on Robolectric through unpaid payment and cancel, paid ride
 * codes, refund quotes and the refund history. Before each test, setUp runs CustomBusTab.serve and
 * then login. Each test opens 我的订单, finds a tab's ListView with list, clicks a row, and starts the
 * next activity from the intent taken with next. paidOrderDetail, paidOrderRefund and
 * pickFirstRefundableDay build on each other to reach the refund screen of order CB9001. decode
 * reads the QR image through ZXing, and text reads any TextView.
 */
package com.zt.cbus.ui;

import static com.zt.cbus.ui.CustomBusTab.await;
import static com.zt.cbus.ui.CustomBusTab.click;
import static com.zt.cbus.ui.CustomBusTab.next;
import static com.zt.cbus.ui.CustomBusTab.open;
import static com.zt.cbus.ui.CustomBusTab.peek;
import static com.zt.cbus.ui.CustomBusTab.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zt.cbus.R;
import com.zt.cbus.adapter.RefundDetailAdapter;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each starts logged in; the expired-session test blanks the
        // token only afterwards.
        CustomBusTab.serve();
        CustomBusTab.login();
    }

    /** Job 4: an unpaid order's payment answers unpaid and leaves it unpaid; cancelling it takes it off the unpaid tab. */
    @Test
    public void unpaidOrderStaysUnpaidAndCancellingRemovesIt() throws Exception {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the test can pause and resume it later to reload the lists.
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class, open(1)).setup();
        CustomBusTab.layout(orders.get());
        ListView unpaid = list(orders.get(), WaitPayOrderFragment.class);
        // The adapter stays null until the tab's load answers, so it is checked before the count;
        // 1 is the single unpaid order in the data.
        await(() -> unpaid.getAdapter() != null && unpaid.getCount() == 1);
        click(unpaid, 0);
        COrderToPayDetailActivity detail = start(COrderToPayDetailActivity.class, next(orders.get()));
        // The line name is filled only when the detail's request answers, so the total is read
        // after this wait.
        await(() -> text(detail, R.id.sub_order_linename).equals("南湖-江汉路专线"));
        assertEquals("￥6", text(detail, R.id.sub_order_total_value));

        detail.findViewById(R.id.sub_btn).performClick();
        PaymentWayActivity payment = start(PaymentWayActivity.class, next(detail));
        ((RadioGroup) payment.findViewById(R.id.payment_way_group)).check(R.id.payment_way_alipay);
        payment.findViewById(R.id.payment_way_pay).performClick();
        // The payment is refused with the 支付失败 toast, and the payment screen must stay open rather
        // than finish.
        await(() -> "支付失败".equals(CustomBusTab.toast()));
        assertTrue(!payment.isFinishing());

        // On the to-pay detail the title's right text cancels the order; the detail finishing
        // shows the cancel went through.
        detail.findViewById(R.id.titleRightText).performClick();
        await(detail::isFinishing);
        // Pausing and resuming the orders screen makes the unpaid tab load again, so its count can
        // drop from 1 to 0.
        orders.pause().resume();
        await(() -> unpaid.getCount() == 0);
    }

    /** Job 5: a paid order's detail opens 查看乘车码, which shows each passenger's code for the next ride day. */
    @Test
    public void paidOrderShowsEachPassengersRideCode() throws Exception {
        COrderDetailActivity detail = paidOrderDetail();
        assertEquals("9.5折", text(detail, R.id.sub_order_discount_value));
        detail.findViewById(R.id.titleRightText).performClick();
        CheckQrcodeActivity code = start(CheckQrcodeActivity.class, next(detail));
        ImageView image = code.findViewById(R.id.qrcode_img);
        await(() -> image.getDrawable() != null);
        // The ride date in the code is the next day, so the expected prefix is built when the test
        // runs: LocalDate.now() plus one day in ISO form (yyyy-MM-dd).
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Only the prefix is compared, because the payload goes on after the date.
        assertTrue(decode(image).startsWith("DZGJ|CB9001|13800000000|" + tomorrow + "|"));

        // The next passenger is drawn into the same ImageView, so the test waits for the decoded
        // phone to change instead of checking at once.
        code.findViewById(R.id.next_passenger).performClick();
        assertEquals("李四", text(code, R.id.order_name_edit1));
        await(() -> decode(image).startsWith("DZGJ|CB9001|13900000000|"));
    }

    /** Job 6: refunding one day of one passenger quotes its paid share less the fee, and the refund shows in 退款记录. */
    @Test
    public void refundingOneDayQuotesItsPriceAndListsTheRefund() throws Exception {
        // Quote arithmetic: ￥48 over 2 passengers × 3 days is 8 per passenger-day; at 9.5折 that is
        // 7.6, and less the 0.76 fee it is 6.84. The refunded detail below shows the 7.6 and the
        // 0.76.
        COrderRefundDetailActivity refund = paidOrderRefund();
        ListView passengers = refund.findViewById(R.id.order_passener_info_listview);
        Intent pick = pickFirstRefundableDay(refund, passengers, 1);
        assertEquals("1", pick.getStringExtra("accessMode"));

        refund.findViewById(R.id.sub_btn).performClick();
        // The quote dialog appears only after the server answers, so the test polls for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog quote = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退款金额为：¥6.84元，确定要退款吗", shadowOf(quote).getMessage().toString());
        quote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(refund::isFinishing);

        // A new 我的订单 is started so that the refund tab loads after the refund was made.
        MyOrderActivity orders = start(MyOrderActivity.class, open(1));
        CustomBusTab.layout(orders);
        ListView refunds = list(orders, RefoundHistoryFragment.class);
        // Two refund rows are expected, and row 0 is the one just made, as its 6.84 shows.
        await(() -> refunds.getAdapter() != null && refunds.getCount() == 2);
        assertEquals("退款金额6.84", ((TextView) refunds.getAdapter().getView(0, null, refunds)
                .findViewById(R.id.openedline_price)).getText().toString());
        click(refunds, 0);
        COrderRefundedDetailActivity refunded = start(COrderRefundedDetailActivity.class, next(orders));
        // The refunded detail fills from a request, so the test waits on the fee text before it
        // reads both values.
        await(() -> text(refunded, R.id.sub_order_feeprice).length() > 0);
        assertEquals("￥7.6", text(refunded, R.id.sub_order_item_date));
        assertEquals("￥0.76", text(refunded, R.id.sub_order_feeprice));
    }

    /** Job 4: an unpaid order opened after the session expired gets the server's error answer; the detail stays empty. */
    @Test
    public void unpaidOrderOpenedAfterTheSessionExpiredStaysEmpty() throws Exception {
        MyOrderActivity orders = start(MyOrderActivity.class, open(1));
        CustomBusTab.layout(orders);
        ListView unpaid = list(orders, WaitPayOrderFragment.class);
        await(() -> unpaid.getAdapter() != null && unpaid.getCount() == 1);
        // The token is blanked only after the unpaid list loaded, so the list still shows the
        // order and only the detail's request goes out without a session.
        WbusPreferences.getInstance().setAuthToken("");
        click(unpaid, 0);
        COrderToPayDetailActivity detail = start(COrderToPayDetailActivity.class, next(orders));
        // An error answer changes no view that could be waited on, so the test lets one second
        // (1000 ms) pass and then checks that the name is still empty.
        long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals("", text(detail, R.id.sub_order_linename));
    }

    /** Job 6: a quote left with back and asked again after picking the other passenger's day covers both days. */
    @Test
    public void quoteAskedAgainAfterAnotherPickCoversBothDays() throws Exception {
        COrderRefundDetailActivity refund = paidOrderRefund();
        ListView passengers = refund.findViewById(R.id.order_passener_info_listview);
        pickFirstRefundableDay(refund, passengers, 1);
        refund.findViewById(R.id.sub_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // cancel() acts like leaving with back: the first pick stays made and no refund is sent.
        first.cancel();

        pickFirstRefundableDay(refund, passengers, 0);
        refund.findViewById(R.id.sub_btn).performClick();
        // The second quote is a new dialog, so it is told apart from the first by identity; 13.68
        // is 2 × 6.84 because both picks count.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("退款金额为：¥13.68元，确定要退款吗",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** On a new line (plan status "0") a passenger's refund day opens the calendar in that line's mode and state. */
    @Test
    public void refundDayOfANewLineOpensItsCalendarState() throws Exception {
        COrderRefundDetailActivity refund = paidOrderRefund();
        ListView passengers = refund.findViewById(R.id.order_passener_info_listview);
        // A hand-built adapter with plan status "0" is used instead of the loaded one, so only the
        // intent its click starts is checked; the one date string holds two comma-separated days.
        new RefundDetailAdapter(refund, new String[]{"张三"}, new String[]{"13900000000"}, null,
                new String[]{"2026-12-21,2026-12-22"}, null, "0").getView(0, null, passengers)
                .findViewById(R.id.order_refund_date).performClick();
        // getNextStartedActivityForResult takes the started intent off the refund screen's queue,
        // so each click's intent is read exactly once.
        Intent pick = shadowOf(refund).getNextStartedActivityForResult().intent;
        assertEquals("2", pick.getStringExtra("accessMode"));
        assertEquals("1", pick.getStringExtra("calendarState"));
    }

    /** Taps the first refundable day in the refund calendar of passenger row {@code row} and hands it back; returns the calendar's intent. */
    private static Intent pickFirstRefundableDay(COrderRefundDetailActivity refund, ListView passengers, int row) {
        // getView builds a fresh row for the passenger; clicking its date view starts the calendar
        // for a result.
        passengers.getAdapter().getView(row, null, passengers).findViewById(R.id.order_refund_date).performClick();
        Intent pick = shadowOf(refund).getNextStartedActivityForResult().intent;
        RefundCalendarActivity calendar = start(RefundCalendarActivity.class, pick);
        // The flipper's first child is the grid of the month shown.
        GridView days = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        // Skips the first seven cells and stops at the first day whose go view has a click
        // listener, since callOnClick returns false where none is set; the loop has no other
        // bound.
        for (int i = 7; !days.getAdapter().getView(i, null, days).findViewById(R.id.go).callOnClick(); i++) {
            // taps the first refundable day
        }
        CustomBusTab.idle();
        calendar.findViewById(R.id.refund_calendar_ok).performClick();
        // The calendar's result intent is handed back to the refund screen by hand, with the same
        // request intent, because the two activities are not linked in this test.
        shadowOf(refund).receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        return pick;
    }

    /** The refund screen of the paid order CB9001, opened from its detail, with its passenger list loaded. */
    private static COrderRefundDetailActivity paidOrderRefund() throws Exception {
        COrderDetailActivity detail = paidOrderDetail();
        detail.findViewById(R.id.sub_btn).performClick();
        COrderRefundDetailActivity refund = start(COrderRefundDetailActivity.class, next(detail));
        ListView passengers = refund.findViewById(R.id.order_passener_info_listview);
        await(() -> passengers.getAdapter() != null);
        return refund;
    }

    /** The detail of the demo user's paid order CB9001 (2 passengers, 3 days), from the paid tab. */
    private static COrderDetailActivity paidOrderDetail() throws Exception {
        MyOrderActivity orders = start(MyOrderActivity.class, open(1));
        CustomBusTab.layout(orders);
        ListView paid = list(orders, PaidOrderFragment.class);
        // The paid tab holds two orders, and CB9001 is row 0.
        await(() -> paid.getAdapter() != null && paid.getCount() == 2);
        click(paid, 0);
        COrderDetailActivity detail = start(COrderDetailActivity.class, next(orders));
        // ￥48 is the order total; seeing it also shows the detail's request has answered.
        await(() -> text(detail, R.id.sub_order_value).equals("￥48"));
        return detail;
    }

    private static String decode(ImageView image) {
        try {
            // A drawable that is not a BitmapDrawable, or a code that cannot be read, lands in the
            // catch and yields "", which the awaits treat as no match yet.
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // getPixels fills ARGB ints row by row with a stride of the width, the layout
            // RGBLuminanceSource reads.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return "";
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of one of 我的订单's tabs. */
    static ListView list(MyOrderActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments whose view exists count, so a tab not yet shown is passed over and
            // ends in the AssertionError below.
            if (tab.isInstance(f) && f.getView() != null) {
                // The refund tab keeps its list under a different id from the order tabs.
                return f.getView().findViewById(tab == RefoundHistoryFragment.class ? R.id.refund_history_listview
                        : R.id.line_book_listview);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }
}
