// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; a payment channel of the account and whether withholding (免密支付) is open on it.
package com.xiaoma.TQR.accountcodelib.model.body;

public class ChannelInfoBody {

    /** "1" 已开通免密支付, "0" 未开通 */
    private String agentFlg;
    private String channelId;
    private String channelName;
    private String payIconUrl;

    public ChannelInfoBody(String agentFlg, String channelId, String channelName, String payIconUrl) {
        this.agentFlg = agentFlg;
        this.channelId = channelId;
        this.channelName = channelName;
        this.payIconUrl = payIconUrl;
    }

    public String getAgentFlg() {
        return agentFlg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPayIconUrl() {
        return payIconUrl;
    }
}
