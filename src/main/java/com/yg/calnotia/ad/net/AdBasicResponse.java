/*
 * Wraps an HTTP response whose body is a JSON object with resultCode, resultDes and data, and
 * exposes these through IBasicResponse. The constructor parses at once. Afterwards checkAvailble
 * reports success only when resultCode was the text "1", getErrorMsg returns resultDes or the
 * default network message, and getData returns the data object.
 */
package com.yg.calnotia.ad.net;

import com.calnotia.android.tools.net.http.BasicHttpClientResponse;
import com.calnotia.android.tools.net.http.IBasicResponse;

import org.json.JSONObject;

/**
 * 广告封装的Response
 */
public class AdBasicResponse implements IBasicResponse<JSONObject> {

    /**
     * 返回的Json
     */
    public static final String JSONR = "jsonr";

    /**
     * 状态码
     */
    public static final String JSON_STATUS = "status";

    /**
     * 错误文本
     */
    public static final String JSON_ERRMSG = "errmsg";

    /**
     * 版本号
     */
    public static final String JSON_SVERSION = "sversion";

    /**
     * data
     */
    public static final String JSON_DATA = "data";

    /**
     * 默认错误信息
     */
    public static final String DEFAULT_ERROR_MSG = "您的网络出错啦";

    /**
     * 成功
     */
    public static final String DEFAULT_STATUS_SUCC = "1";

    /**
     * 状态码
     */
    private String statusCode = "";

    /**
     * 错误字符串
     */
    private String errorMsg = null;

    /**
     * 版本号
     */
    private String version;

    /**
     * 内容
     */
    private JSONObject data;

    /**
     * 构造函数
     *
     * @param httpResponse HttpClientResponse返回体
     */
    public AdBasicResponse(BasicHttpClientResponse httpResponse) {
        // When the HTTP layer itself failed, the body is not parsed and statusCode stays empty, so
        // checkAvailble returns false.
        if (httpResponse.checkAvailble()) {
            parse(httpResponse.getContent());
        } else {
            this.errorMsg = DEFAULT_ERROR_MSG;
        }
    }

    /**
     * 解析Json
     *
     * @param content 返回的数据
     */
    private void parse(String content) {
        try {

            // Fields are set one at a time, so a failure partway keeps those read before it: a
            // body without data still has status and message, and a body that is not JSON leaves
            // statusCode empty.
            JSONObject json = new JSONObject(content);
            statusCode = json.getString("resultCode");

            errorMsg = json.getString("resultDes");

            data = json.getJSONObject(JSON_DATA);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * statusCode starts as an empty string and getString never stores null, so this comparison
     * cannot throw.
     */
    @Override
    public boolean checkAvailble() {
        // 状态码
        return statusCode.equals(DEFAULT_STATUS_SUCC);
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
    public JSONObject getData() {
        return data;

    }
}
