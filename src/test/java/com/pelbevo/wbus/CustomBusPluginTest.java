package com.pelbevo.wbus;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomBusPluginTest {

    /** A script that calls without token, name or code gets "failure" back. */
    @Test
    public void callWithoutCredentialsAnswersFailure() {
        assertEquals("\"failure\"", new CustomBusPlugin().openNativePage(null, new JSONArray().put(1)));
    }
}
