// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the text to sign and the request parameters of a two-step ride-code request.
package com.xiaoma.TQR.ridingcodelib.model.info;

public class ResultDataInfo {

    private String resultCode;
    private String signBodyData;
    private String signParamData;

    public ResultDataInfo(String resultCode, String signBodyData, String signParamData) {
        this.resultCode = resultCode;
        this.signBodyData = signBodyData;
        this.signParamData = signParamData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getSignBodyData() {
        return signBodyData;
    }

    public String getSignParamData() {
        return signParamData;
    }
}
