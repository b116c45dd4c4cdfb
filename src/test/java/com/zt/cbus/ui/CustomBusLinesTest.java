/*
 * Covers the custom-bus line flow opened from the 定制公交 grid: login gating, the three schedule
 * tabs, a line's detail, and booking two passengers through to the unpaid order list. Each screen
 * is built by CustomBusTab.start from the intent the previous screen started. CustomBusTab.await
 * polls until server answers land. serve() runs before each test, so data and login start reset,
 * and tests that need a user call login() themselves.
 */
package com.zt.cbus.ui;

import static com.zt.cbus.ui.CustomBusTab.PHONE;
import static com.zt.cbus.ui.CustomBusTab.await;
import static com.zt.cbus.ui.CustomBusTab.click;
import static com.zt.cbus.ui.CustomBusTab.next;
import static com.zt.cbus.ui.CustomBusTab.open;
import static com.zt.cbus.ui.CustomBusTab.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.maps.MapView;
import com.zt.cbus.R;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.OpenLineItemBean;
import com.zt.wbus.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CustomBusLinesTest {

    @Before
    public void setUp() throws Exception {
        CustomBusTab.serve();
    }

    /** 预订 and 我的订单 need a login: without one they open the login with flag dz_login. */
    @Test
    public void bookingAndOrdersAskForLogin() {
        // Grid positions 0 and 1 are 预订 and 我的订单. Each open() builds a fresh main screen and takes
        // its started intent.
        for (int position : new int[] {0, 1}) {
            Intent login = open(position);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("dz_login", login.getStringExtra("flag"));
        }
    }

    /** Job 1: the three tabs list their lines under catalog rows; a line row opens its detail, a catalog row can't be tapped. */
    @Test
    public void scheduleTabsListLinesUnderTheirCatalogs() throws Exception {
        CustomBusTab.login();
        ScheduleListActivity schedules = start(ScheduleListActivity.class, open(0));
        ((ViewPager) schedules.findViewById(R.id.viewpager)).setCurrentItem(2);
        // rows() returns 0 until a tab's fragment and adapter exist, so this can poll before they
        // are created.
        await(() -> rows(schedules, 0) > 0 && rows(schedules, 1) > 0 && rows(schedules, 2) > 0);

        ListView opened = list(schedules, 0);
        // Rows alternate catalog and line: row 0 is a catalog and reports itself disabled, and row
        // 1 is that catalog's line.
        assertEquals("2 catalogs with a line each", 4, opened.getCount());
        assertFalse(opened.getAdapter().isEnabled(0));
        click(opened, 1);
        // The chosen line reaches the detail screen as the serializable "user" extra.
        OpenLineItemBean line = (OpenLineItemBean) next(schedules).getSerializableExtra("user");
        assertEquals("汉口-光谷快线", line.getOpenedLineItemBean().getLineName());

        // Row 1 of the second tab is a line, and the intent it starts carries the NEW_LINE type.
        click(list(schedules, 1), 1);
        assertEquals(CustomizeConstant.LINETYPE.NEW_LINE.toString(), next(schedules).getStringExtra("type"));
        assertEquals(2, rows(schedules, 2));
    }

    /** Job 2: the line's stops go on the map; 下一步 asks the plan's bookable days and opens the calendar on them. */
    @Test
    public void lineDetailShowsStopsAndOpensItsBookableDays() throws Exception {
        CustomBusTab.login();
        CustomBusLineDetailActivity detail = lineDetail();
        assertEquals("07:20", ((TextView) detail.findViewById(R.id.lineCheckTime)).getText().toString());

        // Waits with peek, which leaves the intent in place, so next() below can still take it.
        detail.findViewById(R.id.next_button).performClick();
        await(() -> CustomBusTab.peek(detail) != null);
        Intent calendar = next(detail);
        assertEquals(LineDetailCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The expected first bookable day is the first weekday after today. For example, from a
        // Friday, Saturday and Sunday are skipped and Monday is expected.
        LocalDate first = LocalDate.now().plusDays(1);
        while (first.getDayOfWeek() == DayOfWeek.SATURDAY || first.getDayOfWeek() == DayOfWeek.SUNDAY) {
            first = first.plusDays(1);
        }
        assertEquals(first.toString(), calendar.getStringExtra("startDate"));
        assertEquals("1", calendar.getStringExtra("accessMode"));
        // goDate is a comma-separated list that begins with that first day.
        assertTrue(calendar.getStringExtra("goDate").startsWith(first + ","));
    }

    /** Job 3: two passengers on one day get the 结伴出行 discount; the order goes to the unpaid tab at its price. */
    @Test
    public void bookingTwoPassengersMakesAnUnpaidOrderAtTheDiscountedPrice() throws Exception {
        CustomBusTab.login();
        CustomBusLineDetailActivity detail = lineDetail();
        detail.findViewById(R.id.next_button).performClick();
        await(() -> CustomBusTab.peek(detail) != null);
        LineDetailCalendarActivity calendar = start(LineDetailCalendarActivity.class, next(detail));
        // The flipper's first child is the grid of days that is shown.
        GridView days = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        // Starts at cell 7 and stops at the first cell whose go view has a click listener, since
        // callOnClick returns false when none is set. The count bound ends the loop if no cell has
        // one.
        for (int i = 7; i < days.getAdapter().getCount() && !days.getAdapter().getView(i, null, days)
                .findViewById(R.id.go).callOnClick(); i++) {
            // taps the first bookable day
        }
        // Lets work posted by the tap run before the calendar is confirmed.
        CustomBusTab.idle();
        calendar.findViewById(R.id.line_detail_calendar_ok).performClick();

        CustomPassengerInfosActivity passengers = start(CustomPassengerInfosActivity.class, next(calendar));
        // Row 0 is prefilled with the logged-in user's phone; add_btn appends row 1 for the second
        // passenger.
        passengers.findViewById(R.id.add_btn).performClick();
        ViewGroup rows = passengers.findViewById(R.id.order_flash_view);
        assertEquals(PHONE, ((TextView) rows.getChildAt(0).findViewById(R.id.order_phone_edit1)).getText().toString());
        ((TextView) rows.getChildAt(1).findViewById(R.id.order_name_edit1)).setText("李四");
        ((TextView) rows.getChildAt(1).findViewById(R.id.order_phone_edit1)).setText("13900000000");
        // The form is measured and laid out before the submit tap.
        CustomBusTab.layout(passengers);
        passengers.findViewById(R.id.order_sub_btn).performClick();

        CommonOrderDetailActivity confirm = start(CommonOrderDetailActivity.class, next(passengers));
        TextView discount = confirm.findViewById(R.id.sub_order_discount_value);
        await(() -> discount.getText().length() > 0);
        // The discount works out as 16.0 × 0.95 = 15.2, the price the new unpaid row is expected
        // to show.
        assertEquals("9.5折", discount.getText().toString());
        assertEquals("16.0元", ((TextView) confirm.findViewById(R.id.sub_order_totalprice)).getText().toString());
        confirm.findViewById(R.id.sub_btn).performClick();
        await(() -> CustomBusTab.peek(confirm) != null);

        MyOrderActivity orders = start(MyOrderActivity.class, next(confirm));
        CustomBusTab.layout(orders);
        // The unpaid tab should then hold the demo user's existing unpaid order plus the new one,
        // with the new one at position 1.
        ListView unpaid = MyOrdersTest.list(orders, WaitPayOrderFragment.class);
        await(() -> unpaid.getAdapter() != null && unpaid.getCount() == 2);
        assertEquals("金额：15.2", ((TextView) unpaid.getAdapter().getView(1, null, unpaid)
                .findViewById(R.id.openedline_price)).getText().toString());
    }

    /** The line list's first line (汉口-光谷快线) opened in its detail screen. */
    private static CustomBusLineDetailActivity lineDetail() throws Exception {
        // Opens grid entry 0 and taps row 1 of the first tab, which is the first line under the
        // first catalog.
        ScheduleListActivity schedules = start(ScheduleListActivity.class, open(0));
        await(() -> rows(schedules, 0) > 0);
        click(list(schedules, 0), 1);
        CustomBusLineDetailActivity detail = start(CustomBusLineDetailActivity.class, next(schedules));
        // The detail counts as loaded when four markers, the line's stops, are on the map.
        await(() -> ((MapView) detail.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size() == 4);
        return detail;
    }

    /**
     * Maps a tab index to its fragment class: 0 ScheduleListFragment, 1 FutureLineListFragment,
     * any other WorkerLineListFragment. Returns null while that fragment has no view.
     */
    static ListView list(ScheduleListActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            boolean match = tab == 0 ? f instanceof ScheduleListFragment
                    : tab == 1 ? f instanceof FutureLineListFragment : f instanceof WorkerLineListFragment;
            if (match && f.getView() != null) {
                return f.getView().findViewById(R.id.line_book_listview);
            }
        }
        return null;
    }

    static int rows(ScheduleListActivity activity, int tab) {
        ListView list = list(activity, tab);
        // Treats a missing list or adapter as empty, so the count is 0 until the tab has loaded.
        return list == null || list.getAdapter() == null ? 0 : list.getCount();
    }
}
