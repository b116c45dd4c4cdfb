/*
 * Read-only response for one custom bus order; getData returns a DataBean that holds the order,
 * the line, the money figures, the plan and the passenger list. Every class reachable from here is
 * Serializable, including PlanBean, DataBean and OrderInfoPassengerBean, so the whole result can
 * be serialized in one piece.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 定制公交订单详情的应答
 */
public class OrderInfoResult implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested class, so it needs no outer instance. All amounts are strings and must be
     * parsed before arithmetic.
     */
    public static class DataBean implements Serializable {
        private String orderId;
        private String lineId;
        private String lineName;
        private String departTime;
        private String price;// 单价
        /**
         * Passenger count as text, stored apart from passengers, so nothing here makes it equal
         * that list's size.
         */
        private String passengersNum;
        /**
         * cashValue and cashAmount are separate fields; nothing here computes either one from
         * price, passengersNum or discountedRate.
         */
        private String cashValue;
        private String cashAmount;
        private String discountedRate;// 折扣率，1 表示不打折
        /**
         * refundAmount, refundFee and refundMoney are stored side by side; no relation among them
         * is computed here.
         */
        private String refundAmount;
        private String refundFee;
        private String refundMoney;
        private PlanBean plan;
        private List<OrderInfoPassengerBean> passengers;

        public String getOrderId() {
            return orderId;
        }

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public String getDepartTime() {
            return departTime;
        }

        public String getPrice() {
            return price;
        }

        public String getPassengersNum() {
            return passengersNum;
        }

        public String getCashValue() {
            return cashValue;
        }

        public String getCashAmount() {
            return cashAmount;
        }

        public String getDiscountedRate() {
            return discountedRate;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getRefundFee() {
            return refundFee;
        }

        public String getRefundMoney() {
            return refundMoney;
        }

        public PlanBean getPlan() {
            return plan;
        }

        public List<OrderInfoPassengerBean> getPassengers() {
            return passengers;
        }
    }

    /**
     * getPlan returns null when no plan was filled in.
     */
    public static class PlanBean implements Serializable {
        private String planStatus;// "1" 可按日期退款

        public String getPlanStatus() {
            return planStatus;
        }
    }
}
