/*
 * Runs one screen for two jobs, password reset and registration, chosen by the "flag" extra of the
 * launching intent ("forget_pwd" or "register"). A captcha image is loaded under a random UUID
 * that is also handed to the ValidateCodeButton, so that button's request refers to the image on
 * screen. Touching that button first checks the captcha text and phone number, then passes both to
 * it. The submit button checks phone, SMS code and password, then calls NetApi.forgetPwd or, once
 * the protocol checkbox is ticked, NetApi.userRegister. onPause calls setCurrentTime on the code
 * button.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.NoticeDialog;
import com.zt.publicmodule.core.widget.ValidateCodeButton;
import com.zt.wbus.R;

import java.util.UUID;

public class ForgetPwdActivity extends BaseActivity {
    private Button submitBtn;
    private CheckBox checkBox;
    private EditText phone;
    private EditText pwd;
    private RelativeLayout userProtoLyaout;
    private EditText yz;
    /**
     * Read once in onCreate and compared with equals without a null check, so the launching intent
     * must supply the "flag" extra.
     */
    private String flag;
    private String flagBack;
    /**
     * Mirrors the protocol checkbox; only the registration branch of submit reads it.
     */
    private boolean isChecked;
    private TextView tv1, tv2;
    private TextView userProtoText;

    private ValidateCodeButton validateBtn;
    ImageView validateImage;
    private EditText registerValidate;
    /**
     * Identifies the captcha image currently shown; it is replaced on every tap of the image and
     * copied to validateBtn each time.
     */
    String uuvalidateCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd, false);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        flagBack = intent.getStringExtra("back");
        phone = (EditText) findViewById(R.id.register_phone);
        pwd = (EditText) findViewById(R.id.register_pwd);
        yz = (EditText) findViewById(R.id.register_yz);



        validateImage = (ImageView) findViewById(R.id.validateImage);
        registerValidate = (EditText) findViewById(R.id.register_validate);
        validateBtn = (ValidateCodeButton) findViewById(R.id.register_yz_btn);
        // Tapping the image fetches a new captcha. The new UUID goes to the button before the
        // image loads, keeping the button and the displayed image paired.
        validateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uuvalidateCode = UUID.randomUUID().toString();
                validateBtn.setUuid(uuvalidateCode);
                NetApi.getImage(validateImage, uuvalidateCode);
            }
        });
        // Same pairing as on tap, done once so a captcha is visible as soon as the screen opens.
        uuvalidateCode = UUID.randomUUID().toString();
        validateBtn.setUuid(uuvalidateCode);
        NetApi.getImage(validateImage, uuvalidateCode);
        // Normal, pressed and background images are all bg_login, so the code button looks the
        // same in every state.
        validateBtn.setBackgroundResource(R.drawable.bg_login);
        validateBtn.setNomalImageBg(R.drawable.bg_login);
        validateBtn.setPressedImageBg(R.drawable.bg_login);
        validateBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked. Returning true consumes the touch, so the button's
                // own handling never runs when the captcha is empty or the phone is not a mobile
                // number. Returning false lets it proceed.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(TextUtils.isEmpty(registerValidate.getText().toString())) {
                        Toast.makeText(ForgetPwdActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                        return true;
                    } else if(!ValidateUtils.isMobile(phone.getText().toString())) {
                        Toast.makeText(ForgetPwdActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        // Phone and captcha text are copied into the button before false is
                        // returned, so the button acts on the values typed at this moment.
                        validateBtn.setPhone(phone.getText().toString());
                        validateBtn.setLocalValidateStr(registerValidate.getText().toString());
                    }
                }
                return false;
            }
        });
        submitBtn = (Button) findViewById(R.id.register_button);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Common gate for both modes: phone non-empty and a valid mobile number, SMS code
                // non-empty; otherwise one generic toast is shown.
                if(!ValidateUtils.isEmpty(phone.getText().toString())
                        && ValidateUtils.isMobile(phone.getText().toString())
                        && !ValidateUtils.isEmpty(yz.getText().toString())
                        && !ValidateUtils.isEmpty(phone.getText().toString())) {
                    // The reset path does not consult isChecked, because the protocol layout is
                    // hidden in this mode.
                    if(flag.equals("forget_pwd")) {
                        // Password rule shared by both modes: non-empty and at least 6 characters,
                        // so "12345" is rejected and "123456" passes.
                        if (TextUtils.isEmpty(pwd.getText().toString())) {
                            ToastUtils.show("密码不能为空");
                            return;
                        } else if (pwd.getText().toString().length() < 6) {
                            ToastUtils.show("请输入六位或六位以上的密码");
                            return;
                        }
                        // Reset sends the password as typed, in the order phone, password, SMS
                        // code; registration below sends an MD5 hash of it instead.
                        NetApi.forgetPwd(ForgetPwdActivity.this,
                                phone.getText().toString(),
                                pwd.getText().toString(),
                                yz.getText().toString(),
                                new NetResponseListener(ForgetPwdActivity.this, false) {
                                    @Override
                                    protected void onSuccess(NetResponseResult result) {
                                        // On success a dialog is shown and the activity finishes
                                        // at once.
                                        NoticeDialog.show(ForgetPwdActivity.this, "操作成功！", false);
                                        finish();

                                    }

                                    @Override
                                    protected void onFailure(Throwable error, String msg) {
                                        // A server message is shown only when non-empty;
                                        // super.onFailure then still runs the listener's default
                                        // failure handling.
                                        if (!TextUtils.isEmpty(msg)) {
                                            Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                        super.onFailure(error, msg);
                                    }
                                });
                    } else {
                        // Registration needs the protocol checkbox ticked; otherwise a toast asks
                        // the user to accept the agreement and nothing is sent.
                        if(isChecked) {
                            if (TextUtils.isEmpty(pwd.getText().toString())) {
                                ToastUtils.show("密码不能为空");
                                return;
                            } else if (pwd.getText().toString().length() < 6) {
                                ToastUtils.show("请输入六位或六位以上的密码");
                                return;
                            }
                            // Arguments go in the order SMS code, phone, hashed password, then the
                            // phone number three more times for the remaining parameters.
                            NetApi.userRegister(ForgetPwdActivity.this,
                                    yz.getText().toString(),
                                    phone.getText().toString(),
                                    MD5.getMD5(pwd.getText().toString()),
                                    phone.getText().toString(),
                                    phone.getText().toString(),
                                    phone.getText().toString(),
                                    new NetResponseListener(ForgetPwdActivity.this, false) {
                                @Override
                                protected void onSuccess(NetResponseResult result) {
                                    // Success counts only when the body is non-empty JSON whose
                                    // resultCode is "1". Any other code returns silently and
                                    // leaves the screen open. "1".equals(...) tolerates a null
                                    // resultCode.
                                    if(result == null || TextUtils.isEmpty(result.getJsonStr())) return;
                                    ResultBean resultBean = new GsonBuilder().create().fromJson(result.getJsonStr(), ResultBean.class);
                                    if("1".equals(resultBean.getResultCode())){
                                        ToastUtils.show("恭喜您注册成功");
                                        finish();
                                    }
                                }

                                @Override
                                protected void onFailure(Throwable error, String msg) {
                                    if(!TextUtils.isEmpty(msg)) {
                                        Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    super.onFailure(error, msg);
                                }
                            });
                        } else {
                            Toast.makeText(ForgetPwdActivity.this, "您还没有接受智能公交用户协议！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ForgetPwdActivity.this, "填写信息不完整或手机号码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        userProtoLyaout = (RelativeLayout) findViewById(R.id.user_protocol_layout);
        checkBox = (CheckBox) findViewById(R.id.register_checkbox);
        // Ticking the box sets isChecked and gives submit the active look (bg_login, white text).
        // Unticking restores the dimmed look (bg_register, grey text). Only the flag check decides
        // whether registration may proceed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    isChecked = true;
                    submitBtn.setBackgroundResource(R.drawable.bg_login);
                    submitBtn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    isChecked = false;
                    submitBtn.setBackgroundResource(R.drawable.bg_register);
                    submitBtn.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Mode setup runs after the listeners are attached. Reset forces the active submit style
        // and hides the protocol row. Register keeps the layout's initial style until the checkbox
        // changes.
        if(flag.equals("forget_pwd")) {
            setTitle("找回密码");
            submitBtn.setText("找回密码");
            submitBtn.setTextColor(Color.parseColor("#ffffff"));
            submitBtn.setBackgroundResource(R.drawable.bg_login);
            userProtoLyaout.setVisibility(View.GONE);
        }
        if(flag.equals("register")) {
            setTitle("注册");
            submitBtn.setText("注册");
            userProtoLyaout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // setCurrentTime is called on the code button before the base class pauses.
        validateBtn.setCurrentTime();
        super.onPause();
    }
}
