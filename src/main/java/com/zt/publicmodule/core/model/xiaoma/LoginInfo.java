/*
 * Parsed login reply that nests one account entity and a list of third-party users.
 */
package com.zt.publicmodule.core.model.xiaoma;

import java.util.List;

/**
 * 小马登录应答：账户和绑定的第三方用户列表，由 Gson 解析。
 */
public class LoginInfo {
    private LoginAccountEntity loginAccount;
    private List<ThridUserListEntity> thridUserList;

    public static class LoginAccountEntity {
        private String loginAccountId;// 小马账户ID

        public String getLoginAccountId() {
            return loginAccountId;
        }
    }

    /**
     * Declares no fields, so parsed list entries keep no data.
     */
    public static class ThridUserListEntity {
    }
}
