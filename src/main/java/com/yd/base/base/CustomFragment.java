/*
 * Tints views tagged with the master-colour marker using the colour held in HDBaseDataStorage.
 * checkoutView walks the view tree depth-first through every ViewGroup.
 */
package com.yd.base.base;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.R;
import com.yd.base.helper.HDBaseDataStorage;

public abstract class CustomFragment extends Fragment {

    /**
     * Only children are examined, not the view passed in. A tag equal to the hd_master_color
     * string marks a view for tinting. An empty stored colour leaves every view unchanged, but the
     * walk still recurses. An unparseable colour makes Color.parseColor throw, which propagates
     * through the declared Exception.
     */
    void checkoutView(View view) throws Exception {
        String masterColor = HDBaseDataStorage.getInstance().getMasterColor();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (getResources().getString(R.string.hd_master_color).equals((String) child.getTag())) {
                    if (!TextUtils.isEmpty(masterColor)) {
                        // TextViews get the colour as text colour; any other tagged view gets it
                        // as background.
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(Color.parseColor(masterColor));
                        }else {
                            child.setBackgroundColor(Color.parseColor(masterColor));
                        }
                    }
                }

                if (child instanceof ViewGroup) {
                    checkoutView(child);
                }
            }
        }
    }
}
