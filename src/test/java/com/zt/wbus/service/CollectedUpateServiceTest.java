/*
 * Runs the favourite sync services against the test server. signedInWithFavourite starts the
 * server, empties the local favourites table, signs in a phone and stores one favourite. Each test
 * then starts a service and polls BusService.collectCount for that phone until the server holds
 * the expected number. Every test uses its own phone number, so one test's server-side count never
 * meets another's.
 */
package com.zt.wbus.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BusService;
import server.ServerRule;

/** A signed-in user's favourites reach the user server (/quser/web/) and leave it again. */
@RunWith(RobolectricTestRunner.class)
public class CollectedUpateServiceTest {

    @Test
    public void queriedFavouriteIsSentAndADeletedOneIsRemoved() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // Here the owner is the signed-in phone, so the favourite counts as the user's.
        BusLineCollected collected = signedInWithFavourite(helper, "13900000004", "13900000004");
        BusLine line = new BusLine();
        line.setLineId("1101");
        line.setLineName("1路");

        // as BusUtil.queryCollected starts it after opening a favourite
        Robolectric.buildService(CollectedUpateService.class,
                new Intent().putExtra("line", line).putExtra("stopName", "武汉关")).create().startCommand(0, 1);
        ServerRule.await(() -> BusService.collectCount("13900000004") == 1);

        // Marking the row both deleted and uploaded is what LoadService acts on: the server count
        // returns to 0 and the local row leaves the page query.
        collected.setIsDeleted(1);
        collected.setUpload(1);
        BusLineCollectedDB.updateBusLineCollect(helper, collected);
        Robolectric.buildService(LoadService.class, new Intent()).create().startCommand(0, 1);
        ServerRule.await(() -> BusService.collectCount("13900000004") == 0);
        // 218 is the city code the favourite was stored under; the phone argument is passed as "".
        ServerRule.await(() -> BusLineCollectedDB.queryLineCollectedPage(helper, "", "218", 0, 0).isEmpty());
    }

    /** A favourite kept only on the phone is uploaded by LoadService and then counts as uploaded. */
    @Test
    public void favouriteNotYetUploadedIsSent() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        signedInWithFavourite(helper, "13900000005", "13900000005");
        Robolectric.buildService(LoadService.class, new Intent()).create().startCommand(0, 1);
        ServerRule.await(() -> BusService.collectCount("13900000005") == 1);
        // The not-uploaded query turning empty shows the row was marked uploaded after it was
        // sent.
        ServerRule.await(() -> BusLineCollectedDB.queryNotUploadCollected(helper, "13900000005", "218").isEmpty());
    }

    /** After registering, the guest's favourites are copied to the new user and sent to the server. */
    @Test
    public void guestFavouritesGoToTheRegisteredUser() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // The favourite is stored under owner "0" while 13900000006 is signed in, so the only way
        // for it to reach that phone's server count is the move after registering.
        signedInWithFavourite(helper, "13900000006", "0");
        Robolectric.buildService(GetDataService.class, new Intent()).create()
                .withIntent(new Intent().putExtra("flag", "resgiter")).startCommand(0, 1);
        ServerRule.await(() -> BusService.collectCount("13900000006") == 1);
    }

    /** Signs in {@code phone} and stores one favourite (1路 at 武汉关) under {@code owner}; returns it. */
    private static BusLineCollected signedInWithFavourite(DatabaseHelper helper, String phone, String owner) throws Exception {
        ServerRule.start();
        // Clears every stored favourite so rows left by an earlier test add nothing to the counts.
        helper.getWritableDatabase().delete("buslinecollected", null, null);
        User user = new User();
        user.setPhone(phone);
        new SettingPreference(helper).setUser(user);
        BusLineCollected collected = new BusLineCollected();
        collected.setLineId("1101");
        collected.setStopId("A04");
        collected.setCurrentStopName("武汉关");
        collected.setCityCode("218");
        collected.setPhone(owner);
        collected.setQueryTimes(1);
        BusLineCollectedDB.addBusLineCollected(helper, collected);
        return collected;
    }
}
