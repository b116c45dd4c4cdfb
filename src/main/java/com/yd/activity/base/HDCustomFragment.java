/*
 * Recursively walks a view tree and paints every descendant whose tag equals the hd_master_color
 * string with the stored master color. Text views get it as text color, and other views get it as
 * background.
 */
package com.yd.activity.base;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.base.helper.HDBaseDataStorage;

/**
 * 把标记为主题色（tag 为 hd_master_color）的子 View 染成主题色
 */
public abstract class HDCustomFragment extends Fragment {

    void checkoutView(View view) throws Exception {
        String masterColor = HDBaseDataStorage.getInstance().getMasterColor();
        // Stops at leaf views, and when no color is stored nothing is changed at all.
        if (!(view instanceof ViewGroup) || TextUtils.isEmpty(masterColor)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // The tag is compared against the string resource, so layouts must mark views with
            // that same text.
            if (getResources().getString(R.string.hd_master_color).equals(child.getTag())) {
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.parseColor(masterColor));
                } else {
                    // Color.parseColor throws IllegalArgumentException on a malformed color
                    // string, and the throws clause passes it to the caller.
                    child.setBackgroundColor(Color.parseColor(masterColor));
                }
            }
            // Recursion runs for every child, marked or not, so nested marked views are reached
            // too.
            checkoutView(child);
        }
    }
}
