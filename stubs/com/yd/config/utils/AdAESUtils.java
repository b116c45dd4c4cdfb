// Stand-in for the Yd ad SDK: only the members this app calls; the SDK's URL-safe coding of ad requests (here plain URL-safe Base64).
package com.yd.config.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AdAESUtils {

    private static final AdAESUtils INSTANCE = new AdAESUtils();

    public static AdAESUtils getInstance() {
        return INSTANCE;
    }

    public String encryptSafeUrlData(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Returns null when the text is not URL-safe Base64.
     */
    public String decryptSafeUrlData(String data) {
        try {
            return new String(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
