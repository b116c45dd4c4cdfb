/*
 * Drives the route-plan page the way a user reaches it. setUp clicks through WelcomeActivity and
 * GuideActivity into MainActivity, takes the home fragment's xListView and taps "路线规划". Row 0 of
 * that list holds the start and end fields. plan() and pick() fill them by building
 * SearchPoiActivity from the intent the page started, tapping a result row and handing the result
 * back through receiveResult. The list's wrapped LinePlanAdapter then holds either BusPath plans
 * or saved trips, and the tests wait on its contents through ServerRule.await.
 */
package com.zt.wbus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.BusPath;
import com.pelbevo.wbus.ui.GuideActivity;
import com.pelbevo.wbus.ui.MainActivity;
import com.pelbevo.wbus.ui.WelcomeActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.wbus.R;
import com.zt.wbus.adapter.LinePlanAdapter;
import com.zt.wbus.ui.SearchPoiActivity;
import com.zt.wbus.ui.TransPlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The home tab's route-plan page: places picked with SearchPoiActivity, plans from the stand-in's lines. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {

    /**
     * Both fields are set in setUp and shared by every helper. list is the home tab's ListView,
     * whose adapter is a HeaderViewListAdapter that wraps LinePlanAdapter.
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        // Constant's position fields are static, so they are set to 0 here rather than left at
        // whatever an earlier step stored.
        Constant.weidu = 0;
        Constant.jingdu = 0;
        // from the app's start: welcome, the guide's start button, the main screen's home tab
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(com.pelbevo.wbus.R.id.start).performClick();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        guide.findViewById(com.pelbevo.wbus.R.id.guide_start).performClick();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // The fragment at index 0 is taken as the home tab, which holds the route-plan list and
        // the page labels that click() searches for.
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        list = home.findViewById(R.id.xListView);
        click(home, "路线规划");
    }

    /** Job 1: the start field opens the place search; its pick comes back with 1003 and shows as the start. */
    @Test
    public void pickedStartShowsOnThePage() throws Exception {
        row(0).findViewById(R.id.upline_stopName_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The start field tells the search which field it serves through titleFlag "0".
        assertEquals("0", started.intent.getStringExtra("titleFlag"));
        SearchPoiActivity search = pick(started.intent, "汉口", "汉口火车站");
        assertEquals(1003, shadowOf(search).getResultCode());
        assertEquals("汉口火车站", shadowOf(search).getResultIntent().getStringExtra("start"));
        // Delivers the search's result to the page as the reply to started.intent. row(0) is then
        // read again to see the new start.
        shadowOf(main).receiveResult(started.intent, 1003, shadowOf(search).getResultIntent());
        assertEquals("汉口火车站", text(row(0), R.id.upline_stopName_tv));
    }

    /** Job 2: two places on 1路 give a plan riding 1路; tapping it opens its steps, drawn on the map. */
    @Test
    public void planRidesTheJoiningLineAndOpensItsSteps() throws Exception {
        plan("汉口火车站", "中山公园");
        // Plans arrive asynchronously; until the reply is handled, item 0 is not a BusPath.
        ServerRule.await(() -> plans().getItem(0) instanceof BusPath);
        assertTrue(text(row(0), R.id.discribleView).contains("1路"));

        // Drops the activities started earlier, so getNextStartedActivity returns the one opened
        // by the item click.
        shadowOf(main).clearNextStartedActivities();
        // ListView positions count header rows first, so position getHeaderViewsCount() is the
        // first plan.
        list.performItemClick(row(0), list.getHeaderViewsCount(), 0);
        Intent steps = shadowOf(main).getNextStartedActivity();
        assertEquals(TransPlanActivity.class.getName(), steps.getComponent().getClassName());
        TransPlanActivity plan = Robolectric.buildActivity(TransPlanActivity.class, steps).setup().get();
        ListView detail = plan.findViewById(R.id.trans_listview);
        // Detail row 1 is the ride on 1路, and row 2 ends with the walk in metres to 中山公园.
        assertEquals("乘坐1路到达中山公园", text(detail.getAdapter().getView(1, null, detail), R.id.discrible_text));
        assertTrue(text(detail.getAdapter().getView(2, null, detail), R.id.discrible_text).endsWith("米到达中山公园"));
        StringBuilder marks = new StringBuilder();
        for (Marker mark : ((MapView) plan.findViewById(R.id.mapView)).getMap().getMapScreenMarkers()) {
            marks.append(mark.getTitle()).append(' ');
        }
        // Marker titles are joined in the order getMapScreenMarkers returns them, each followed by
        // a space, so the expected text ends with a space: 起点, the two stop names, then 终点.
        assertEquals("起点 汉口火车站 中山公园 终点 ", marks.toString());
    }

    /** No line joins 武昌火车站 to 汉口火车站: the page shows its own "no plan" message. */
    @Test
    public void noJoiningLineShowsTheNoPlanMessage() throws Exception {
        plan("武昌火车站", "汉口火车站");
        // The page reports a missing plan with this toast, and waiting for it shows the reply has
        // been handled.
        ServerRule.await(() -> "查询起点终点距离过短，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 must hold no item at all, so no BusPath was listed.
        assertNull("no plan is listed", plans().getItem(0));
    }

    /** A planned trip is kept and listed when the page opens again; tapping it plans it again. */
    @Test
    public void plannedTripComesBackAsHistory() throws Exception {
        plan("汉口火车站", "中山公园");
        ServerRule.await(() -> plans().getItem(0) instanceof BusPath);
        // Switching to "附近站点" and back to "路线规划" reopens the page. The home fragment's view is
        // looked up again for each click.
        click(main.getSupportFragmentManager().getFragments().get(0).getView(), "附近站点");
        click(main.getSupportFragmentManager().getFragments().get(0).getView(), "路线规划");
        assertTrue(plans().isHistory());
        assertEquals("汉口火车站", text(row(0), R.id.histroy_start));
        assertEquals("中山公园", text(row(0), R.id.histroy_end));

        // Tapping a history row plans that trip again: item 0 becomes a BusPath, and the adapter's
        // end name is the saved trip's end.
        list.performItemClick(row(0), list.getHeaderViewsCount(), 0);
        ServerRule.await(() -> plans().getItem(0) instanceof BusPath);
        assertEquals("中山公园", plans().getEndName());
    }

    /** Picks the start and the end through the page's two fields. */
    private void plan(String from, String to) throws Exception {
        // Index i pairs each field with its name: 0 is the start field, 1 is the end field.
        int[] fields = {R.id.upline_stopName_tv, R.id.downline_stopName_tv};
        String[] names = {from, to};
        for (int i = 0; i < 2; i++) {
            row(0).findViewById(fields[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            // Here the keyword and the tapped row's title are the same name, unlike in
            // pickedStartShowsOnThePage.
            SearchPoiActivity search = pick(started.intent, names[i], names[i]);
            // The result code and intent are read from the search activity itself, so the page
            // gets exactly what the search set, which is 1003 for the start field.
            shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(),
                    shadowOf(search).getResultIntent());
        }
    }

    /** Opens the place search with the caller's intent, types the keyword and taps the row titled title. */
    public static SearchPoiActivity pick(Intent intent, String keyword, String title) throws Exception {
        SearchPoiActivity search = Robolectric.buildActivity(SearchPoiActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_poi_edit)).setText(keyword);
        ListView pois = search.findViewById(R.id.search_poi_list);
        // A one-element array lets the lambda record the found index. It stays -1 only if await
        // never sees the title.
        int[] at = {-1};
        // Retried until the results for the typed keyword include a row whose bus_search_name
        // equals title. Rows are built with getView(i, null, pois), so they need not be on screen.
        ServerRule.await(() -> {
            for (int i = 0; i < pois.getAdapter().getCount(); i++) {
                if (title.equals(text(pois.getAdapter().getView(i, null, pois), R.id.bus_search_name))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // No row view is passed; the found index serves as both position and id.
        pois.performItemClick(null, at[0], at[0]);
        // A pick finishes the search activity, and callers read its result code and intent
        // afterwards.
        assertTrue(search.isFinishing());
        return search;
    }

    private LinePlanAdapter plans() {
        // Unwraps the header adapter, so item indexes here are LinePlanAdapter's own and don't
        // count header rows.
        return (LinePlanAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row view the list shows for adapter row i. */
    private View row(int i) {
        // Runs pending main-looper work first, so a click's effects and the layout are applied
        // before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only laid-out children from the first visible one, so adapter row i is
        // child header count + i - getFirstVisiblePosition(). For example, 1 header, row 0 and
        // first visible 0 give child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
        assertNotNull("row " + i + " is shown", row);
        return row;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks the first shown text view with this text. */
    static void click(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A hidden or gone view is skipped along with its whole subtree, so a label on a page that
        // isn't shown is never clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth-first: this view is checked before its children, and children are
        // tried in index order, so the first shown match in that order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
