// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; a recharge or a withdrawal of the account balance.
package com.xiaoma.TQR.accountcodelib.model.info;

public class RechargeAndWithdrawDetailInfo {

    /** "1" 充值, "2" 提现 */
    private String refundFlag;
    /** "1" 处理中, "2" 成功, "3" 失败, "4" 撤销 */
    private String orderStat;
    private String tranAmtYuan;
    private String tranAmtYuanApply;
    /** yyyyMMddHHmmss */
    private String createTime;

    public RechargeAndWithdrawDetailInfo(String refundFlag, String orderStat, String tranAmtYuan,
                                         String tranAmtYuanApply, String createTime) {
        this.refundFlag = refundFlag;
        this.orderStat = orderStat;
        this.tranAmtYuan = tranAmtYuan;
        this.tranAmtYuanApply = tranAmtYuanApply;
        this.createTime = createTime;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public String getOrderStat() {
        return orderStat;
    }

    public String getTranAmtYuan() {
        return tranAmtYuan;
    }

    public String getTranAmtYuanApply() {
        return tranAmtYuanApply;
    }

    public String getCreateTime() {
        return createTime;
    }
}
