/*
 * Covers the car list and the add-car screen: listing, a plate check before adding, a refresh on
 * return, deleting, and adding a new-energy car by changing the pager's page. Both screens are
 * built with no intent and use the user id stored in WbusPreferences.
 */
package com.zt.wbus.ui.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ParkingService;
import server.ServerRule;

/** As ParkingDetailActivity opens it (see ParkingDetailActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ParkingMyCarActivityTest {

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        ParkingService.reset();
        WbusPreferences.getInstance().setUSERID("u1");
    }

    /** Lists the cars; an empty plate is refused on the spot; an added car is listed on return; its 删除 button deletes it. */
    @Test
    public void addsListsAndDeletesCars() throws Exception {
        ActivityController<ParkingMyCarActivity> controller = Robolectric.buildActivity(ParkingMyCarActivity.class).setup();
        ParkingMyCarActivity cars = controller.get();
        ListView list = cars.findViewById(R.id.car_list);
        ServerRule.await(() -> list.getAdapter() != null);
        // u1 starts with one car.
        assertEquals(1, list.getAdapter().getCount());

        cars.findViewById(R.id.add_car).performClick();
        Intent next = shadowOf(cars).getNextStartedActivity();
        ParkingAddCarActivity add = Robolectric.buildActivity(ParkingAddCarActivity.class, next).setup().get();
        // An empty plate is checked on the screen: the toast shows at once and the screen stays
        // open.
        add.findViewById(R.id.add_car).performClick();
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.edittext)).setText("鄂B54321");
        add.findViewById(R.id.add_car).performClick();
        ServerRule.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Pause and resume reload the list, as on return from the add screen, so the count rises
        // to 2.
        controller.pause().resume();
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // The second row is the added car; its delete button removes it, and the list reloads to
        // one.
        list.getAdapter().getView(1, null, list).findViewById(R.id.deleteCar).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
    }

    /** Swiping to the "新能源" page, not tapping its title, adds the car as a new-energy car. */
    @Test
    public void swipedNewEnergyTabAddsANewEnergyCar() throws Exception {
        ParkingAddCarActivity add = Robolectric.buildActivity(ParkingAddCarActivity.class).setup().get();
        ((ViewPager) add.findViewById(R.id.my_appointment_pager)).setCurrentItem(1);
        ((EditText) add.findViewById(R.id.edittext)).setText("鄂BD12345");
        add.findViewById(R.id.add_car).performClick();
        ServerRule.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
