/*
 * Lets the logged-in user change their password. onClick checks both fields locally, then
 * NetApi.updatePwd sends the old and new passwords with the stored user's phone. The listener
 * parses the JSON reply into Result. On result code "1" it clears the tokens, the cached user info
 * and the stored User, marks the app logged out, and returns result 2013, which UserInfoActivity
 * treats as a signal to close too. Any other code shows the server's message and stays on the
 * page.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserInfoBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;
import com.zt.wbus.entity.Result;

/**
 * @类说明:修改密码页面
 */
public class UpdatePasswordActivity extends BaseActivity
                                    implements View.OnClickListener{
    private EditText oldPass;
    private EditText newPass;
    private Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword,false);
        setTitle("修改密码");
        initView();
    }

    /**
     * Must run after setContentView, since findViewById needs the inflated layout.
     */
    public void initView(){
        oldPass = (EditText)findViewById(R.id.old_pass);
        newPass = (EditText)findViewById(R.id.new_pass);
        updateButton = (Button)findViewById(R.id.update_button);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldpass = oldPass.getText().toString();
        String newpass = newPass.getText().toString();
        // The empty check runs first, so the length rule below only ever sees non-empty text.
        if(TextUtils.isEmpty(oldpass) || TextUtils.isEmpty(newpass)){
            ToastUtils.show("原密码或新密码不能为空");
            return;
        }
        // Both passwords must be 6 to 14 characters inclusive. For example, "abc12" (5) is
        // rejected and "abc123" (6) passes.
        if (oldpass.length() < 6 || oldpass.length() > 14 || newpass.length() < 6 || newpass.length() > 14) {
            ToastUtils.show("密码字符数需在6-14位之间");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as different.
        if (oldPass.getText().toString().equals(newPass.getText().toString())) {
            ToastUtils.show("原密码新密码不能相同");
            return;
        }

        // The request identifies the account by the phone of the User held in preference,
        // alongside the old and new passwords.
        NetApi.updatePwd(this, oldPass.getText().toString(),
                newPass.getText().toString(), preference.getUser().getPhone(),
                new NetResponseListener(this) {
                    // Nothing happens here; all handling of the reply is done in onResponse below.
                    @Override
                    protected void onSuccess(NetResponseResult netResult) {
                    }

                    @Override
                    public void onResponse(NetResponseResult netResult) {
                        // An empty body, or JSON that parses to null, skips all handling and falls
                        // through to super.onResponse without any message.
                        if (!TextUtils.isEmpty(netResult.getJsonStr())) {
                            Gson gson = new GsonBuilder().create();
                            Result mResult = gson.fromJson(
                                    netResult.getJsonStr(), Result.class);
                            if (mResult != null) {
                                // "1" marks success. Any other code shows resultDes from the reply
                                // and leaves the user logged in.
                                if (mResult.getResultCode().equals("1")) {
                                    ToastUtils
                                            .show("密码修改成功，请重新登录");

                                    // Clearing both tokens ends the authenticated session, so the
                                    // user must log in again as the toast says.
                                    WbusPreferences.getInstance()
                                            .setAuthToken("");
                                    WbusPreferences.getInstance()
                                            .setRefreshToken("");
                                    WbusPreferences.getInstance()
                                            .setUserInfo("");

                                    // User info was set to "" just above, so getUser_2 finds an
                                    // empty string and returns a new blank User. The setters below
                                    // then blank its fields explicitly.
                                    User mUser = getUser_2();
                                    mUser.setPhone("");
                                    mUser.setPassword("");
                                    mUser.setScore(0);
                                    mUser.setAddress("");
                                    mUser.setUserName("");
                                    mUser.setUserId("");
                                    mUser.setHeadImagePath("");
                                    mUser.setHeadIcon("");
                                    mUser.setScore(0);
                                    mUser.setSignDate("");


                                    // Saves the blanked User through SettingPreference on
                                    // databaseHelper, replacing the stored account record.
                                    SettingPreference settingPreference = new SettingPreference(
                                            databaseHelper);
                                    settingPreference.setUser(mUser);

                                    WbusPreferences
                                            .getInstance()
                                            .setUserInfo(
                                                    "");
                                    WbusPreferences
                                            .getInstance()
                                            .setLoginState(false);
                                    WbusPreferences
                                            .getInstance()
                                            .setUSERID("");
                                    // 2013 is the result code UserInfoActivity checks in
                                    // onActivityResult to close itself after this page finishes.
                                    setResult(2013);
                                    finish();
                                } else {
                                    ToastUtils.show(mResult.getResultDes());
                                }
                            }
                        }
                        // Runs after the handling above on every path, including empty or unparsed
                        // replies.
                        super.onResponse(netResult);
                    }
                });
    }
    /**
     * Builds a User from the user-info JSON in WbusPreferences. The head icon is copied only when
     * it is non-empty, and an empty stored string yields a new User with no fields set.
     */
    User getUser_2() {
        User mUser = new User();

        String userInfoStr = WbusPreferences.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfoStr)) {
            Gson gson = new GsonBuilder().create();// 创建gson
            UserInfoBean userInfoBean = gson.fromJson(userInfoStr,
                    UserInfoBean.class);
            if (!TextUtils.isEmpty(userInfoBean.getHeadIcon()))
                mUser.setHeadIcon(userInfoBean.getHeadIcon());
            mUser.setLoginName(userInfoBean.getLoginName());
            mUser.setNikeName(userInfoBean.getNikeName());
            mUser.setPhone(userInfoBean.getPhone());
            mUser.setRealName(userInfoBean.getRealName());
            mUser.setUserId(userInfoBean.getUserId());

        }
        return mUser;
    }
}
