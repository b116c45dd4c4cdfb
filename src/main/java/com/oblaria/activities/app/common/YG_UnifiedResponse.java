/*
 * Parses the body of a successful HTTP response as a JSON envelope and exposes its code, message
 * and data through IBasicResponse. statusCode starts as an empty string, so a failed request or a
 * body without resultCode never counts as available.
 */
package com.oblaria.activities.app.common;

import com.calnotia.android.tools.net.http.BasicHttpClientResponse;
import com.calnotia.android.tools.net.http.IBasicResponse;

import org.json.JSONObject;

/**
 * 业务服务器的统一应答 {resultCode, resultDes, data}：resultCode 为 "1" 时可用。
 */
public class YG_UnifiedResponse implements IBasicResponse<JSONObject> {

    public static final String DEFAULT_ERROR_MSG = "您的网络出错啦";
    public static final String DEFAULT_STATUS_SUCC = "1";

    private String statusCode = "";
    private String errorMsg = null;
    private String version;
    private JSONObject data;

    /**
     * 请求没成功时只有默认错误信息；解析到一半出错时，已读出的字段保留。
     */
    public YG_UnifiedResponse(BasicHttpClientResponse httpResponse) {
        if (httpResponse.checkAvailble()) {
            try {
                JSONObject json = new JSONObject(httpResponse.getContent());
                // resultCode is read first with getString, so a missing code throws before the
                // message and data are read. resultDes and data are optional and give an empty
                // string and null when absent.
                statusCode = json.getString("resultCode");
                errorMsg = json.optString("resultDes");
                data = json.optJSONObject("data");
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = DEFAULT_ERROR_MSG;
            }
        } else {
            errorMsg = DEFAULT_ERROR_MSG;
        }
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean checkAvailble() {
        return DEFAULT_STATUS_SUCC.equals(statusCode);
    }
}
