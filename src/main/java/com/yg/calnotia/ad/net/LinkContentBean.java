/*
 * Parses a response's data object into a LinkContentResult holding the text found under content.
 * The status and error message are passed through from the wrapped response.
 */
package com.yg.calnotia.ad.net;

import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import org.json.JSONObject;

/**
 * * 描述:文本内容
 */
public class LinkContentBean extends ResponseBean {

    private IBasicResponse<JSONObject> yg_response;

    public LinkContentBean(IBasicResponse<JSONObject> basicResponse) {
        this.yg_response = basicResponse;
    }


    public boolean checkAvailble() {
        return this.yg_response.checkAvailble();
    }

    public String getErrorMsg() {
        return this.yg_response.getErrorMsg();
    }


    /**
     * Returns a non-null result; when data is null or has no content key, the exception is caught
     * and getEntity stays null.
     */
    public LinkContentResult resolve() {
        LinkContentResult result = new LinkContentResult();
        try {
            JSONObject object = this.yg_response.getData();

            //content
            LinkContentEntity entity = new LinkContentEntity();
            entity.setContent(object.getString("content"));
            result.setEntity(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
