/*
 * Requests one ad from the ad platform for an app id and space id pair and parses the JSON reply
 * into a ServerResponse. index and ad pass through untouched to AdHubListener, so the caller can
 * tell which of its ads the reply belongs to.
 */
package com.zt.publicmodule.core.adhub;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.adhub.ServerResponse;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

/**
 * 云校信点广告平台管理
 */

public class AdHubManager {
    public interface AdHubListener {
        void onAdHub(ServerResponse serverResponse, int index, Ad ad);
    }

    /**
     * 查询广告平台的广告内容
     **/
    public static void queryAdBub(final Context context, String appId, String spaceId, final int index, final Ad ad, final AdHubListener adHubListener) {
        NetApi.queryAdHub(new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                String response = result.getJsonStr();
                // An empty body, a reply that parses to null or a null listener means no callback
                // at all.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new GsonBuilder().create();
                    ServerResponse serverResponse = gson.fromJson(response, ServerResponse.class);
                    if (adHubListener != null && serverResponse != null) {
                        adHubListener.onAdHub(serverResponse, index, ad);
                    }
                }
            }

            @Override
            protected void onFailure(Throwable t, String strMsg) {
                // Failure only goes to the base listener; AdHubListener is never told, so callers
                // get no signal.
                super.onFailure(t, strMsg);
            }
        }, appId, spaceId);
    }
}
