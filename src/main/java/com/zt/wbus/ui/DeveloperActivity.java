/*
 * Lets a developer view and overwrite three debug settings kept in WbusPreferences: an address
 * with port, a path and a city code. On creation each input is prefilled from its stored value,
 * and pressing the button writes all three back and echoes what was entered in a text view.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;

public class DeveloperActivity extends BaseActivity {
    private EditText IP;
    private EditText PATH;
    private EditText CITYCODE;
    private Button OK;
    private TextView CALLBACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer, false);
        setTitle(true, "开发者配置");

        IP = (EditText) findViewById(R.id.ipport);
        PATH = (EditText) findViewById(R.id.path);
        CITYCODE = (EditText) findViewById(R.id.cityCode);
        OK = (Button) findViewById(R.id.ok);
        CALLBACK = (TextView) findViewById(R.id.represent);

        // An input is prefilled only when its stored value is non-empty, so an unset preference
        // leaves whatever the layout shows.
        if (! TextUtils.isEmpty(WbusPreferences.getInstance().getDebugIp())){
            IP.setText(WbusPreferences.getInstance().getDebugIp());
        }

        if (! TextUtils.isEmpty(WbusPreferences.getInstance().getDebugPath())){
            PATH.setText(WbusPreferences.getInstance().getDebugPath());
        }

        if (! TextUtils.isEmpty(WbusPreferences.getInstance().getDebugCityCode())){
            CITYCODE.setText(WbusPreferences.getInstance().getDebugCityCode());
        }

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three values are written on every click, including empty strings; an empty
                // saved value is then skipped by the prefill checks the next time the screen
                // opens.
                WbusPreferences.getInstance().setDebugIp(IP.getText().toString());
                WbusPreferences.getInstance().setDebugPath(PATH.getText().toString());
                WbusPreferences.getInstance().setDebugCityCode(CITYCODE.getText().toString());

                CALLBACK.setText("你输入的配置信息是：\n" + IP.getText().toString() + PATH.getText().toString() + "\n城市码：" + CITYCODE.getText().toString());
            }
        });
    }
}
