/*
 * Task-centre screen that hosts one HDTaskFragment and picks its top-bar title from the main
 * activity type.
 */
package com.yd.activity.activity;

import android.widget.LinearLayout;

import com.yd.activity.R;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.activity.fragment.HDTaskFragment;
import com.yd.base.base.ShowTabBarListener;

/**
 * 任务中心页：承载 HDTaskFragment；类型 1 为公交任务，4～6 为赚钱任务，其它为任务中心
 */
public class HDTaskActivity extends HDBaseCustomMainActivity implements ShowTabBarListener {

    @Override
    protected int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_task;
    }

    @Override
    protected void initMainData() {
        // Skips adding when a fragment already sits in the container, such as one restored after
        // recreation, so two task pages never stack.
        if (isFinishing() || getSupportFragmentManager().findFragmentById(R.id.task_fl) != null) {
            return;
        }
        // commitNow attaches the fragment before this method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.task_fl, new HDTaskFragment()).commitNow();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        HDBaseTopBarView.backImageView(this, leftLayout);
        String title;
        // Example: type 5 gives 赚钱任务, while type 0 or any value not listed gives 任务中心.
        switch (mainActivityType()) {
            case 1:
                title = "公交任务";
                break;
            case 4:
            case 5:
            case 6:
                title = "赚钱任务";
                break;
            default:
                title = "任务中心";
                break;
        }
        HDBaseTopBarView.contentTextView(this, title, centerLayout);
    }
}
