/*
 * Starts the test server and waits until the app's stored ad config holds its two normal groups.
 * It then opens HomeAdDialog on a bare activity, where initData has to show the dialog with one
 * pager page for the single homePop ad.
 */
package com.zt.publicmodule.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HomeAdDialogTest {

    /** The home pop-up ad (code homePop, type 0) that the start fetched opens in the dialog, one page per ad. */
    @Test
    public void homePopAdShowsInItsDialog() throws Exception {
        ServerRule.start();
        // The ad config is fetched in the background after start, so the test polls until it is
        // stored before building the dialog.
        ServerRule.await(() -> SharePrefUtil.getAppAd() != null && SharePrefUtil.getAppAd().getNormal().size() == 2);
        HomeAdDialog dialog = new HomeAdDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.initData();
        assertTrue(dialog.isShowing());
        ViewPager pages = dialog.findViewById(R.id.home_ad_pager);
        assertEquals(1, pages.getAdapter().getCount());
    }
}
