/*
 * Drives the lucky-draw screens through Robolectric. Each test first launches through
 * LuckyNewYearLaunchManager from a bare host activity, which yields the MainActivity intent. It
 * then builds each later screen from the intent the previous screen started, and waits with
 * ServerRule.await until server answers reach the views. The tests cover a wheel turn and its
 * record, a mall exchange refused for lack of points, and the address picker shown with a province
 * already chosen.
 */
package com.yd.task.lucky.newyear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.YdTestSupport;
import com.yd.task.lucky.newyear.module.dialog.LuckyDialogFragment;
import com.yd.task.lucky.newyear.module.main.activity.MainActivity;
import com.yd.task.lucky.newyear.module.mall.activity.MallActivity;
import com.yd.task.lucky.newyear.module.mall.activity.MallDetailActivity;
import com.yd.task.lucky.newyear.module.order.dialog.AddressDialogFragment;
import com.yd.task.lucky.newyear.module.order.pojo.AddressPoJo;
import com.yd.task.lucky.newyear.module.record.activity.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import server.TaskService;

@RunWith(RobolectricTestRunner.class)
public class LuckyNewYearTest {

    /**
     * A plain activity that only serves as the context the launch starts from; its shadow records
     * the intent the launch starts.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        YdTestSupport.useStandIn();
        // Built after the setup call above, so that call is in place before any activity exists.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Launches with a fixed nickname, app id and the given vuid, then takes the started intent and
     * checks that it targets MainActivity. The mall test ignores the returned intent and calls
     * this only for the launch itself.
     */
    private Intent launch(String vuid) {
        new LuckyNewYearLaunchManager.Builder().setNickname("小王").build().launch(host, "whgj-android", vuid);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A turn of the wheel uses one chance and shows the prize the server drew. */
    @Test
    public void wheelTurnShowsThePrizeFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch("user-wheel")).setup().get();
        // Waits for the tip to show 10 chances first, so each later count has a known start: 10,
        // then 9 after the first turn, then 8 after the second.
        ServerRule.await(() -> "剩余10次".contentEquals(main.luckyTipsTextView().getText()));

        // Sets the prize the server draws next; "p4" is expected to show as 50 points.
        TaskService.nextPrize("p4");
        main.luckyBtnRelativeLayout().performClick();
        // The prize dialog counts only once its view exists, as dialog() requires.
        ServerRule.await(() -> dialog(main) != null);
        assertEquals("剩余9次", main.luckyTipsTextView().getText().toString());
        String shown = YdTestSupport.texts(dialog(main).getView());
        assertTrue(shown, shown.contains("恭喜获得50积分"));

        Thread.sleep(1000); // the wheel takes no second turn within a second
        TaskService.nextPrize("p8");
        main.luckyBtnRelativeLayout().performClick();
        ServerRule.await(() -> "剩余8次".contentEquals(main.luckyTipsTextView().getText()));
        // The record screen is built from the intent the main screen started when the record text
        // was tapped.
        main.recordTextView().performClick();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The rate text filling in shows the record answer has arrived, so the money text is read
        // only after that.
        ServerRule.await(() -> record.rateTextView().getText().length() > 0);
        assertEquals("1", record.moneyTextView().getText().toString()); // the 1元 prize, shown before 元
    }

    /** Exchanging a mall item that costs more points than the user has shows the server's message and keeps the points. */
    @Test
    public void mallExchangeWithTooFewPointsShowsTheMessage() throws Exception {
        launch("user-mall");
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        RecyclerView list = mall.listRecyclerView();
        // The list is ready once the server's three items are in the adapter.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("200", mall.coinsTextView().getText().toString());
        // A RecyclerView creates no view holders before measure and layout, so
        // findViewHolderForAdapterPosition would return null without these two calls. measure(0,
        // 0) passes UNSPECIFIED specs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detailIntent = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        MallDetailActivity detail = Robolectric.buildActivity(MallDetailActivity.class, detailIntent).setup().get();
        // The submit button becomes enabled only once the item detail has loaded.
        ServerRule.await(() -> detail.submitButton().isEnabled());
        assertEquals("爱奇艺月卡", detail.nameTextView().getText().toString());
        detail.submitButton().performClick();
        ServerRule.await(() -> ShadowToast.getLatestToast() != null);
        // The user has 200 points and is 1300 short, so the item at position 1 costs 200 + 1300 =
        // 1500 points.
        assertEquals("积分不足，还差1300积分", ShadowToast.getTextOfLatestToast());
    }

    /** The address picker brought back with a province chosen (as after a rotation) offers that province's counties. */
    @Test
    public void restoredAddressPickerOffersTheChosenProvincesCounties() throws Exception {
        FragmentActivity order = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddressPoJo address = new AddressPoJo().parseData("[{\"name\": \"湖北省\", \"values\": [{\"name\": \"武汉市\", \"values\": [\"江汉区\"]}]},"
                + " {\"name\": \"北京市\", \"values\": [{\"name\": \"北京市\", \"values\": [\"东城区\"]}]}]");
        // Marks the second province as chosen before the dialog is shown, as restored state would,
        // so the city list should offer that province's cities.
        address.provincePoJos.get(1).isSelected = true;
        String[] picked = new String[1];
        AddressDialogFragment picker = new AddressDialogFragment();
        // The callback stores the joined choice in a one-slot array, because the lambda cannot
        // assign a local variable.
        picker.setOnDismiss(chosen -> picked[0] = chosen);
        picker.showDialog(order.getSupportFragmentManager(), address);
        // Runs pending main-looper work so the dialog's fragment transaction commits and
        // getDialog() is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        View root = picker.getDialog().getWindow().getDecorView();
        RecyclerView cities = root.findViewById(R.id.city_rv);
        // The city list needs a layout pass before it has holders. The county list fills only
        // after the city tap, so it needs a second pass.
        layOut(root);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView counties = root.findViewById(R.id.county_rv);
        layOut(root);
        counties.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Province, city and county are joined by single spaces, so the second province gives its
        // one city and that city's one county.
        assertEquals("北京市 北京市 东城区", picked[0]);
    }

    /**
     * Lays the tree out at a fixed 1080x1920 with EXACTLY specs, so every RecyclerView in it
     * creates holders for its visible rows.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the first LuckyDialogFragment whose view has been created, or null. A fragment that
     * is added but has no view yet does not count.
     */
    private static LuckyDialogFragment dialog(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LuckyDialogFragment && fragment.getView() != null) {
                return (LuckyDialogFragment) fragment;
            }
        }
        return null;
    }
}
