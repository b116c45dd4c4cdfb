/*
 * Collects what was read from one card. The fields are boxed or object types, so anything not read
 * stays null and valid() can detect a failed read.
 */
package com.zt.publicmodule.core.nfc;

import java.util.Date;
import java.util.List;

/**
 * 读到的武汉通卡片信息。余额以分为单位。
 */
public class WhtCardInfo {
    private String cardNo;
    private String printNo;
    /**
     * Stored in fen, e.g. 1050 becomes "10.50" when divided by 100 and passed to
     * CommonUtils.toAmountString.
     */
    private Integer balance;
    private Integer maxBalance;
    private Date validTime;
    private Date startTime;
    /**
     * Null until setCardRecords is called; the getter returns the stored list itself.
     */
    private List<WhtCardTradeRecord> cardRecords;

    /**
     * 印刷序号和余额都读到了才算读卡成功，界面显示的就是这两项
     */
    public boolean valid() {
        return printNo != null && balance != null;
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

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public void setMaxBalance(Integer maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public List<WhtCardTradeRecord> getCardRecords() {
        return cardRecords;
    }

    public void setCardRecords(List<WhtCardTradeRecord> cardRecords) {
        this.cardRecords = cardRecords;
    }
}
