// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; a ride payment order.
package com.xiaoma.TQR.accountcodelib.model.info;

public class PaymentOrderInfo {

    /** yyyyMMddHHmmss */
    private String tranDate;
    /** "0" 余额, other values the paying channel */
    private String payChannel;
    /** "1" 等待支付, "2" 支付成功, "3" 支付失败 */
    private String tranStat;
    private String outTradeNo;
    private String tranAmtYuan;
    private String tranSno;

    public PaymentOrderInfo(String tranDate, String payChannel, String tranStat, String outTradeNo,
                            String tranAmtYuan, String tranSno) {
        this.tranDate = tranDate;
        this.payChannel = payChannel;
        this.tranStat = tranStat;
        this.outTradeNo = outTradeNo;
        this.tranAmtYuan = tranAmtYuan;
        this.tranSno = tranSno;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getTranStat() {
        return tranStat;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTranAmtYuan() {
        return tranAmtYuan;
    }

    public String getTranSno() {
        return tranSno;
    }
}
