// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; an Alipay account the user paid from, to which a withdrawal can go.
package com.xiaoma.TQR.accountcodelib.model.body;

public class GetCustAlipayAcct {

    private String buyerLogonId;

    public GetCustAlipayAcct(String buyerLogonId) {
        this.buyerLogonId = buyerLogonId;
    }

    public String getBuyerLogonId() {
        return buyerLogonId;
    }
}
