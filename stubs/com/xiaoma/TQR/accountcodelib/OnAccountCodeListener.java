// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the answer of an account request.
package com.xiaoma.TQR.accountcodelib;

public interface OnAccountCodeListener {

    /**
     * code is "00000" on success; data depends on the request.
     */
    void onSuccess(String code, String msg, Object data);

    void onFail(String code, String msg);
}
