/*
 * Checks NetResponseResult.getResponse on raw JSON. Success is resultCode "1" or errcode "0", and
 * data is offered as an array or an object according to its JSON type. Extra top-level fields go
 * to getDataExt, and a failure carries resultDes as its error.
 */
package com.zt.publicmodule.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetResponseResultTest {

    @Test
    public void successIsResultCodeOneOrErrcodeZero() throws JSONException {
        NetResponseResult ok = NetResponseResult.getResponse("{\"resultCode\":\"1\",\"data\":[1],\"total\":3}");
        assertTrue(ok.isSuccess());
        assertEquals(1, ok.getDataJSONArray().length());
        // data is an array here, so the object view is null rather than a conversion.
        assertNull(ok.getDataJSONObject());
        assertEquals(3, ok.getDataExt().get("total"));

        assertTrue(NetResponseResult.getResponse("{\"errcode\":\"0\",\"data\":{\"a\":1}}").getDataJSONObject().has("a"));

        NetResponseResult failed = NetResponseResult.getResponse("{\"resultCode\":\"0\",\"resultDes\":\"密码错误\",\"data\":\"x\"}");
        assertFalse(failed.isSuccess());
        assertEquals("密码错误", failed.getError());
        // On failure the data is withheld even though the reply carried "x".
        assertNull(failed.getDataString());
    }

    @Test(expected = JSONException.class)
    public void invalidJsonThrows() throws JSONException {
        // Text that is not JSON throws instead of giving a failed result.
        NetResponseResult.getResponse("<html>");
    }
}
