/*
 * Builds every custom-bus request address from one server root, where each endpoint is the base
 * address, then the "newjson/" path, then an action name ending in .do. They are all compile-time
 * constants, so changing DZ_BUS_IP moves every endpoint at once. They cover line listings, booking
 * days, orders, refunds, ticket QR checks and the travel survey.
 */
package com.zt.publicmodule.core.Constant;

/**
 * 定制公交（城配线路）的接口地址
 */
public class CustomizeConstant {

    /** 定制公交服务地址 */
    public static final String DZ_BUS_IP = "http://dz.ridebooking.example/";

    private static final String NEW_JSON = DZ_BUS_IP + "newjson/";

    /** 已开线路 */
    public static final String BUS_ROUTE_OPENED = NEW_JSON + "getIndex.do";
    /** 新线招募 */
    public static final String BUS_ROUTE_NEW_LINE = NEW_JSON + "getNewLine.do";
    /** 职工专线 */
    public static final String BUS_ROUTE_EMP_LINE = NEW_JSON + "getEmpLine.do";
    /** 线路地图 */
    public static final String BUS_ROUTE_MAP = NEW_JSON + "getLineMap.do";
    /** 可预约日期 */
    public static final String BUS_ROUTE_CAN_BOOK = NEW_JSON + "getCanBookDays.do";
    /** 订单折扣 */
    public static final String BUS_ROUTE_DISCOUNT = NEW_JSON + "orderDiscount.do";
    /** 乘客须知 */
    public static final String BUS_ROUTE_PASSENGER_KWON = NEW_JSON + "getCkxz.do";
    /** 服务公告 */
    public static final String BUS_ROUTE_SERVICE_NOTICE = NEW_JSON + "getNotice.do";
    /** 联系我们 */
    public static final String BUS_ROUTE_CONTACT_US = NEW_JSON + "contactUs.do";
    /** 提交订单 */
    public static final String BUS_ROUTE_SUBMIT_ORDER = NEW_JSON + "orderSave.do";
    /** 待付款订单列表 */
    public static final String BUS_ROUTE_TOBE_PAID_LIST = NEW_JSON + "myUnpaidOrder.do";
    /** 已付款订单列表 */
    public static final String BUS_ROUTE_PAID_LIST = NEW_JSON + "myOrder.do";
    /** 订单详情 */
    public static final String BUS_ROUTE_PAID_DETAIL_LIST = NEW_JSON + "myOrderInfo.do";
    /** 取消订单 */
    public static final String BUS_ROUTE_CACEL_ORDER = NEW_JSON + "closeOrder.do";
    /** 可退款的乘客和日期 */
    public static final String BUS_ROUTE_PAID_CAN_REFUND = NEW_JSON + "applyBack.do";
    /** 退款金额 */
    public static final String BUS_ROUTE_CAN_REFUND_CASH = NEW_JSON + "backPrice.do";
    /** 提交退款申请 */
    public static final String BUS_ROUTE_APPLY_RERUND = NEW_JSON + "orderBackClientSave.do";
    /** 退款记录列表 */
    public static final String BUS_ROUTE_REFUND_LIST = NEW_JSON + "myBackOrder.do";
    /** 退款详情 */
    public static final String BUS_ROUTE_REFUND_DETAIL = NEW_JSON + "backOrderInfo.do";
    /** 验票二维码 */
    public static final String BUS_ROUTE_CHECK_QRCODE = NEW_JSON + "checkQrcode.do";
    /** 出行调查：附近站点 */
    public static final String BUS_ROUTE_CHECK_ROUTE_STATION = NEW_JSON + "getNearbyStation.do";
    /** 出行调查：提交 */
    public static final String BUS_ROUTE_SUBMIT_INVEST = NEW_JSON + "needbackSave.do";

    /** 线路类型 */
    public enum LINETYPE {
        /**
         * The enum has a single constant; adding values changes what every switch over LINETYPE
         * must handle.
         */
        NEW_LINE
    }
}
