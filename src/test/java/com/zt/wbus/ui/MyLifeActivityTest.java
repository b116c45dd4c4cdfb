/*
 * Robolectric tests for the my-life feature, run through its screens. The first starts ServerRule,
 * walks from the main screen's user tab to the my-life list and waits for the list to fill. It
 * then checks that a divider row opens nothing and that a service row opens a web page with that
 * service's title and link. The second builds a service record by hand and opens the page with it
 * directly, checking that the stored position is added to the link.
 */
package com.zt.wbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.pelbevo.wbus.ui.MainActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.AccessCooperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** My life: the grouped service list from the "我" tab, and a service's page with its parameters. */
@RunWith(RobolectricTestRunner.class)
public class MyLifeActivityTest {

    @Test
    public void openAServicePage() throws Exception {
        ServerRule.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<RadioGroup>findViewById(R.id.main_tab_group).check(R.id.main_tab_user);
        main.findViewById(R.id.mylife).performClick();
        // Robolectric does not launch the next screen itself, so the intent captured from the main
        // screen's click is used to build the list activity.
        MyLifeActivity life = Robolectric.buildActivity(MyLifeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = life.findViewById(R.id.mylife_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 5); // two groups, each under its divider row

        // The row at position 0 is a divider, so clicking it must start no activity. The row at
        // position 2 is a service row.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(life).getNextStartedActivity());
        list.performItemClick(null, 2, 0);
        MyLifeWebViewActivity page = Robolectric.buildActivity(MyLifeWebViewActivity.class,
                shadowOf(life).getNextStartedActivity()).setup().get();
        assertEquals("加油站", page.<TextView>findViewById(R.id.titleText).getText().toString());
        String url = shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the prefix is compared, so any value after deviceId= passes.
        assertTrue(url, url.startsWith("http://life.citytransit.example/gas.html?from=wbus&deviceId="));
    }

    /** A service that asks for the position loads with the app's last fix. */
    @Test
    public void servicePageGetsThePosition() {
        // These static fields hold the position the page reads; jingdu carries the longitude and
        // weidu the latitude.
        Constant.jingdu = 114.305;
        Constant.weidu = 30.593;
        AccessCooperate access = new AccessCooperate();
        access.setName("附近停车");
        access.setLink("http://life.citytransit.example/park.html?from=wbus");
        // The expected URL shows lat taking weidu (30.593) and lng taking jingdu (114.305),
        // appended in this order after the link's existing query.
        access.setParam("1=lat,2=lng");
        MyLifeWebViewActivity page = Robolectric.buildActivity(MyLifeWebViewActivity.class,
                new Intent().putExtra("access", access)).setup().get();
        assertEquals("http://life.citytransit.example/park.html?from=wbus&lat=30.593&lng=114.305",
                shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
