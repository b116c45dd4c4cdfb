/*
 * Callback that receives the left, center and right top bar containers to fill.
 */
package com.yd.base.base;

import android.widget.LinearLayout;

/**
 * 顶部栏内容：左、中、右三个容器由页面填充
 */
public interface ShowTabBarListener {

    void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout);
}
