// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; one page of recharges and withdrawals.
package com.xiaoma.TQR.accountcodelib.model.body;

import com.xiaoma.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

import java.util.List;

public class RechargeAndWithdrawBody {

    private List<RechargeAndWithdrawDetailInfo> rechargeInfos;

    public RechargeAndWithdrawBody(List<RechargeAndWithdrawDetailInfo> rechargeInfos) {
        this.rechargeInfos = rechargeInfos;
    }

    public List<RechargeAndWithdrawDetailInfo> getRechargeInfos() {
        return rechargeInfos;
    }
}
