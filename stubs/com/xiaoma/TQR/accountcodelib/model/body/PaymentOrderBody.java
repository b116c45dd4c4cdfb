// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; one page of ride payment orders.
package com.xiaoma.TQR.accountcodelib.model.body;

import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;

import java.util.List;

public class PaymentOrderBody {

    private List<PaymentOrderInfo> tranInfos;

    public PaymentOrderBody(List<PaymentOrderInfo> tranInfos) {
        this.tranInfos = tranInfos;
    }

    public List<PaymentOrderInfo> getTranInfos() {
        return tranInfos;
    }
}
