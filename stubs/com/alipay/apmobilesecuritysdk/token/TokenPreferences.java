// Stand-in for the Alipay security SDK (apmobilesecuritysdk): only the members its TokenStorage calls; when tokens were stored and how long they stay valid, kept in the app's preferences.
package com.alipay.apmobilesecuritysdk.token;

import android.content.Context;

public class TokenPreferences {

    private static final String NAME = "apdid_token";

    /**
     * -1 when no period is stored (the caller then keeps its default).
     */
    public static long getTokenValidPeriod(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong("valid_period", -1L);
    }

    public static long getTokenTime(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong("time_" + key, 0L);
    }
}
