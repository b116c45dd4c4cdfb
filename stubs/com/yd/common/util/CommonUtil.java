// Stand-in for the Yd ad SDK: only the members this app calls; shared SDK values.
package com.yd.common.util;

public class CommonUtil {

    public static String vuid = "";
}
