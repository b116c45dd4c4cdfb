/*
 * Shows a full-screen guide image once per screen type, as an overlay added through WindowManager.
 * The context comes from a Fragment's activity or from an Activity itself, and the image comes
 * from getGuideImageResource. A screen with no image, or no context, does nothing. A preference
 * keyed by the class's simple name, such as "BusNearbyFragment_guide", records that the guide was
 * dismissed. The database helper stays open while the overlay is up and is closed either at once
 * when the flag is already set or when the user taps the overlay.
 */
package com.zt.wbus.util;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.Preferences;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.wbus.fragment.BusNearbyFragment;

public class GuideUtil {
    /**
     * Holds the most recently shown overlay; it is cleared only when that same view is removed.
     */
    private static LinearLayout floatWindowView = null;
    private static WindowManager.LayoutParams floatWindowParams = null;

    public static void showGuideIfFirstVisit(ComponentCallbacks object) {
        Context context;
        if (object instanceof Fragment) {
            context = ((Fragment) object).getActivity();
        } else if (object instanceof Activity) {
            context = (Context) object;
        } else {
            context = null;
        }
        if (context == null) {
            return;
        }
        final int guideImgId = getGuideImageResource(object);
        if (guideImgId == 0) {
            return;
        }

        final DatabaseHelper mDbHelper = DatabaseHelper.getHelper(context);
        final Preferences preferences = new Preferences(mDbHelper);
        final String guideTag = object.getClass().getSimpleName() + "_guide";
        // Already seen: the helper opened above is closed here because no tap listener will close
        // it later.
        if (preferences.getPrefBoolean(guideTag, false)) {
            mDbHelper.close();
            return;
        }

        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = DeviceParams.screenWidth(context);
        int screenHeight = DeviceParams.screenHeight(context);

        final LinearLayout guideView = new LinearLayout(context);
        floatWindowView = guideView;
        floatWindowParams = new WindowManager.LayoutParams();

        LayoutInflater.from(context).inflate(R.layout.layout_float_window,
                floatWindowView);
        // The overlay covers the full screen width and the screen height minus the status bar.
        floatWindowParams.width = screenWidth;
        floatWindowParams.height = screenHeight
                - DeviceParams.getStatusBarHeight(context);

        floatWindowView.findViewById(R.id.small_window_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preferences.setPrefBoolean(guideTag, true);
                        mDbHelper.close();
                        // The listener is dropped so a repeated tap does not remove the view twice.
                        v.setOnClickListener(null);
                        windowManager.removeView(guideView);
                        // A newer guide may have replaced the static reference, so it is cleared
                        // only when it still points at this view.
                        if (floatWindowView == guideView) {
                            floatWindowView = null;
                        }
                    }
                });

        ImageView guideImg = (ImageView) floatWindowView.findViewById(R.id.guide_image);
        guideImg.setImageResource(guideImgId);

        windowManager.addView(floatWindowView, floatWindowParams);
    }


    /**
     * Maps a screen to its guide drawable; only BusNearbyFragment has one, and every other type
     * gets 0, meaning no guide.
     */
    private static int getGuideImageResource(ComponentCallbacks object) {
        int guideImgId = 0;
        if (object instanceof BusNearbyFragment) {
            guideImgId = R.drawable.guide_nearby;
        }
        return guideImgId;
    }
}
