/*
 * Covers the login screen's local check and the favourites download that a login triggers. An
 * empty phone is refused with a toast and no login state. Then a favourite is stored on the test
 * server for a phone, and that phone logs in. The GetDataService the login starts is run by hand,
 * so the favourite lands in the local table and shows on the main screen's favourites tab. The
 * line sync runs first and the local table is emptied, so the counts see only the downloaded row.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.adapter.BusCollectedAdapter;
import com.zt.wbus.service.GetDataService;
import com.zt.wbus.service.SyncServiceTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BusService;
import server.ServerRule;

/** The login screen refuses an empty phone before asking the user centre; a login brings down the phone's favourites. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        UserCentre.start();
        LoginActivity login = UserCentre.type(new Intent(), "", "123456");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The refused attempt leaves the stored login state false.
        assertFalse(WbusPreferences.getInstance().getLoginState());

        // a favourite the server holds for a phone comes down when that phone logs in and shows on 收藏路线
        DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        SyncServiceTest.sync(); // the home tab's line sync: the favourite's line is looked up locally
        helper.getWritableDatabase().delete("buslinecollected", null, null);
        // Puts the favourite on the server through the app's own NetApi call. The listener does
        // nothing, and the wait below watches the server's count instead.
        NetApi.addCollect(login, new JSONObject().put("data", new JSONArray().put(new JSONObject().put("phone", "13800000001")
                .put("lineId", "1101").put("stopId", "A04").put("stopName", "武汉关").put("cityCode", "218"))),
                new NetResponseListener(login, true) {
                    @Override
                    protected void onSuccess(NetResponseResult result) {
                    }
                });
        ServerRule.await(() -> BusService.collectCount("13800000001") == 1);
        LoginActivity loggedIn = UserCentre.logIn(new Intent(), "13800000001", "123456");
        // Robolectric only records a started service, so it is built and started by hand with the
        // same intent the login used.
        Intent start = ServerRule.nextStartedService(loggedIn, GetDataService.class);
        assertNotNull("login starts no GetDataService", start);
        assertEquals("login", start.getStringExtra("flag"));
        Robolectric.buildService(GetDataService.class, start).create().startCommand(0, 1);
        // 218 is the city code sent with the favourite, and the local count is kept per phone and
        // city.
        ServerRule.await(() -> BusLineCollectedDB.queryCollectedCount(helper, "13800000001", "218") == 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // The list wraps its adapter with header and footer views, so the BusCollectedAdapter is
        // unwrapped to read its rows.
        BusCollectedAdapter favourites = (BusCollectedAdapter) ((HeaderViewListAdapter) ((ListView) main
                .findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter();
        ServerRule.await(() -> favourites.getCount() == 1);
        assertEquals("1101", favourites.getList().get(0).getLineId());
    }
}
