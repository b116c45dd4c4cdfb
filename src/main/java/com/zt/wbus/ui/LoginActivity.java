/*
 * Logs a user in with phone number and password, stores the returned tokens and profile, then goes
 * back to whoever opened it. login checks the input locally, and userLogin sends the phone and the
 * MD5 of the password through NetApi. On success, saveUser writes WbusPreferences, SharePrefUtil
 * and the settings User. Only then is GetDataService started with flag "login", and loginBack
 * picks the result from "from" and "flag". Register and forgot-password both open
 * ForgetPwdActivity, told apart only by its "flag" extra.
 */
package com.zt.wbus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.zt.dbus.ui.OrderListActivity;
import com.zt.dbus.ui.SpecialBookActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.LoginAccess;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserInfoBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;
import com.zt.wbus.service.GetDataService;

import org.json.JSONObject;

/**
 * 登录界面：手机号 + 密码登录用户中心。
 * 调用方在 "flag" 里说明登录后要去的地方，登录成功后按 flag 返回结果码或直接打开目标页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone;
    private EditText pwd;
    private Button loginBtn;
    private TextView register;
    private TextView forgetPwd;

    /**
     * Caller's extras, read once in onCreate. Either may be null, which loginBack treats as the
     * plain RESULT_OK case.
     */
    private String flag;
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login, false);
        setTitle("登录");
        flag = getIntent().getStringExtra("flag");
        from = getIntent().getStringExtra("from");

        phone = (EditText) findViewById(R.id.login_phone);
        pwd = (EditText) findViewById(R.id.login_pwd);
        loginBtn = (Button) findViewById(R.id.login_button);
        register = (TextView) findViewById(R.id.login_register);
        forgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
        loginBtn.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        // 上次登录的手机号
        phone.setText(SharePrefUtil.getAppPHONE());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            login();
        } else if (v.getId() == R.id.login_register) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("flag", "register");
            startActivity(intent);
        } else if (v.getId() == R.id.login_forget_pwd) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("flag", "forget_pwd");
            startActivity(intent);
        }
    }

    private void login() {
        // The phone is trimmed but the password is taken exactly as typed, so leading or trailing
        // spaces become part of the hashed password.
        final String phoneStr = phone.getText().toString().trim();
        final String pwdStr = pwd.getText().toString();
        // Both checks return before any request, so a malformed number or an empty password never
        // reaches the server.
        if (!ValidateUtils.isMobile(phoneStr)) {
            Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwdStr)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        userLogin(this, phoneStr, pwdStr, new NetResponseListener(this, false) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                // Hashing the same text again gives the same MD5 that userLogin sent. Only this
                // hash is stored, in both WbusPreferences and the settings User.
                saveUser(result.getDataJSONObject(), phoneStr, MD5.getMD5(pwdStr));
                // Preferences are written first, so the saved token and user are already in place
                // when GetDataService starts and when the caller resumes after loginBack finishes
                // this screen.
                startService(new Intent(LoginActivity.this, GetDataService.class).putExtra("flag", "login"));
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                loginBack();
            }

            @Override
            protected void onFailure(Throwable error, String msg) {
                // 服务端返回的失败说明
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                // The toast is shown in addition to the base listener's failure handling. An empty
                // message gets only the base handling.
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * 登录，应答的 data 为 {"access_token","refresh_token","userInfo":{userId,loginName,nikeName,realName,phone,headIcon,score,signDate}}
     */
    private static void userLogin(Context context, String phone, String pwd,
                                  final NetResponseListener listener) {
        // The password goes out as MD5.getMD5 of the typed text, not as the text itself.
        NetApi.query(context, "http://user.citytransit.example/uc/login.do?", new String[][]{
                {"phone", phone}, {"password", MD5.getMD5(pwd)}}, listener, 10);
    }

    /**
     * 保存登录信息：令牌、用户资料 JSON 放 WbusPreferences，User 放设置表（SettingPreference）
     */
    private void saveUser(JSONObject data, String phoneStr, String pwdMd5) {
        // data can be null when the response carries no data object. In that case both tokens are
        // saved as empty strings and no profile fields are copied, but the login state below is
        // still set to true.
        JSONObject userInfo = data == null ? null : data.optJSONObject("userInfo");
        String userInfoStr = userInfo == null ? "" : userInfo.toString();

        WbusPreferences preferences = WbusPreferences.getInstance();
        preferences.setAuthToken(data == null ? "" : data.optString("access_token"));
        preferences.setRefreshToken(data == null ? "" : data.optString("refresh_token"));
        preferences.setUserInfo(userInfoStr);
        preferences.setUserPass(pwdMd5);
        preferences.setLoginState(true);
        SharePrefUtil.setAppPHONE(phoneStr);
        // 实名认证的预留手机号即登录的手机号
        preferences.setUserRealNamePhone(phoneStr);

        // A fresh User is built, so fields missing from the profile keep whatever a new User holds
        // and never carry over a previous user's values.
        User user = new User();
        if (!TextUtils.isEmpty(userInfoStr)) {
            // userInfoStr is non-empty only when userInfo is a JSON object, so userInfo is
            // non-null throughout this block.
            UserInfoBean userBean = new GsonBuilder().create().fromJson(userInfoStr, UserInfoBean.class);
            // The head icon is copied into both icon fields only when present.
            if (!TextUtils.isEmpty(userBean.getHeadIcon())) {
                user.setHeadIcon(userBean.getHeadIcon());
                user.setHeadImagePath(userBean.getHeadIcon());
            }
            user.setLoginName(userBean.getLoginName());
            user.setNikeName(userBean.getNikeName());
            // userName is filled from the nickname as well.
            user.setUserName(userBean.getNikeName());
            user.setRealName(userBean.getRealName());
            user.setPhone(userBean.getPhone());
            user.setUserId(userBean.getUserId());
            // 积分中心显示积分，"我" 页以签到日期判断今天是否已签到
            user.setScore(userInfo.optInt("score"));
            user.setSignDate(userInfo.optString("signDate"));
        }
        // 资料里没有手机号时用登录的手机号，调用方以手机号是否为空判断登录
        if (TextUtils.isEmpty(user.getPhone())) {
            user.setPhone(phoneStr);
        }
        user.setPassword(pwdMd5);
        // The user id goes into WbusPreferences before the User is stored in the settings table,
        // so both stores carry the same id.
        preferences.setUSERID(user.getUserId());
        preference.setUser(user);
    }

    /**
     * 按调用方的 flag 返回：定制公交、两江游览、积分中心各有结果码，
     * 专车预订和专车订单直接打开目标页面，娱乐页（from ENTERTAMENT）用结果码 10
     */
    private void loginBack() {
        Intent data = new Intent();
        // "from" is checked before flag, so an entertainment caller gets result 10 whatever flag
        // it also sent.
        if (LoginAccess.LOGINTYPE.ENTERTAMENT.toString().equals(from)) {
            setResult(10, data);
        } else if ("dz_login".equals(flag)) {
            setResult(Constant.DZ_LOGIN, data);
        } else if ("cruise_login".equals(flag)) {
            setResult(Constant.CRUISE_LOGIN, data);
        } else if ("scoreAction".equals(flag)) {
            setResult(Constant.USER_ACTION, data);
        } else if ("special_book".equals(flag)) {
            // These two branches open the next page themselves and still set RESULT_OK. For
            // example, flag "special_book" starts SpecialBookActivity, sets RESULT_OK and then
            // finishes, leaving the booking page on top.
            startActivity(new Intent(this, SpecialBookActivity.class));
            setResult(RESULT_OK, data);
        } else if ("special_order".equals(flag)) {
            startActivity(new Intent(this, OrderListActivity.class));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_OK, data);
        }
        // Every branch ends here, so after a successful login this screen never stays on the back
        // stack.
        finish();
    }
}
