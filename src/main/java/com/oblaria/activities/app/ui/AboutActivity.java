/*
 * Screen that shows the app version name taken from AppContext and closes through doFinish.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblaria.activities.app.application.AppContext;
import com.pelbevo.wbus.R;

/**
 * 关于界面
 */
public class AboutActivity extends Activity {

    private AppContext app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        app = AppContext.getContext(this);
        TextView versionTextView = (TextView)findViewById(R.id.version_text);
        versionTextView.setText("版本号：" + app.getVersionName());
    }
    /**
     * Public with a View parameter so a layout onClick attribute can call it; it only finishes the
     * screen.
     */
    public void doFinish(View view){
        finish();
    }

}
