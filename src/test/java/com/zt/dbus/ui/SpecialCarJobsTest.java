/*
 * Drives the special-car screens end to end under Robolectric. Each test resets the server and the
 * login state, opens the travel tab's special-car page, clicks its grid entries and follows the
 * activities those clicks start. Small helpers count list rows, read view text, move date pickers
 * by a day offset and open a request's detail by id. ServerRule.await polls until asynchronous
 * loads land, so every assertion reads a screen that has already filled. The tests depend on the
 * fixed requests DZ9001 to DZ9003 and the car data the server holds.
 */
package com.zt.dbus.ui;

import static com.pelbevo.wbus.TravelTab.click;
import static com.pelbevo.wbus.TravelTab.next;
import static com.pelbevo.wbus.TravelTab.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.TravelTab;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.cbus.ui.NoticePassengersDetailActivity;
import com.zt.cbus.ui.ServerBulletinsDetailActivity;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.wbus.ui.LoginActivity;
import com.zt.wbus.ui.MyLifeWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The special-car jobs of the travel tab's second page (定制专车), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SpecialCarJobsTest {

    /**
     * Account used by detail(), so the fixed requests read there are fetched for this login;
     * bookingWithMinibus logs in with a different number.
     */
    private static final String PHONE = "13900000001";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server starts before logout runs, so every test begins logged out; the tests that
        // expect a login redirect rely on that order.
        ServerRule.start();
        TravelTab.logout();
        main = TravelTab.open(TravelTab.SPECIAL_CAR);
    }

    private static int rows(AdapterView<?> list) {
        // A list whose adapter is not set yet counts as empty, so await conditions can poll before
        // the first load without a null dereference.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String text(Activity activity, int id) {
        // The cast requires the id to name a TextView, or a subclass such as EditText, in the
        // activity's current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a date or time picker by its field and takes the date the given days after the first pickable one. */
    private static void pick(View field, int days) {
        // The click must open an AlertDialog that contains datePicker1, because the latest shown
        // dialog is taken to be that picker.
        field.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = picker.findViewById(R.id.datePicker1);
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Starts from the date the picker already shows and adds days through Calendar, so months
        // and years roll over; for example, Jan 30 plus 3 gives Feb 2.
        day.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH),
                day.get(java.util.Calendar.DAY_OF_MONTH));
        // Pressing the positive button and then idling the main looper runs the dialog callback
        // and any posted work, so the field shows the new date before the next step reads or
        // submits it.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list's row at a data position (1 is the first row, after the list's header). */
    private static View row(AdapterView<?> list, int position) {
        // Builds a fresh view from the adapter instead of reading an attached child, so it works
        // although the list is never laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** A request's detail, opened as my requests open it for a row: by the row's request id. */
    private SpecialOrderDetailActivity detail(String requireId) throws Exception {
        // Logs in on every call, so a test can call this again to reopen the same request and see
        // the changes the server saved.
        TravelTab.login(PHONE);
        SpecialOrderDetailActivity detail = start(SpecialOrderDetailActivity.class,
                new Intent(main, SpecialOrderDetailActivity.class).putExtra("orderId", requireId));
        // The state field stays empty until the detail reply arrives, so non-empty text marks the
        // load as done.
        ServerRule.await(() -> text(detail, R.id.order_state).length() > 0);
        return detail;
    }

    /** Logs in, opens the booking screen and picks the 19-seat minibus once the car types have loaded. */
    private SpecialBookActivity bookingWithMinibus() throws Exception {
        TravelTab.login("13900000077");
        // click returns the intent that grid entry 0 fires, and start launches the booking screen
        // from it.
        SpecialBookActivity book = start(SpecialBookActivity.class, click(main, R.id.specialcar_gridlist, 0));
        View carType = book.findViewById(R.id.car_type_linear);
        // The car types load asynchronously, so the click is retried inside await until it
        // produces a dialog; clicks made before the types arrive show nothing.
        ServerRule.await(() -> {
            carType.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Item 1 of the type dialog is the choice the first test checks, by the label it writes
        // into car_type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return book;
    }

    /** Job 1: booking needs a login; a round-trip request is saved and listed with its state. */
    @Test
    public void roundTripRequestIsListedWithItsState() throws Exception {
        // While logged out, the first grid entry yields a login intent rather than the booking
        // screen, and the flag tells login where to return.
        Intent login = click(main, R.id.specialcar_gridlist, 0);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("special_book", login.getStringExtra("flag"));

        SpecialBookActivity book = bookingWithMinibus();
        assertEquals("19座中巴", text(book, R.id.car_type));
        // Use date three days after the first pickable one, and the start time at the picker's
        // default.
        pick(book.findViewById(R.id.use_car_date_relative), 3);
        pick(book.findViewById(R.id.start_time_linear), 0);
        ((EditText) book.findViewById(R.id.start_address)).setText("汉口火车站");
        ((EditText) book.findViewById(R.id.end_address)).setText("东湖磨山");
        ((EditText) book.findViewById(R.id.rading_num)).setText("12");
        // Choosing round trip makes the return fields required, so submitting while they are still
        // empty must be refused with the empty-field toast.
        book.findViewById(R.id.round_trip_yes).performClick();
        book.findViewById(R.id.submit_btn).performClick();
        assertEquals("填写不能有空", ShadowToast.getTextOfLatestToast());

        pick(book.findViewById(R.id.goback_date_linear), 3);
        pick(book.findViewById(R.id.goback_time_linear), 0);
        ((EditText) book.findViewById(R.id.goback_start_address)).setText("东湖磨山");
        ((EditText) book.findViewById(R.id.goback_end_address)).setText("汉口火车站");
        ((EditText) book.findViewById(R.id.goback_rading_num)).setText("12");
        book.findViewById(R.id.submit_btn).performClick();
        // A successful submit finishes the booking screen, and the request list is then the next
        // started activity.
        ServerRule.await(book::isFinishing);

        OrderListActivity list = next(book, OrderListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.xListView);
        // Waits for 3 adapter rows; the new request is read at position 1.
        ServerRule.await(() -> rows(rows) == 3);
        assertEquals("待报价", ((TextView) row(rows, 1).findViewById(R.id.order_state)).getText().toString());
        // Position and id are both 1, which opens the detail of that same row.
        rows.performItemClick(null, 1, 1);
        SpecialOrderDetailActivity detail = next(list, SpecialOrderDetailActivity.class);
        // The return-trip fields fill only after the detail reply arrives.
        ServerRule.await(() -> text(detail, R.id.goback).length() > 0);
        assertEquals("是", text(detail, R.id.goback));
        assertEquals("东湖磨山", text(detail, R.id.goback_start_address));
    }

    /** Job 1: an added date without the first use date is refused, so no request goes out without it. */
    @Test
    public void addedDateWithoutTheFirstDateIsRefused() throws Exception {
        SpecialBookActivity book = bookingWithMinibus();
        // Adds a second date field and fills only that one, leaving the first use date empty, so
        // submit must show the same empty-field toast.
        book.findViewById(R.id.use_car_date_add).performClick();
        pick(book.findViewById(R.id.use_car_date_two_linear), 3);
        pick(book.findViewById(R.id.start_time_linear), 0);
        ((EditText) book.findViewById(R.id.start_address)).setText("汉口火车站");
        ((EditText) book.findViewById(R.id.end_address)).setText("东湖磨山");
        ((EditText) book.findViewById(R.id.rading_num)).setText("12");
        book.findViewById(R.id.submit_btn).performClick();
        assertEquals("填写不能有空", ShadowToast.getTextOfLatestToast());
    }

    /** Job 2: my requests need a login; a quoted request: UnionPay answers unpaid, then it is cancelled. */
    @Test
    public void quotedRequestStaysUnpaidAndIsCancelled() throws Exception {
        // While logged out, the second grid entry carries the special_order flag; after login the
        // same entry targets the request list directly.
        assertEquals("special_order", click(main, R.id.specialcar_gridlist, 1).getStringExtra("flag"));
        TravelTab.login(PHONE);
        assertEquals(OrderListActivity.class.getName(),
                click(main, R.id.specialcar_gridlist, 1).getComponent().getClassName());
        SpecialOrderDetailActivity detail = detail("DZ9001");
        // DZ9001 is held unpaid by the server, which fixes the state shown here.
        assertEquals("待支付", text(detail, R.id.order_state));
        // Payment goes through a dialog-styled activity; the await ends when the payment reply is
        // shown as a HintDialog, not when any screen finishes.
        detail.findViewById(R.id.pay_btn).performClick();
        OrderPayDialog pay = next(detail, OrderPayDialog.class);
        pay.findViewById(R.id.order_go).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);

        // On an unpaid request the title action asks to cancel, and dialog_btn02 confirms it; the
        // detail then finishes with the asserted result code.
        detail.findViewById(R.id.titleSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn02).performClick();
        ServerRule.await(detail::isFinishing);
        assertEquals(1002, shadowOf(detail).getResultCode());
        // Reopening through detail() fetches the state again from the server, which shows the
        // cancel was stored.
        assertEquals("已取消", text(detail("DZ9001"), R.id.order_state));
    }

    /** Job 2: a paid request: route plan page, a delay to new dates, then a refund. */
    @Test
    public void paidRequestIsDelayedThenRefunded() throws Exception {
        SpecialOrderDetailActivity detail = detail("DZ9002");
        // The route-plan page gets a URL that carries the request id as its requireId parameter.
        detail.findViewById(R.id.line_plan).performClick();
        MyLifeWebViewActivity plan = next(detail, MyLifeWebViewActivity.class);
        assertEquals("http://dz.ridebooking.example/dzzcjson/routePlan.do?requireId=DZ9002",
                shadowOf((WebView) plan.findViewById(R.id.webview)).getLastLoadedUrl());

        // On a paid request the same title action opens the delay screen instead of a cancel
        // dialog.
        detail.findViewById(R.id.titleSave).performClick();
        SpecialOrderDelayActivity delay = next(detail, SpecialOrderDelayActivity.class);
        pick(delay.findViewById(R.id.new_use_car_date_relative), 5);
        pick(delay.findViewById(R.id.new_start_time_linear), 0);
        // The new date's displayed text is captured before submit so the reopened detail can be
        // compared with it.
        String newDate = text(delay, R.id.new_use_car_date_tv);
        delay.findViewById(R.id.submit_btn).performClick();
        ServerRule.await(delay::isFinishing);

        detail = detail("DZ9002");
        assertEquals(newDate, text(detail, R.id.use_car_date));
        detail.findViewById(R.id.refund_btn).performClick();
        // The refund screen is started for a result, so its intent is kept to hand the result back
        // later through receiveResult.
        Intent asked = shadowOf(detail).getNextStartedActivity();
        SpecialOrderRefundActivity refund = start(SpecialOrderRefundActivity.class, asked);
        // With no reason entered, submit is refused with a toast before anything is sent.
        refund.findViewById(R.id.refund_btn).performClick();
        assertEquals("退款原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.refund_resaon)).setText("活动取消");
        refund.findViewById(R.id.refund_btn).performClick();
        ServerRule.await(refund::isFinishing);
        // detail is reassigned above, so this final copy is needed for the lambda that polls it.
        SpecialOrderDetailActivity shown = detail;
        // Delivering the refund screen's result code to the detail makes it reload, after which
        // the refunding state and the refunded amount appear.
        shadowOf(shown).receiveResult(asked, shadowOf(refund).getResultCode(), null);
        ServerRule.await(() -> "退款中".equals(text(shown, R.id.order_state)));
        assertEquals("1200元", text(shown, R.id.refund_money));
    }

    /** Job 2: a finished request is commented on with stars and text, which its detail then shows. */
    @Test
    public void finishedRequestIsCommented() throws Exception {
        SpecialOrderDetailActivity detail = detail("DZ9003");
        detail.findViewById(R.id.comment_btn).performClick();
        CommentActivity comment = next(detail, CommentActivity.class);
        // Submitting with no text is refused first; the rating is still unset at this point.
        comment.findViewById(R.id.button).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(5);
        ((EditText) comment.findViewById(R.id.editText1)).setText("司机准时，车很干净");
        comment.findViewById(R.id.button).performClick();
        ServerRule.await(comment::isFinishing);

        // After the detail reloads it shows the saved text and five stars, and the comment button
        // is GONE once a comment exists.
        detail = detail("DZ9003");
        assertEquals("司机准时，车很干净", text(detail, R.id.comment_content));
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.ratingBar1)).getRating(), 0f);
        assertEquals(View.GONE, detail.findViewById(R.id.comment_btn).getVisibility());
    }

    /** Job 3: the car list needs no login, pages by ten, and opens a car's page. */
    @Test
    public void carListPagesAndOpensACar() throws Exception {
        // The car list opens without a login, unlike the booking and request entries.
        SpecialListActivity cars = start(SpecialListActivity.class, click(main, R.id.specialcar_gridlist, 2));
        AdapterView<?> rows = cars.findViewById(R.id.xListView);
        // The first load fills 12 rows; clicking the final row loads more, and the count rises to
        // 14.
        ServerRule.await(() -> rows(rows) == 12);
        row(rows, rows(rows) - 1).performClick();
        ServerRule.await(() -> rows(rows) == 14);
        // Row 3 opens car C03's page, whose URL carries that car id.
        rows.performItemClick(null, 3, 3);
        MyLifeWebViewActivity car = next(cars, MyLifeWebViewActivity.class);
        assertEquals("http://dz.ridebooking.example/dzzcjson/carInfo.do?carId=C03",
                shadowOf((WebView) car.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Job 4: contact page, passenger notices and service bulletins open with their content. */
    @Test
    public void contactNoticesAndBulletinsOpen() throws Exception {
        // The contact entry opens a web page directly, with no list in between.
        MyLifeWebViewActivity contact = start(MyLifeWebViewActivity.class, click(main, R.id.specialcar_gridlist, 3));
        assertEquals("http://dz.transit-app.example/dzzcjson/contactUsInfo.do?",
                shadowOf((WebView) contact.findViewById(R.id.webview)).getLastLoadedUrl());

        NoticePassengersActivity notices = start(NoticePassengersActivity.class,
                click(main, R.id.specialcar_gridlist, 4));
        // The first notice title fills only after the notice list loads, and that title's layout
        // opens the notice detail.
        ServerRule.await(() -> text(notices, R.id.passengers_textview_first).length() > 0);
        notices.findViewById(R.id.first_layout).performClick();
        next(notices, NoticePassengersDetailActivity.class);

        ServiceBulletinsActivity bulletins = start(ServiceBulletinsActivity.class,
                click(main, R.id.specialcar_gridlist, 5));
        AdapterView<?> list = bulletins.findViewById(R.id.serice_bull_listview);
        // Bulletins are read from adapter position 0, and the tapped bulletin reaches its detail
        // screen as a serialized NoticeData extra.
        ServerRule.await(() -> rows(list) == 2);
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notice_title)).getText()
                .toString().contains("五一"));
        list.performItemClick(null, 0, 0);
        ServerBulletinsDetailActivity bulletin = next(bulletins, ServerBulletinsDetailActivity.class);
        assertEquals("五一期间专车预订提示", ((com.zt.publicmodule.core.model.NoticeData) bulletin.getIntent()
                .getSerializableExtra("notice")).getName());
    }
}
