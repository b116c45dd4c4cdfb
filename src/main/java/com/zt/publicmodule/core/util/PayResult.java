/*
 * Splits a payment result string into resultStatus, memo and result. Each defaults to "" when it
 * is absent or when the input is null or empty.
 */
package com.zt.publicmodule.core.util;

/**
 * 支付宝支付结果，原始串形如 resultStatus={9000};memo={};result={...}
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        // 只在下一个键之前的分号处切开，值里的分号保持不动
        for (String part : rawResult.split(";(?=(resultStatus|result|memo)=\\{)")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result=")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo=")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /** key={value} 里的 value */
    private static String getValue(String part, String key) {
        String value = part.substring(key.length() + 1);
        // Braces are stripped only as a pair; a value without both braces stays as written.
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    /** 9000 成功，8000 处理中，其它为失败 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Rebuilds the raw layout, always in the order resultStatus, memo, result.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
