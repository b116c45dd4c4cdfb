/*
 * Static helpers that build top bar pieces: a bold white 18sp title and a back icon. Each one is
 * created, styled and appended to the given container, such as the slots handed out through
 * ShowTabBarListener.
 */
package com.yd.base.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.R;
import com.yd.base.util.DensityUtils;

/**
 * 顶部栏里的返回按钮和标题
 */
public class BaseTopBarView {

    public static TextView contentTextView(Context context, String title, LinearLayout containerLayout) {
        TextView textView = new TextView(context);
        textView.setTextSize(18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(Color.WHITE);
        textView.setText(title);
        containerLayout.addView(textView);
        return textView;
    }

    /**
     * 整个左侧容器都是返回键
     */
    public static ImageView backImageView(final Context context, LinearLayout containerLayout) {
        ImageView backImageView = new ImageView(context);
        backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backImageView.setImageResource(R.drawable.yd_base_back_selector);
        containerLayout.addView(backImageView);
        // The layout params exist only after addView, so the 18dp height is set after adding.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backImageView.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(18);
        backImageView.setLayoutParams(layoutParams);
        // The click goes on the container, not the icon, so the whole left area acts as back; the
        // context must be an Activity or the cast fails.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).onBackPressed();
            }
        });
        return backImageView;
    }
}
