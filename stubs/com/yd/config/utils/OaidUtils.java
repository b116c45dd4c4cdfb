// Stand-in for the Yd ad SDK: only the members this app calls; the device's OAID, which no device identifier service gives here.
package com.yd.config.utils;

public class OaidUtils {

    public static String oaid = "";
}
