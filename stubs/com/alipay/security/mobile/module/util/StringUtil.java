// Stand-in for the Alipay security SDK (apmobilesecuritysdk): only the members its TokenStorage calls; string checks.
package com.alipay.security.mobile.module.util;

public class StringUtil {

    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
