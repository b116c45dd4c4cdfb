// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the state of a ride account.
package com.xiaoma.TQR.accountcodelib.model.body;

public class AccountInfoBody {

    /** 支付模式: "1" 储值, "2" 后付 */
    private String payConf;
    private String balance;
    private String ecardNo;
    /** 扣款渠道: "0" 未开通, "1" 支付宝, "2" 微信 */
    private String agentChannel;
    /** "1" 正常, "2" 提现申请中 */
    private String paymentStat;

    public AccountInfoBody(String payConf, String balance, String ecardNo, String agentChannel, String paymentStat) {
        this.payConf = payConf;
        this.balance = balance;
        this.ecardNo = ecardNo;
        this.agentChannel = agentChannel;
        this.paymentStat = paymentStat;
    }

    public String getPayConf() {
        return payConf;
    }

    public String getBalance() {
        return balance;
    }

    public String getEcardNo() {
        return ecardNo;
    }

    public String getAgentChannel() {
        return agentChannel;
    }

    public String getPaymentStat() {
        return paymentStat;
    }
}
