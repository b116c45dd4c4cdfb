// Stand-in for the Alipay security SDK (apmobilesecuritysdk): only the members its TokenStorage calls; logs an error it caught.
package com.alipay.apmobilesecuritysdk.log;

import android.util.Log;

public class ErrorLogger {

    public static void log(Throwable throwable) {
        Log.e("apmobilesecuritysdk", "error", throwable);
    }
}
