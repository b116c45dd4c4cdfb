/*
 * Checks how NetRequest builds its body. A two-dimensional array of name-value pairs becomes a
 * URL-encoded form with version and platform fields added, while a JSONObject is sent as its plain
 * text. The listener is never called, since only getBody and getBodyContentType are used and
 * nothing is sent.
 */
package com.zt.publicmodule.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;

import com.zt.publicmodule.core.util.SharePrefUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private final NetResponseListener listener = new NetResponseListener(null, true) {
        @Override
        protected void onSuccess(NetResponseResult response) {
        }
    };

    @Before
    public void setUp() {
        // Only the constructor's effect matters here; the instance itself is not kept.
        new SharePrefUtil(RuntimeEnvironment.getApplication());
    }

    @Test
    public void formRequestSendsParamsWithVersionAndPlatform() throws AuthFailureError {
        NetRequest request = new NetRequest("http://bus.example/x.do",
                new String[][]{{"stopName", "光谷广场"}, {"platformType", "9"}}, listener);
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        assertTrue(request.getBodyContentType().startsWith("application/x-www-form-urlencoded"));
        // The stop name must arrive as its UTF-8 bytes, percent-encoded.
        assertTrue(body, body.contains("stopName=%E5%85%89%E8%B0%B7%E5%B9%BF%E5%9C%BA"));
        // The caller passed platformType "9", yet the body carries 1, so the request's own value
        // wins over the caller's.
        assertTrue(body, body.contains("platformType=1"));
        assertTrue(body, body.contains("v="));
    }

    @Test
    public void jsonRequestSendsTheJsonAsText() throws Exception {
        NetRequest request = new NetRequest("http://bus.example/x.do", new JSONObject().put("lineId", "7"), listener);
        assertEquals("{\"lineId\":\"7\"}", new String(request.getBody(), StandardCharsets.UTF_8));
        assertTrue(request.getBodyContentType().startsWith("text/plain"));
    }
}
