/*
 * Registers the logged-in user with the riding-code SDK and then caches ride data in
 * PayPreferences without any listener. init stores the context and user id and starts
 * registration; on code 00000 the chain checks whether an e-card is open, and if so stores its id
 * and then the account's pay configuration as the pay mode, otherwise clears the pay mode. The SDK
 * user id returned by registration is also stored when non-empty. Every failure callback is empty,
 * so a failed step just ends the chain.
 */
package com.zt.paymodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.accountcodelib.model.body.AccountInfoBody;
import com.xiaoma.TQR.ridingcodelib.OnRidingCodeListener;
import com.xiaoma.TQR.ridingcodelib.RidingCode;
import com.xiaoma.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

public class RideManager {
    Context context;
    String userId;

    /**
     * Must run before the other methods, which read context and userId and would otherwise see
     * null.
     */
    public void init(Context context) {
        this.context = context;
        userId = WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId();
        resgisterSdk();
    }


    void resgisterSdk() {
        if (TextUtils.isEmpty(userId)) return;
        final ResultDataInfo resultInfo = RidingCode.getInstance(context).registerXiaoMaSignBodyData(userId);
        resultInfo.getResultCode();
        // Stops without retry when the SDK gives no body to sign or no sign parameters.
        if (TextUtils.isEmpty(resultInfo.getSignBodyData()) || TextUtils.isEmpty(resultInfo.getSignParamData()))
            return;
        SignManager.getInstance().sign(context, resultInfo.getSignBodyData(), new OnSignListener() {
            @Override
            public void onSuccess(String signResult) {
                RidingCode.getInstance(context).registerXiaoMa(resultInfo.getSignParamData(), signResult, getSDKPK(), new OnRidingCodeListener() {
                    @Override
                    public void onSuccess(String s, String tag, String usrId) {
                        if ("00000".equals(s)) {
                            // The card check is started before the user id is saved; both happen
                            // only on code 00000.
                            checkIsOpenCard();
                            if (!TextUtils.isEmpty(usrId)) {
                                PayPreferences.getInstance(context).setPayRideUsrId(usrId);
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }


    void checkIsOpenCard() {
        RidingCode.getInstance(context).judgeOpenECard(userId, new OnRidingCodeListener() {

            @Override
            public void onSuccess(String s, String tag, String data) {
                if ("00000".equals(s)) {
                    // A 00000 result with empty data is read as no card opened, and the pay mode
                    // is set to an empty string, overwriting any earlier mode.
                    if (!TextUtils.isEmpty(data)) {
                        PayPreferences.getInstance(context).setPayRideCardId(data);
                        getAccountInfo();
                    } else { // 未开通城市一卡通
                        PayPreferences.getInstance(context).setPayMode("");
                    }
                }
            }

            @Override
            public void onFail(String s, String s1) {

            }
        });
    }

    /**
     * 账户信息查询接口
     */

    private void getAccountInfo() {
        AccountCode.getInstance(context).getAccountInfo(userId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String s, String tag, Object data) {
                // The pay mode is only written when data is an AccountInfoBody; any other object
                // or code leaves the stored mode unchanged.
                if ("00000".equals(s) && data != null && data instanceof AccountInfoBody) {
                    AccountInfoBody accountInfoBody = (AccountInfoBody) data;
                    PayPreferences.getInstance(context).setPayMode(accountInfoBody.getPayConf());
                }
            }

            @Override
            public void onFail(String code, String errmsg) {

            }
        });
    }


    String getSDKPK() {
        return MetaDataUtil.getMetaData(context, "com.xiaoma.TQR.v2.SDK.PUBLICKEY");
    }

}
