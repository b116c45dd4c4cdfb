// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the payment channels of the account, in deduction order.
package com.xiaoma.TQR.accountcodelib.model.vo;

import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;

import java.util.List;

public class ChannelInfoVo {

    private List<ChannelInfoBody> body;

    public ChannelInfoVo(List<ChannelInfoBody> body) {
        this.body = body;
    }

    public List<ChannelInfoBody> getBody() {
        return body;
    }
}
