// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; a channel that can pay a recharge or take a withdrawal.
package com.xiaoma.TQR.accountcodelib.model.body;

public class PayWayBody {

    private String channelId;
    private String channelName;
    private String payIconUrl;
    private boolean selected;

    public PayWayBody(String channelId, String channelName, String payIconUrl) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.payIconUrl = payIconUrl;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
