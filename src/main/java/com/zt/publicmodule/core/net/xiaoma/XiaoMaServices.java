/*
 * Wraps the account service behind a lazily created singleton. registrationAndOpen serialises a
 * XiaoMaRegisterBean with the shared Gson, submits it through the application context, and turns
 * the raw reply into a LoginAccountEntity for the caller's XiaomaResponseListener.
 */
package com.zt.publicmodule.core.net.xiaoma;

import com.google.gson.Gson;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.xiaoma.LoginInfo;
import com.zt.publicmodule.core.model.xiaoma.XiaoMaRegisterBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

import org.json.JSONObject;

/**
 * 小马账户服务
 */
public class XiaoMaServices {

    /** 小马账户服务地址 */
    private static final String XIAOMA_HOST = "http://xiaoma.example/account/";

    private static XiaoMaServices instance;

    private final Gson gson = new Gson();

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and create
     * two instances.
     */
    public static synchronized XiaoMaServices getInstance() {
        if (instance == null) {
            instance = new XiaoMaServices();
        }
        return instance;
    }

    /**
     * 用实名认证得到的客户标识注册并开通小马账户，成功时回调应答 data.loginAccount。
     */
    public void registrationAndOpen(String customerId, final XiaomaResponseListener<LoginInfo.LoginAccountEntity> listener) {
        XiaoMaRegisterBean body = new XiaoMaRegisterBean();
        // customerId goes into certInfo, the only field set on the body.
        body.setCertInfo(customerId);
        // 不在界面上弹框，错误交给 listener 处理
        NetApi.submit(PublicApplication.getApplication(), XIAOMA_HOST + "registrationAndOpen.do", gson.toJson(body),
                new NetResponseListener(PublicApplication.getApplication(), true) {
                    @Override
                    protected void onSuccess(NetResponseResult response) {
                        JSONObject data = response.getDataJSONObject();
                        // A missing data object or a missing loginAccount member leads to
                        // onSuccess(null), not onError, so listeners must handle a null account.
                        JSONObject account = data == null ? null : data.optJSONObject("loginAccount");
                        listener.onSuccess(account == null ? null
                                : gson.fromJson(account.toString(), LoginInfo.LoginAccountEntity.class));
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String error) {
                        // Both failure arguments are forwarded unchanged.
                        listener.onError(throwable, error);
                    }
                });
    }
}
