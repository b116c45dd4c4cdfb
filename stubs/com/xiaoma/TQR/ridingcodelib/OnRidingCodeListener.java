// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the answer of a ride-code request.
package com.xiaoma.TQR.ridingcodelib;

public interface OnRidingCodeListener {

    /**
     * code is "00000" on success; data is the user id or card id, depending on the request.
     */
    void onSuccess(String code, String msg, String data);

    void onFail(String code, String msg);
}
