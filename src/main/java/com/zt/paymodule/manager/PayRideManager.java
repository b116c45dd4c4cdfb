/*
 * Wraps the riding-code and account-code SDKs for the logged-in user and forwards their results to
 * a PayRideListener. Registration is a three-step chain: ask RidingCode for a body to sign, have
 * SignManager sign it on the server, then pass the signed data, the sign parameters and a public
 * key from manifest meta-data to registerXiaoMa. Registration reports to the listener set by
 * setPayRideListener, while each query method makes one SDK request with the cached userId and
 * reports to the listener passed in. SDK failures reach the listener but a failed signing step
 * does not, and every method except checkIsOpenCard drops success callbacks whose code is not
 * 00000.
 */
package com.zt.paymodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.xiaoma.TQR.accountcodelib.AccountCode;
import com.xiaoma.TQR.accountcodelib.OnAccountCodeListener;
import com.xiaoma.TQR.ridingcodelib.OnRidingCodeListener;
import com.xiaoma.TQR.ridingcodelib.RidingCode;
import com.xiaoma.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

public class PayRideManager {

    /**
     * Login account id captured once when the instance is built; later logins do not update it,
     * although resgisterSdk and checkIsOpenCard re-check the current login id for emptiness.
     */
    private String userId;
    private Context context;

    /**
     * Read by getInstance but never assigned in this class, so each getInstance call returns a new
     * object unless other code in the package sets this field.
     */
    static PayRideManager payRideManager;
    private PayRideListener payRideListener;

    private PayRideManager() {
        userId=WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId();
    }

    private PayRideManager(Context context) {
        this.context = context;
        userId=WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId();
    }

    public void init() {
        resgisterSdk();
    }

    /**
     * A newly built instance is not stored, so a listener set with setPayRideListener stays with
     * that one object only.
     */
    public static PayRideManager getInstance() {
        return payRideManager == null ? new PayRideManager() : payRideManager;
    }

    /**
     * Only this overload keeps the given context; the no-argument one leaves it null.
     */
    public static PayRideManager getInstance(Context context) {
        return payRideManager == null ? new PayRideManager(context) : payRideManager;
    }


    /**
     * 乘车码接口回调
     *
     * @param payRideListener
     */
    public void setPayRideListener(PayRideListener payRideListener) {
        this.payRideListener = payRideListener;
    }

    /**
     * SDK注册
     */
    public void resgisterSdk() {
        // Returns silently when no user is logged in; the registration itself still uses the
        // userId cached at construction.
        if(TextUtils.isEmpty(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId()))return;
        // Step one returns its result directly: the body to be signed and the parameters for
        // registration.
        ResultDataInfo resultInfo=RidingCode.getInstance(PublicApplication.getApplication()).registerXiaoMaSignBodyData(userId);
        resultInfo.getResultCode();
        // If either the body or the parameters are empty, the chain stops without calling any
        // listener.
        if (TextUtils.isEmpty(resultInfo.getSignBodyData()) ||TextUtils.isEmpty(resultInfo.getSignParamData()))return;
        // Step two signs the body on the server; the onFail below is empty, so a signing failure
        // leaves the listener uncalled.
        SignManager.getInstance().sign(PublicApplication.getApplication(), resultInfo.getSignBodyData(), new OnSignListener() {
            @Override
            public void onSuccess(String data) {
                // Step three registers with the original sign parameters, the server signature and
                // the manifest public key; resultInfo must stay effectively final to be read in
                // this callback.
                RidingCode.getInstance(PublicApplication.getApplication()).registerXiaoMa(resultInfo.getSignParamData(), data, getSDKPK(), new OnRidingCodeListener() {
                    @Override
                    public void onSuccess(String s, String tag, String usrId) {
                        // Only code 00000 counts as success; any other code on this path reaches
                        // neither listener method.
                        if ("00000".equals(s)) {
                            if (payRideListener != null) {
                                payRideListener.onSuccess(usrId);
                            }
                        }
                    }

                    @Override
                    public void onFail(String s, String errmsg) {
                        if (payRideListener != null) {
                            payRideListener.onFailed();
                        }
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Uses the listener passed in, not the stored one, and forwards data whatever the result code,
     * so a non-00000 or empty result still arrives through onSuccess.
     */
    public void checkIsOpenCard(PayRideListener payRideListener){
        if(TextUtils.isEmpty(WbusPreferences.getInstance().getLoginAccountEntity().getLoginAccountId()))return;
        RidingCode.getInstance(PublicApplication.getApplication()).judgeOpenECard(userId, new OnRidingCodeListener() {
            @Override
            public void onSuccess(String s, String tag, String data) {
                if (payRideListener != null) {
                    payRideListener.onSuccess(data);
                }
            }

            @Override
            public void onFail(String s, String s1) {
                if (payRideListener != null) {
                    payRideListener.onFailed();
                }
            }
        });

    }

    /**
     * 账户信息查询接口
     *
     * @param payRideListener
     */

    public void getAccountInfo(final PayRideListener payRideListener) {
        // The only query here that passes the SDK's error message to onFailed(String); the others
        // call onFailed() with no message.
        AccountCode.getInstance(PublicApplication.getApplication()).getAccountInfo(userId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String s, String tag, Object data) {
                if ("00000".equals(s)) {
                    if (payRideListener != null) {
                        payRideListener.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String s, String errmsg) {
                if (payRideListener != null) {
                    payRideListener.onFailed(errmsg);
                }
            }
        });
    }

    /**
     * 查询内码账户余额
     *
     * @param payRideListener
     */
    public void queryBalance(final PayRideListener payRideListener) {

        // Like the queries below, success data is forwarded only with code 00000, and a failure
        // calls the message-less onFailed().
        AccountCode.getInstance(PublicApplication.getApplication()).queryBalance(userId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String s, String tag, Object data) {
                if ("00000".equals(s)) {
                    if (payRideListener != null) {
                        payRideListener.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String s, String errmsg) {
                if (payRideListener != null) {
                    payRideListener.onFailed();
                }
            }
        });
    }

    /**
     * 渠道码查询接口
     *
     * @param payRideListener
     */
    public void getChannelIdInformation(final PayRideListener payRideListener) {
        AccountCode.getInstance(PublicApplication.getApplication()).getChannelIdInformation(userId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String s, String tag, Object data) {
                if ("00000".equals(s)) {
                    if (payRideListener != null) {
                        payRideListener.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String s, String errmsg) {
                if (payRideListener != null) {
                    payRideListener.onFailed();
                }
            }
        });

    }

    /**
     * 顾客支付账户查询接口
     *
     * @param payRideListener
     */
    public void getCustPayAcctr(String custPayAcctId, final PayRideListener payRideListener) {
        // custPayAcctId goes straight to the SDK alongside the cached userId.
        AccountCode.getInstance(PublicApplication.getApplication()).getCustPayAcctrList(userId, custPayAcctId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String s, String tag, Object data) {
                if ("00000".equals(s)) {
                    if (payRideListener != null) {
                        payRideListener.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String s, String errmsg) {
                if (payRideListener != null) {
                    payRideListener.onFailed();
                }
            }
        });
    }

    /**
     * 回退乘车码订单列表接口
     *
     * @param payRideListener
     */
    public void getRefundAllBackOut(final PayRideListener payRideListener) {
        AccountCode.getInstance(PublicApplication.getApplication()).getRefundAllBackOut(userId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String s, String tag, Object data) {
                if ("00000".equals(s)) {
                    if (payRideListener != null) {
                        // Forwards the tag string, not the data object, as the result.
                        payRideListener.onSuccess(tag);
                    }
                }
            }

            @Override
            public void onFail(String s, String errmsg) {
                if (payRideListener != null) {
                    payRideListener.onFailed();
                }
            }
        });
    }


    /**
     * Implementers need both onFailed overloads, since different methods above call different
     * ones.
     */
    public interface PayRideListener {
        void onSuccess(Object data);

        void onFailed(String errorMsg);

        void onFailed();
    }


    public String getSDKPK() {
        // Reads the public key from the application's manifest meta-data under this fixed name;
        // registration passes it as the SDK public key.
        return MetaDataUtil.getMetaData(PublicApplication.getApplication(), "com.xiaoma.TQR.v2.SDK.PUBLICKEY");
    }
}
