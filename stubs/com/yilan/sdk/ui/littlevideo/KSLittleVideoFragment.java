// Stand-in for the Yilan video SDK: only the members this app calls; a short-video page with no videos.
package com.yilan.sdk.ui.littlevideo;

import android.support.v4.app.Fragment;

public class KSLittleVideoFragment extends Fragment {

    public static KSLittleVideoFragment newInstance() {
        return new KSLittleVideoFragment();
    }
}
