/*
 * Deletes the user's account after SMS verification. onCreate shows the stored phone number, loads
 * a captcha image under a random UUID and makes the SMS button require typed captcha text before
 * it acts. Submitting needs both the SMS code and the captcha, shows a waiting dialog and starts
 * the server steps described in the click handler. Server and transport messages are shown as
 * toasts, and a full success runs AppUserExit and closes the screen.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.ValidateCodeButton;
import com.zt.wbus.R;
import com.zt.wbus.util.AppUserExit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 注销界面
 */
public class ZXActivity extends BaseActivity {


    /**
     * Captcha id, pushed into the SMS button each time it changes rather than at touch time.
     */
    String uuvalidateCode;
    ImageView validateImage;
    private TextView phone;
    private EditText yz;
    private EditText registerValidate;
    private ValidateCodeButton validateBtn;
    private Button submitBtn;
    /**
     * Built cancelable, so the user can dismiss it while a request is still pending.
     */
    private DialogWaiting dialogWaiting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zx, false);
        setTitle("注销账户");
        dialogWaiting = DialogWaiting.build(this);
        dialogWaiting.setCancelable(true);
        phone = (TextView) findViewById(R.id.register_phone);
        // The shown phone comes from SharePrefUtil; the touch listener copies this text into the
        // button, and the submit map reads SharePrefUtil again.
        phone.setText(SharePrefUtil.getAppPHONE());


        yz = (EditText) findViewById(R.id.register_yz);
        validateImage = (ImageView) findViewById(R.id.validateImage);
        registerValidate = (EditText) findViewById(R.id.register_validate);
        validateBtn = (ValidateCodeButton) findViewById(R.id.register_yz_btn);
        validateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uuvalidateCode = UUID.randomUUID().toString();
                // Giving the button the id here, on each refresh, means the touch listener only
                // has to supply phone and captcha text.
                validateBtn.setUuid(uuvalidateCode);
                NetApi.getImage(validateImage, uuvalidateCode);
            }
        });
        uuvalidateCode = UUID.randomUUID().toString();
        validateBtn.setUuid(uuvalidateCode);
        NetApi.getImage(validateImage, uuvalidateCode);
        validateBtn.setBackgroundResource(R.drawable.bg_login);
        validateBtn.setNomalImageBg(R.drawable.bg_login);
        validateBtn.setPressedImageBg(R.drawable.bg_login);
        // An empty captcha field consumes the touch by returning true, so no SMS request starts;
        // otherwise the phone and typed captcha are copied into the button and false lets the
        // press continue.
        validateBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(registerValidate.getText().toString())) {
                        Toast.makeText(ZXActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    validateBtn.setPhone(phone.getText().toString());
                    validateBtn.setLocalValidateStr(registerValidate.getText().toString());
                }
                return false;
            }
        });

        submitBtn = (Button) findViewById(R.id.register_button);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty, though the map below carries only the SMS code,
                // phone and token, not the captcha text.
                if (ValidateUtils.isEmpty(yz.getText().toString()) || ValidateUtils.isEmpty(registerValidate.getText().toString())) {
                    Toast.makeText(ZXActivity.this, "填写信息不完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogWaiting.show();
                Map<String, String> map = new HashMap<>();
                map.put("phone", SharePrefUtil.getAppPHONE());
                map.put("captcha", yz.getText().toString());
                map.put("access_token", WbusPreferences.getInstance().getAuthtoken());

                // This is the first step. logout.do checks the SMS code, and only on "1" does
                // NetApi.userLogout run the second step. The screen closes only when both report "1".
                HttpBusClient client = new HttpBusClient(ZXActivity.this, false);
                client.setUrl("https://user.transit.example/uc/logout.do");
                client.setRequestStringParamsWithLogin(map);
                client.post(new HttpBusClient.HttpResponseInterface() {
                    @Override
                    public void onHttpResponseSuccess(String result) {
                        JSONObject jsonObject = null;
                        try {
                            // Missing "resultCode" or "resultDes" keys make getString throw; the
                            // catch only prints the trace, so the user sees no message.
                            jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("resultCode");
                            String msg = jsonObject.getString("resultDes");
                            if (code.equals("1")) {
                                NetApi.userLogout(ZXActivity.this, new NetResponseListener(ZXActivity.this, false) {

                                    @Override
                                    protected void onSuccess(final NetResponseResult result) {
                                        try {
                                            // Any failure while parsing the second response is
                                            // caught and ignored, leaving the screen open with no
                                            // message.
                                            final ResultBean resultBean = new GsonBuilder().create().fromJson(result.getJsonStr(), ResultBean.class);
                                            if ("1".equals(resultBean.getResultCode())) {
                                                ToastUtils.show("注销账户成功");
                                                // Account data is cleared through AppUserExit with
                                                // the application context before this screen
                                                // finishes.
                                                new AppUserExit().exit(getApplicationContext());
                                                ZXActivity.this.finish();
                                            } else {
                                                ToastUtils.show(resultBean.getResultDes());
                                            }
                                        } catch (Exception e) {

                                        }

                                    }

                                    @Override
                                    protected void onFailure(Throwable error, String content) {

                                        // Base failure handling runs first, then the server's
                                        // message is shown if non-empty.
                                        super.onFailure(error, content);
                                        if (!TextUtils.isEmpty(content)) {
                                            Toast.makeText(ZXActivity.this, content, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The dialog is dismissed once the first response is handled, which
                            // happens as soon as userLogout has been started, not when it completes.
                            dialogWaiting.dimiss();
                        }
                    }

                    @Override
                    public void onHttpResponseFailure(String message) {
                        // A transport failure shows its message when present and dismisses the
                        // dialog, leaving the form filled for another try.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                        dialogWaiting.dimiss();
                    }

                    @Override
                    public void onHttpRefreshedToken(String reqStr) {

                    }
                });


            }

        });
    }


    @Override
    protected void onPause() {
        validateBtn.setCurrentTime();
        super.onPause();
    }
}
