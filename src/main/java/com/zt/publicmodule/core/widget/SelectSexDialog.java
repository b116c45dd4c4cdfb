/*
 * An activity that lets the user pick a sex with two radio buttons, returning the choice as soon
 * as one is checked. The caller starts it for a result and reads the chosen label from the
 * "stringName" extra when RESULT_OK comes back.
 */
package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zt.publicmodule.R;

/**
 * Description: 选择性别dialog
 */

public class SelectSexDialog extends Activity {

    private RadioButton sexBtn1, sexBtn2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_sex_layout);
        initView();
    }

    public void initView() {
        sexBtn1 = (RadioButton) findViewById(R.id.sex_type1);
        sexBtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The code acts only when a button becomes checked, not when it is unchecked.
                // setResult is called before finish so the intent reaches the caller.
                if (isChecked) {
                    Intent intent = new Intent();
                    intent.putExtra("stringName", "男");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        sexBtn2 = (RadioButton) findViewById(R.id.sex_type2);
        sexBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Intent intent = new Intent();
                    intent.putExtra("stringName", "女");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }
}
