/*
 * Shared string codes and flags for the payment module: payment mode and channel values, payment
 * states, ticket-payment and ride-card result codes, and SDK agent outcomes, all compared as
 * strings against values returned by servers and SDKs. Two static fields at the end are mutable
 * rather than constant, so they act as process-wide state that any caller can read or overwrite.
 */
package com.zt.paymodule.constant;

public class PayConstant {

    public static final String TEST_USRID = "1008611";

    /**
     * Mode and channel codes are one-digit strings that overlap, for example PYA_MODE_CHARGE and
     * PYA_CHANNEL_ALI are both "1", so the field used, not the value, tells which kind of code is
     * meant.
     */
    public static final String PYA_MODE_CHARGE = "1";
    public static final String PYA_MODE_PAY = "2";

    public static final String PYA_CHANNEL_ALI = "1";
    public static final String PYA_CHANNEL_WX = "2";





    public static final String PAYSTATE_1 = "1";
    public static final String PAYSTATE_2 = "2";

    /**
     * 车票支付错误码 异常
     */
    public static final String PYA_NET_ERROE_CODE_00 = "00000";
    /**
     * 车票支付错误码 成功
     */
    public static final String PYA_NET_ERROE_CODE_01 = "00000";
    /**
     * 车票支付错误码 失败
     */
    public static final String PYA_NET_ERROE_CODE_02 = "00002";
    /**
     * 车票支付错误码 待支付
     */
    public static final String PYA_NET_ERROE_CODE_03 = "00003";

    public static final String PYA_NET_ERROE_RESULT_CODE_01 = "1";
    public static final String PYA_NET_ERROE_RESULT_CODE_02 = "2";
    public static final String PYA_NET_ERROE_RESULT_CODE_03 = "3";

    /**
     *  SDK代理 成功
     */
    public static final String PYA_AGENT_SUCCESS = "1";

    /**
     *  SDK代理 失败
     */
    public static final  String PYA_AGENT_FAILED = "0";

    /**
     *乘车开卡错误码：(SDK 代理钱包充值时使用)
     */
    public static final String RIDE_ERROR_CODE_SELF_90000 = "SELF90000";
    /**
     *乘车开卡错误码：开通数字证书失败
     */
    public static final String RIDE_ERROR_CODE_30054 = "30054";
    /**
     *乘车开卡错误码：银行卡已绑定
     */
    public static final String RIDE_ERROR_CODE_30055 = "30055";
    /**
     *乘车开卡错误码：参数错误
     */
    public static final String RIDE_ERROR_CODE_30002 = "30002";
    /**
     *乘车开卡错误码：标识为空
     */
    public static final String RIDE_ERROR_CODE_30052 = "30052";
    /**
     * 乘车开卡成功
     */
    public static final String RIDE_ERROR_CODE_20000 = "20000";
    /**
     *乘车开卡错误码：银行卡已绑定
     */
    public static final String RIDE_ERROR_CODE_20001 = "20001";
    /**
     *乘车失败
     */
    public static final String RIDE_ERROR_CODE_00010 = "00010";

    /**
     * Not final: this flag and the next value are plain static fields, so they start as false and
     * an empty string in each new process and keep whatever any code last wrote to them.
     */
    public static boolean IS_FROM_WALLET_RECHARGE=false;
    public static String PAY_WX_RECHARGE_VALUE="";
}
