// Stand-in for UnionPay payment plug-in SDK: only the members this app calls; starts the UnionPay payment control, which is not installed here.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    private static final int PLUGIN_NOT_FOUND = -1;

    private static volatile int startPayResult = PLUGIN_NOT_FOUND;

    /**
     * Answers as on a phone without the UnionPay control (-1), so nothing is paid. A test may
     * set another return code, e.g. 0 for a started payment whose result it then delivers to
     * onActivityResult itself.
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return startPayResult;
    }

    /**
     * Only tests call this.
     */
    public static void setStartPayResult(int result) {
        startPayResult = result;
    }
}
