/*
 * Shows the fixed points-rules layout under its title, with no further logic.
 */
package com.zt.wbus.ui;

import android.os.Bundle;

import com.zt.wbus.R;

/**
 * 类描述：积分规则说明
 */
public class ScoreInstructActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_instruct, false);
        setTitle("积分规则");
    }
}
