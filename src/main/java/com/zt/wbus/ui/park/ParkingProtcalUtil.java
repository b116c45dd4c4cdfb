/*
 * Requests the parking agreement for the given context, using a listener built with true as its
 * second argument. The success callback does nothing with the response.
 */
package com.zt.wbus.ui.park;

import android.content.Context;

import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;

public class ParkingProtcalUtil {

    public static void toWebViewProtocal(Context context) {

        WisdomNetApi.queryParkingAgreement(context, new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult basicResult) {

            }
        });

    }
}
