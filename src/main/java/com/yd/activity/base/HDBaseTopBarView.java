/*
 * Static builders for top-bar content. Each creates a view and adds it to the given LinearLayout:
 * a string title (white, 20, bold), a resource title (black, 17), a back arrow that calls
 * onBackPressed, or a square icon. HDBaseActivity's ShowTabBarListener implementations can call
 * these inside setTopBarViewContent.
 */
package com.yd.activity.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.base.util.HDDeviceUtil;

import java.lang.ref.WeakReference;

public class HDBaseTopBarView {

    /**
     * setTextSize with one argument is in sp. The color is read from the application resources.
     */
    public static TextView contentTextView(Context context, String title, LinearLayout containerLayout) {

        WeakReference<Context> mContext = new WeakReference<>(context);

        Context contextApp = mContext.get().getApplicationContext();
        int titleColor = contextApp.getResources().getColor(R.color.white);

        TextView textView = new TextView(mContext.get());
        textView.setTextSize(20);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(titleColor);
        textView.setText(title);

        containerLayout.addView(textView);

        return textView;
    }

    /**
     * Here title is a string resource id, resolved through the application context.
     */
    public static TextView contentTextView(Context context, int title, LinearLayout containerLayout) {

        WeakReference<Context> mContext = new WeakReference<>(context);
        Context contextApp = mContext.get().getApplicationContext();
        String title_ = contextApp.getResources().getString(title);
        int titleColor = contextApp.getResources().getColor(R.color.black);

        TextView textView = new TextView(mContext.get());
        textView.setTextSize(17);
        textView.setTextColor(titleColor);
        textView.setText(title_);

        containerLayout.addView(textView);

        return textView;
    }

    /**
     * The back arrow is 15dp high. The context must be an HDBaseActivity, because the click
     * handler casts it to one.
     */
    public static ImageView backImageView(Context context, LinearLayout containerLayout) {

        int backWidth = HDDeviceUtil.dip2px(15);
        final WeakReference<Context> mContext = new WeakReference<>(context);
        final ImageView backImageView = new ImageView(mContext.get());
        backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backImageView.setImageResource(R.drawable.hd_back_enabled);

        containerLayout.addView(backImageView);
        // The click listener is on the container, not the image, so a tap anywhere in the
        // container goes back.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HDBaseActivity) mContext.get()).onBackPressed();

            }
        });
        // The image is disabled while the finger is down or moving and enabled again on up or
        // cancel. Returning false leaves the events to the container, so its click listener still
        // fires.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        backImageView.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        backImageView.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        backImageView.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        backImageView.setEnabled(true);
                        break;

                }
                return false;
            }
        });

        // addView gave the image LinearLayout params. Only the height is changed, and the width
        // stays as addView set it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backImageView.getLayoutParams();
        layoutParams.height = backWidth;
        backImageView.setLayoutParams(layoutParams);
        return backImageView;
    }


    public static ImageView imageView(Context context, int resource, LinearLayout containerLayout) {

        // Both sides are set to 18dp.
        int backWidth = HDDeviceUtil.dip2px(18);
        WeakReference<Context> mContext = new WeakReference<>(context);
        ImageView imageView = new ImageView(mContext.get());

        imageView.setImageResource(resource);
        containerLayout.addView(imageView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = backWidth;
        layoutParams.height = backWidth;
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }
}
