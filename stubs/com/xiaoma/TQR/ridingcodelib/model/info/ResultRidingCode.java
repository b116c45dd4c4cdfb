// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; a freshly made ride QR code.
package com.xiaoma.TQR.ridingcodelib.model.info;

public class ResultRidingCode {

    private String resultCode;
    private String ridingCode;

    public ResultRidingCode(String resultCode, String ridingCode) {
        this.resultCode = resultCode;
        this.ridingCode = ridingCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getRidingCode() {
        return ridingCode;
    }
}
