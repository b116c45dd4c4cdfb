/*
 * A button that requests a verification code for the set phone number, then counts down before
 * allowing another request. The "validateCode" shared preferences hold the state: "isClicked"
 * marks a running countdown and "time" holds a timestamp, which lets a new instance resume a
 * countdown. A touch sends the request through NetApi only while "isClicked" is false. A
 * resultCode of "1" sets the flag and starts a ButtonCount, whose onFinish clears it again.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 验证码获取组件
 */

public class ValidateCodeButton extends Button {
    private Context context;
    private int nomalImageBg = 0;
    private int pressedImageBg = 0;
    private String phone;
    /**
     * This field is static and reassigned by each constructor, so all instances share the most
     * recently fetched preferences.
     */
    private static SharedPreferences sharePrefer;
    /**
     * The countdown length in milliseconds, five minutes at first. It is static and rewritten on
     * every tick and at finish, so it carries the latest remaining time across instances.
     */
    private static long MAX_TIME = 5 * 60 * 1000;
    private String uuid;
    private String localValidateStr;

    public ValidateCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        sharePrefer = context.getSharedPreferences("validateCode",
                Context.MODE_PRIVATE);
        // 如果按钮已单击,则判断已过时间是否小于MAX_TIME. 若小于,则继续倒计时;否则恢复为"获取验证码"
        if (sharePrefer.getBoolean("isClicked", false)) {
            // getLeftTime returns the time elapsed since "time", not the time remaining. For
            // example, a timestamp two minutes old against five minutes gives 120000 < 300000, so
            // the countdown resumes with 180000 ms.
            long leftTime = getLeftTime();
            if (leftTime < MAX_TIME) {
                // Setters cannot run before construction ends, so both background fields are still
                // 0 here and these checks skip the background change.
                if (pressedImageBg != 0) {
                    setBackgroundResource(pressedImageBg);
                }
                new ButtonCount(MAX_TIME - leftTime, 1 * 1000).start();
            } else {
                SharedPreferences.Editor editor = sharePrefer.edit();
                editor.putBoolean("isClicked", false);
                editor.commit();
                setText("获取验证码");
                if (nomalImageBg != 0) {
                    setBackgroundResource(nomalImageBg);
                }
            }
        } else {
            setText("获取验证码");
            if (nomalImageBg != 0) {
                setBackgroundResource(nomalImageBg);
            }
        }

    }

    public String getLocalValidateStr() {
        return localValidateStr;
    }

    public void setLocalValidateStr(String localValidateStr) {
        this.localValidateStr = localValidateStr;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns false without calling super, so the Button's default touch handling
        // never runs. While a countdown is flagged, touches do nothing at all.
        if (!sharePrefer.getBoolean("isClicked", false)) {
            // Only ACTION_DOWN sends a request, so one press makes one call. An empty phone number
            // shows a prompt instead.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getPhone().equals("")) {
                    Toast.makeText(context, "请输入手机号码",
                            Toast.LENGTH_SHORT).show();
                    return true;
                }

                NetApi.getValidateCode(context, getPhone(), getLocalValidateStr(), getUuid(),
                        new NetResponseListener(context, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(ValidateCodeButton.this.context, "网络错误！",
                                        Toast.LENGTH_SHORT).show();
                                super.onErrorResponse(error);
                            }

                            @Override
                            protected void onSuccess(NetResponseResult result) {

                            }

                            @Override
                            public void onResponse(NetResponseResult result) {
                                String str = result.getJsonStr();
                                if (!TextUtils.isEmpty(str)) {
                                    try {
                                        // getString throws JSONException if "resultDes" or
                                        // "resultCode" is missing. That exception is caught below
                                        // and leaves the flag unchanged.
                                        JSONObject returnObj = new JSONObject(str);
                                        String resultDes = returnObj.getString("resultDes");
                                        String resultCode = returnObj.getString("resultCode");
                                        if (!TextUtils.isEmpty(resultDes)) {
                                            Toast.makeText(ValidateCodeButton.this.context, resultDes, Toast.LENGTH_SHORT).show();
                                        }
                                        // Only code "1" starts a countdown, using the current
                                        // MAX_TIME with one-second ticks. Any other code clears
                                        // the flag and resets the text.
                                        if (resultCode.equals("1")) {
                                            SharedPreferences.Editor editor = sharePrefer.edit();
                                            editor.putBoolean("isClicked", true);
                                            editor.commit();
                                            ValidateCodeButton.this.setBackgroundResource(pressedImageBg);
                                            new ButtonCount(MAX_TIME, 1 * 1000)
                                                    .start();
                                        } else {
                                            SharedPreferences.Editor editor = sharePrefer.edit();
                                            editor.putBoolean("isClicked", false);
                                            editor.commit();
                                            ValidateCodeButton.this.setText("点击获取验证码");
                                            ValidateCodeButton.this.setBackgroundResource(nomalImageBg);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                super.onResponse(result);
                            }
                        });
            }

        }
        return false;
    }

    /**
     * Stores the current time and rewrites "isClicked" with its existing value. getLeftTime
     * measures from this timestamp.
     */
    public void setCurrentTime() {
        SharedPreferences.Editor editor = sharePrefer.edit();
        editor.putLong("time", System.currentTimeMillis());
        editor.putBoolean("isClicked", sharePrefer.getBoolean("isClicked",
                false));
        editor.commit();
    }

    public long getLeftTime() {
        // When no "time" is stored, the default of 0 makes the result the whole current epoch time
        // in milliseconds, far above MAX_TIME.
        return System.currentTimeMillis() - sharePrefer.getLong("time", 0);
    }

    public class ButtonCount extends CountDownTimer {

        public ButtonCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setText("点击获取验证码");
            setBackgroundResource(nomalImageBg);
            SharedPreferences.Editor editor = sharePrefer.edit();
            // Records the finish time and clears the flag, then sets MAX_TIME to one minute, which
            // becomes the length of the next countdown started in this process.
            editor.putLong("time", System.currentTimeMillis());
            editor.putBoolean("isClicked", false);
            editor.commit();
            MAX_TIME = 1 * 60 * 1000;
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick stores the remaining milliseconds and shows whole seconds. For example,
            // 59500 ms shows as 59.
            MAX_TIME = millisUntilFinished;
            setText(millisUntilFinished / 1000 + "秒后重试");
        }

    }

    public int getNomalImageBg() {
        return nomalImageBg;
    }

    public void setNomalImageBg(int nomalImageBg) {
        this.nomalImageBg = nomalImageBg;
    }

    public int getPressedImageBg() {
        return pressedImageBg;
    }

    public void setPressedImageBg(int pressedImageBg) {
        this.pressedImageBg = pressedImageBg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
