/*
 * Sends a body to the server for signing through NetApi.signBody and passes the returned data
 * string to an OnSignListener.
 */
package com.zt.paymodule.manager;

import android.content.Context;

import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

public class SignManager{

    private static SignManager signManager;

    public static SignManager getInstance() {
        // Returns a new object when the field is null; the field is never assigned here.
        return signManager != null ? signManager : new SignManager();
    }

    public void sign(Context context, String signBodyData, OnSignListener onSignListener) {
        NetApi.signBody(context, signBodyData, new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult netResponseResult) {
                if (onSignListener != null) {
                    onSignListener.onSuccess(netResponseResult.getDataString());
                }
            }

            @Override
            protected void onFailure(Throwable e, String errorCode) {
                // Only the base failure handling runs; the OnSignListener's onFail is not called
                // from here.
                super.onFailure(e, errorCode);

            }
        });
    }


}
