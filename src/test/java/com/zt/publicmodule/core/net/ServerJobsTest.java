/*
 * Runs the app-info and ad-config requests against the local ServerRule server and checks what
 * they deliver. setUp must start the server, create SharePrefUtil and call NetApi.init, in that
 * order, before any request. Both tests fire asynchronously and poll with ServerRule.await. The
 * app-info test waits until its listener stores the answer, and the ad test waits until AdManager
 * has cached an AdResult in SharePrefUtil.
 */
package com.zt.publicmodule.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.adhub.AdManager;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.model.AppInfoResult;
import com.zt.publicmodule.core.util.SharePrefUtil;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** The two calls the start makes, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        ServerRule.start();
        app = RuntimeEnvironment.getApplication();
        new SharePrefUtil(app);
        NetApi.init(app);
    }

    @Test
    public void appInfoIsSavedForTheAgreementLinks() throws Exception {
        // A one-element array lets the anonymous listener hand back its answer, since captured
        // locals must be effectively final.
        final NetResponseResult[] got = new NetResponseResult[1];
        NetApi.getAPPInfo(app, SharePrefUtil.getAppKey(), Constant.CITY_CODE, new NetResponseListener(app, true) {
            @Override
            protected void onSuccess(NetResponseResult response) {
                got[0] = response;
            }

            @Override
            protected void onFailure(Throwable throwable, String error) {
                // Throwing here surfaces the error text and cause of a failed request instead of
                // leaving got[0] unset.
                throw new AssertionError(error, throwable);
            }
        });
        ServerRule.await(() -> got[0] != null);
        // The raw JSON is parsed again with Gson into AppInfoResult to reach the typed list of
        // entries.
        AppInfoResult info = new Gson().fromJson(got[0].getJsonStr(), AppInfoResult.class);
        assertEquals(2, info.getData().size());
        assertEquals("3", info.getData().get(0).getInfoType());
    }

    @Test
    public void adConfigIsCachedForTheAdViews() throws Exception {
        new AdManager().initConfig(app);
        // initConfig returns before the answer arrives, so the test waits until the cached
        // AdResult appears in SharePrefUtil.
        ServerRule.await(() -> SharePrefUtil.getAppAd() != null);
        AdResult ads = SharePrefUtil.getAppAd();
        assertEquals("start", ads.getNormal().get(0).getCode());
        assertEquals("a1", ads.getNormal().get(0).getAd().get(0).getId());
        assertNotNull(ads.getAd().get(0).getPic());
    }
}
