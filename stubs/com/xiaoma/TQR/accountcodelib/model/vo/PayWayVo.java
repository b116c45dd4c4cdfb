// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the channels that can pay a recharge or take a withdrawal.
package com.xiaoma.TQR.accountcodelib.model.vo;

import com.xiaoma.TQR.accountcodelib.model.body.PayWayBody;

import java.util.List;

public class PayWayVo {

    private List<PayWayBody> body;

    public PayWayVo(List<PayWayBody> body) {
        this.body = body;
    }

    public List<PayWayBody> getBody() {
        return body;
    }
}
