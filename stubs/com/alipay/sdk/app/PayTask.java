// Stand-in for Alipay payment SDK: only the members this app calls; pays an order through the Alipay app, which answers "cancelled" here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {

    /** The Alipay account that pays when a test lets orders be paid. */
    public static final String BUYER_LOGON_ID = "buyer@alipay.example";

    private static volatile String resultStatus = "6001";
    private static volatile String payResult = result("6001", "用户中途取消", "");
    /** Orders paid so far (order string to payer), as Alipay's server would notify the merchant. */
    private static final Map<String, String> PAID = new ConcurrentHashMap<>();

    public PayTask(Activity activity) {
    }

    /**
     * Returns the Alipay result string, by default resultStatus={6001};memo={用户中途取消};result={},
     * so nothing is paid unless a test set another result with setResult. With "9000" the order
     * counts as paid by BUYER_LOGON_ID.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored and the result comes back at once; the SDK call blocks until
        // the user leaves the payment flow and can show a loading dialog.
        if ("9000".equals(resultStatus) && orderInfo != null) {
            PAID.put(orderInfo, BUYER_LOGON_ID);
        }
        return payResult;
    }

    /**
     * Only tests call this, e.g. setResult("9000", "", "") for a paid order.
     */
    public static void setResult(String resultStatus, String memo, String result) {
        PayTask.resultStatus = resultStatus;
        payResult = result(resultStatus, memo, result);
    }

    /**
     * The payer of the order, or null while it is unpaid; the stand-in account services ask this
     * in place of Alipay's notification to their server.
     */
    public static String paidBy(String orderInfo) {
        return orderInfo == null ? null : PAID.get(orderInfo);
    }

    private static String result(String resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
