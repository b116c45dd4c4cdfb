/*
 * Holds one trade record from the card: type, amount in fen, time, and the raw bytes as hex. It is
 * filled either through setters, as WhtCardParser.parseRecord does, or by the byte-array
 * constructor with the same layout. toString gives a one-line description.
 */
package com.zt.publicmodule.core.nfc;

import java.util.Date;

public class WhtCardTradeRecord {
    private Integer tradeType;
    private Date tradeTime;
    private Integer tradeAmount;
    private String cardNo;
    private String printNo;
    private String srcBytes;
    
    public WhtCardTradeRecord() {
    }

    /**
     * Uses the same offsets as parseRecord; on any exception the stack trace is printed and every
     * field not yet set stays null instead of the constructor failing.
     */
    public WhtCardTradeRecord(byte[] rawBytes) {
        try {
            this.srcBytes = CommonUtils.toHexString(rawBytes);
            this.tradeType = CommonUtils.toInt(rawBytes, 9, 1);
            this.tradeAmount = CommonUtils.toInt(rawBytes, 5, 4);
            this.tradeTime = CommonUtils.sdf14.parse(CommonUtils.toHexString(rawBytes, 16, 7));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Integer getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(Integer tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public Integer getTradeType() {
        return tradeType;
    }

    public void setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPrintNo() {
        return printNo;
    }

    public void setPrintNo(String printNo) {
        this.printNo = printNo;
    }

    public String getSrcBytes() {
        return srcBytes;
    }

    public void setSrcBytes(String srcBytes) {
        this.srcBytes = srcBytes;
    }

    @Override
    public String toString() {
        // tradeType 2 prints as a top-up (充值 +) and any other value as spending (消费 -); the amount
        // is divided by 100, so 1250 becomes 12.5 before toAmountString formats it. tradeType,
        // tradeAmount and tradeTime must be non-null, since they are unboxed or formatted here.
        return new StringBuffer()
                .append(tradeType == 2 ? "充值 +" : "消费 -")
                .append(CommonUtils.toAmountString(tradeAmount/100f) + " 元")
                .append("  ")
                .append(CommonUtils.sdf_time_zh20.format(tradeTime))
                .toString();
    }
}
