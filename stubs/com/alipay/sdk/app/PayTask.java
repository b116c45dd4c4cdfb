// Stand-in for Alipay payment SDK: only the members this app calls; pays an order through the Alipay app, which answers "cancelled" here.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String payResult = result("6001", "用户中途取消", "");

    public PayTask(Activity activity) {
    }

    /**
     * Returns the Alipay result string, by default resultStatus={6001};memo={用户中途取消};result={},
     * so nothing is paid unless a test set another result with setResult.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return payResult;
    }

    /**
     * Only tests call this, e.g. setResult("9000", "", "") for a paid order.
     */
    public static void setResult(String resultStatus, String memo, String result) {
        payResult = result(resultStatus, memo, result);
    }

    private static String result(String resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
