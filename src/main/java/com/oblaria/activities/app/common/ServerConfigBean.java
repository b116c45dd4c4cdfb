/*
 * Wraps the server-config envelope and passes its availability and error text through. resolve
 * copies three optional data fields into a ServerConfigResult.
 */
package com.oblaria.activities.app.common;

import com.oblaria.activities.app.application.AppConfig;
import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import org.json.JSONObject;

/**
 * 服务器配置应答：data 里 shareInfo、refreshPeriod、showAll；缺的项取 AppConfig 的默认值。
 */
public class ServerConfigBean extends ResponseBean {

    private IBasicResponse<JSONObject> yg_response;

    public ServerConfigBean(IBasicResponse<JSONObject> response) {
        yg_response = response;
    }

    public boolean checkAvailble() {
        return yg_response.checkAvailble();
    }

    public String getErrorMsg() {
        return yg_response.getErrorMsg();
    }

    public ServerConfigResult resolve() {
        JSONObject data = yg_response.getData();
        ServerConfigResult result = new ServerConfigResult();
        result.setShareInfo(data.optString("shareInfo", AppConfig.DEFAULT_SHARE_INFO));
        // optInt also converts numeric strings, e.g. "30" gives 30; a non-numeric value falls back
        // to the default.
        result.setRefreshPeriod(data.optInt("refreshPeriod", AppConfig.DEFAULT_FRESH_PERIOD));
        result.setShowAllFlag(data.optString("showAll", AppConfig.DEFAULT_SHOW_ALL));
        return result;
    }
}
