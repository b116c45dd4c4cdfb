/*
 * Base AppCompatActivity. If isTopBarTranslucent is true, it sets up a translucent status bar
 * through StatusBarUtil before super.onCreate, and onStart passes the decor view to checkoutView.
 * The two private addStatusViewWithColor helpers turn a color string or int into window status-bar
 * flags and color by API level. The flag defaults to false here; HDBaseActivity overrides it to
 * true.
 */
package com.yd.activity.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yd.base.util.StatusBarUtil;

public class HDCustomActivity extends AppCompatActivity {

    private void addStatusViewWithColor(String colorValue) {
        // An empty string or "0" becomes color 0, which is fully transparent.
        if (TextUtils.isEmpty(colorValue) || colorValue.equals("0")) {
            addStatusViewWithColor(0);
        } else {
            int color = Color.parseColor(colorValue);
            addStatusViewWithColor(color);
        }
    }

    private void addStatusViewWithColor(int color) {
        // From API 21 the navigation bar is made translucent and the status bar gets the color. On
        // API 19 and 20 both bars are only made translucent, and the color is not used. Below 19
        // nothing changes.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setAttributes(lp);
                getWindow().setStatusBarColor(color);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setAttributes(lp);
            }
        }
    }

    private void setTopBarTranslucent() {

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // If dark status-bar icons cannot be set, the status bar falls back to a half-transparent
        // white.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, "#80FFFFFF");
        }
    }

    private void checkoutView(View view) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window setup happens before the content is created.
        if (isTopBarTranslucent()) {
            setTopBarTranslucent();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            checkoutView(getWindow().getDecorView());
        } catch (Exception e) {

        }
    }

    public boolean isTopBarTranslucent() {
        return false;
    }
}
