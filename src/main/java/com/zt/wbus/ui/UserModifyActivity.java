/*
 * Lets the logged-in user edit one profile field, chosen by the "flag" intent extra. "nickName"
 * and "realName" show a single text field, and "pwd" shows a new-password field guarded by an SMS
 * code. onCreate reads the stored User, fetches a captcha image under a random UUID and sets up
 * the SMS button. The title bar's save button runs handleTitleBarRightButtonEvent, which checks
 * the input and sends either a password reset through NetApi.forgetPwd or a profile update post.
 * On success the changed User is written back to preferences and the screen finishes, setting a
 * result code in the name modes.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserInfoBean;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ValidateCodeButton;
import com.zt.wbus.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 用户修改界面
 */
public class UserModifyActivity extends BaseActivity {
    private EditText modify_name;
    private View clear;
    /**
     * Mode string from the "flag" extra, compared against "nickName", "realName" and "pwd" both in
     * onCreate and on save. The caller must pass it, since the comparisons call equals on it
     * directly. Any other value leaves both layouts as the XML declares them and sends a save into
     * the last else branch.
     */
    private String xiugai = "";
    private ImageView validateImage;

    private RelativeLayout userNameLayout;
    private LinearLayout userPwdLayout;
    private EditText modifyPwd;

    private ValidateCodeButton validateBtn;
    private EditText registerValidate;
    /**
     * Stored user read once in onCreate: its phone feeds the SMS button and the password request,
     * and its id and current names fill the profile update.
     */
    private User user;

    /**
     * Id of the captcha image now on screen; it is replaced on every image tap and read by the SMS
     * button's touch listener, so the button always gets the id of the latest image.
     */
    private String uuvalidateCode;

    private EditText yzm;// 密码修改验证码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify, true);
        userNameLayout = (RelativeLayout) findViewById(R.id.modify_username_layout);
        userPwdLayout = (LinearLayout) findViewById(R.id.user_modify_pwd_layout);
        modify_name = (EditText) findViewById(R.id.user_modify_name_edit);
        validateBtn = (ValidateCodeButton) findViewById(R.id.user_modify_yz_btn);
        yzm = (EditText) findViewById(R.id.user_modify_yz);
        validateBtn.setBackgroundResource(R.drawable.yz_btn_bg);
        validateBtn.setNomalImageBg(R.drawable.yz_btn_bg);
        validateBtn.setPressedImageBg(R.drawable.yz_btn_bg);
        user = preference.getUser();
        validateBtn.setPhone(user.getPhone());
        registerValidate = (EditText) findViewById(R.id.register_validate);
        // On ACTION_DOWN an empty captcha field shows a toast and returns true, which consumes the
        // touch so the button's own handling never runs. Otherwise the typed captcha and current
        // UUID are copied into the button and false is returned, letting the press go on as usual.
        validateBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(registerValidate.getText().toString())) {
                        Toast.makeText(UserModifyActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    validateBtn.setLocalValidateStr(registerValidate.getText().toString());
                    validateBtn.setUuid(uuvalidateCode);
                }
                return false;
            }
        });
        modifyPwd = (EditText) findViewById(R.id.register_pwd);
        clear = findViewById(R.id.user_clear_image);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify_name.setText("");
            }
        });
        validateImage = (ImageView) findViewById(R.id.validateImage);
        validateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh UUID per tap keeps the refreshed image and the next SMS request on the
                // same captcha id.
                uuvalidateCode = UUID.randomUUID().toString();
                NetApi.getImage(validateImage, uuvalidateCode);
            }
        });
        // Initial captcha load, so an image and an id exist before the user first touches the SMS
        // button.
        uuvalidateCode = UUID.randomUUID().toString();
        NetApi.getImage(validateImage, uuvalidateCode);
        xiugai = getIntent().getStringExtra("flag");
        // Used without a null check in both name modes, so callers in those modes must pass a
        // "name" extra.
        String value = getIntent().getStringExtra("name");


        if (xiugai.equals("nickName")) {
            // An empty incoming name shows the hint instead; otherwise the text is filled and the
            // cursor is placed after its last character via setSelection(value.length()).
            if (!value.equals("")) {
                modify_name.setText(getIntent().getStringExtra("name"));
                modify_name.setSelection(value.length());
            } else {
                modify_name.setHint("请输入昵称");
            }
            setTitle("昵称", "保存");
            userNameLayout.setVisibility(View.VISIBLE);
            userPwdLayout.setVisibility(View.GONE);
        }
        if (xiugai.equals("realName")) {
            setTitle("真实姓名", "保存");
            // In realName mode the incoming value "我的地址" counts as no value and gets the hint,
            // while any other value, including an empty one, is put into the field.
            if (!value.equals("我的地址")) {
                modify_name.setText(getIntent().getStringExtra("name"));
                modify_name.setSelection(value.length());
            } else {
                modify_name.setHint("请输入真实姓名");
            }
            userNameLayout.setVisibility(View.VISIBLE);
            userPwdLayout.setVisibility(View.GONE);
        }

        if (xiugai.equals("pwd")) {
            setTitle("修改密码", "保存");
            userNameLayout.setVisibility(View.GONE);
            userPwdLayout.setVisibility(View.VISIBLE);
        }
        // Keeps the clear icon shown only while the field has text. The setText calls above run
        // before this watcher is attached, so onResume sets the icon's first state.
        modify_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(modify_name.getText().toString())) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Save handler for the title bar's right button; each failed check shows a toast and returns
     * before the base handler is reached.
     */
    @Override
    protected void handleTitleBarRightButtonEvent() {
        String phone = user.getPhone();
        String psw = user.getPassword();
        // Field key, "userName" or "address", read only in the final else branch.
        String zz = "";
        if (xiugai.equals("nickName")) {
            zz = "userName";
            if (ValidateUtils.isEmpty(modify_name.getText().toString())) {
                Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (xiugai.equals("realName")) {
            if (ValidateUtils.isEmpty(modify_name.getText().toString())) {
                Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            zz = "address";
        }


        // Password checks run in order: SMS code present, password present, at least 6 characters,
        // then unequal to the stored one. For example "12345" stops at the length check, while
        // "123456" goes on to the comparison.
        if (xiugai.equals("pwd")) {
            modifyPwd.setHint("新密码");
            if (TextUtils.isEmpty(yzm.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(modifyPwd.getText().toString())) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (modifyPwd.getText().toString().length() < 6) {
                Toast.makeText(this, "请输入六位或六位以上的密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The new password is MD5-hashed and compared with the string WbusPreferences returns
            // from getUserPass; a match is refused.
            if (MD5.getMD5(modifyPwd.getText().toString()).equals(WbusPreferences.getInstance().getUserPass())) {
                Toast.makeText(this, "新密码不能与旧密码相同", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sends phone, plain new password and SMS code. On success the stored User's password
            // becomes the response's data string before the user is saved and the screen closes,
            // with no setResult, so the caller gets the default result.
            NetApi.forgetPwd(this, user.getPhone(), modifyPwd.getText().toString(), yzm.getText().toString(), new NetResponseListener(this, false) {

                @Override
                protected void onSuccess(NetResponseResult obj) {
                    user.setPassword(obj.getDataString());
                    preference.setUser(user);
                    UserModifyActivity.this.finish();
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    if (!TextUtils.isEmpty(content)) {
                        Toast.makeText(UserModifyActivity.this, content, Toast.LENGTH_SHORT).show();
                    }
                    super.onFailure(error, content);
                }

            });
        } else if (xiugai.equals("realName") || xiugai.equals("nickName")) {
             // The update always carries both names: the edited one from the field and the other
             // taken unchanged from the stored User.
             Map<String, String> mapp = new HashMap<String, String>();
            mapp.put("access_token", WbusPreferences.getInstance().getAuthtoken());
            mapp.put("userId", user.getUserId());
            if (xiugai.equals("nickName")) {
                mapp.put("nikeName", modify_name.getText().toString());
                mapp.put("realName", user.getRealName());
            } else {
                mapp.put("nikeName", user.getNikeName());
                mapp.put("realName", modify_name.getText().toString());
            }
            HttpBusClient client = new HttpBusClient(this);
            client.setUrl("https://user.transit.example/uc/update.do");
            client.setRequestStringParams(mapp);
            client.post(new HttpBusClient.HttpResponseInterface() {
                @Override
                public void onHttpResponseSuccess(String result) {
                    // An empty response, or any resultCode other than "1", leaves the screen open
                    // with no message.
                    if (TextUtils.isEmpty(result)) return;

                    Gson gson = new GsonBuilder().create();
                    ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                    if (resultBean != null) {
                        String resultCode = resultBean.getResultCode();
                        if ("1".equals(resultCode)) {
                            // Same toast text in both name modes.
                            ToastUtils.show("姓名修改成功");

                            Intent intent = new Intent(UserModifyActivity.this, UserInfoActivity.class);
                            // The caller receives the new text under the "flag" extra.
                            intent.putExtra("flag", modify_name.getText().toString());
                            // 将jsonStr生成User
                            User user = preference.getUser();
                            String userInfo = WbusPreferences.getInstance().getUserInfo();
                            if (!TextUtils.isEmpty(userInfo)) {
                                Gson g = new GsonBuilder().create();
                                UserInfoBean userBean = g.fromJson(userInfo, UserInfoBean.class);
                                if (!TextUtils.isEmpty(userBean.getHeadIcon())) {
                                    user.setHeadIcon(userBean.getHeadIcon());
                                }
                                user.setLoginName(userBean.getLoginName());
                                user.setNikeName(userBean.getNikeName());
                                user.setPhone(userBean.getPhone());
                                user.setRealName(userBean.getRealName());
                                user.setUserId(userBean.getUserId());
                            }
                            if (xiugai.equals("nickName")) {
                                user.setNikeName(modify_name.getText().toString());
                                preference.setUser(user);
                                // The result code tells the caller which field changed:
                                // MODIFY_USERNAME for the nickname, MODIFY_REALNAME for the real
                                // name.
                                setResult(Constant.MODIFY_USERNAME, intent);
                            } else {
                                user.setRealName(modify_name.getText().toString());
                                preference.setUser(user);
                                setResult(Constant.MODIFY_REALNAME, intent);
                            }

                            WbusPreferences preferences = WbusPreferences.getInstance();
                            // The merged User is serialized into the user-info slot, so the next
                            // read of getUserInfo already holds the new name.
                            String userStr = gson.toJson(user);
                            preferences.setUserInfo(userStr);
                            UserModifyActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onHttpResponseFailure(String message) {

                }

                @Override
                public void onHttpRefreshedToken(String reqStr) {

                }
            });
        } else {
            // parameters are assembled but never sent
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", psw);
            map.put(zz, modify_name.getText().toString());
        }
        // Reached after either request has been started, not after it finishes; the validation
        // returns above skip it.
        super.handleTitleBarRightButtonEvent();
    }

    @Override
    protected void onPause() {
        validateBtn.setCurrentTime();
        super.onPause();
    }

    /**
     * Matches the clear icon to the field's text, covering text set in onCreate before the watcher
     * existed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(modify_name.getText().toString())) {
            clear.setVisibility(View.GONE);
        } else {
            clear.setVisibility(View.VISIBLE);
        }
    }
}
