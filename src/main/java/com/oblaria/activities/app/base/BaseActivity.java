/*
 * setContentView(int) wraps the inflated layout in a DrawerLayout with a fixed-width left frame,
 * fills that frame with a SampleListFragment and keeps a SlidingMenu handle on the drawer.
 * getSlidingMenu and toggle depend on setContentView(int) having run; before that the handle is
 * null. Other setContentView overloads are not wrapped.
 */
package com.oblaria.activities.app.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblaria.activities.app.fragment.SampleListFragment;
import com.pelbevo.wbus.R;

/**
 * 带左侧菜单（SampleListFragment）的界面基类：setContentView 把界面放进侧滑容器，
 * toggle() 打开或关上菜单。
 */
public class BaseActivity extends FragmentActivity {

    /** 左侧菜单宽度，dp */
    private static final int MENU_WIDTH_DP = 240;

    private SlidingMenu slidingMenu;

    @Override
    public void setContentView(int layoutResID) {
        DrawerLayout drawer = new DrawerLayout(this);
        // Inflating against the drawer with attachToRoot false gives the layout the drawer's
        // params type. addView then adds it as the first child, which DrawerLayout treats as the
        // main content.
        View content = getLayoutInflater().inflate(layoutResID, drawer, false);
        drawer.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout menu = new FrameLayout(this);
        menu.setId(R.id.sliding_menu_frame);
        menu.setBackgroundResource(R.color.left_bg_color);
        // Converts dp to pixels with the display density, e.g. 240 dp at density 2.0 gives 480 px.
        int menuWidth = (int) (MENU_WIDTH_DP * getResources().getDisplayMetrics().density);
        drawer.addView(menu, new DrawerLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));
        super.setContentView(drawer);
        // Each call puts a new menu fragment in the frame. Because commit is asynchronous, the
        // fragment is not yet attached when this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sliding_menu_frame, new SampleListFragment()).commit();
        slidingMenu = new SlidingMenu(drawer);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    /**
     * 侧滑菜单。setTouchModeAbove 决定能否在内容上滑出菜单；toggle 总能打开或关上。
     */
    public static class SlidingMenu {
        public static final int TOUCHMODE_MARGIN = 0;
        public static final int TOUCHMODE_FULLSCREEN = 1;
        public static final int TOUCHMODE_NONE = 2;

        private final DrawerLayout drawer;

        SlidingMenu(DrawerLayout drawer) {
            this.drawer = drawer;
        }

        public void setTouchModeAbove(int mode) {
            // Only TOUCHMODE_NONE locks the drawer closed; MARGIN and FULLSCREEN both just unlock
            // it, so they behave the same.
            drawer.setDrawerLockMode(mode == TOUCHMODE_NONE ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    : DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        public void toggle() {
            // isDrawerVisible is also true while the drawer is only partly open, so a toggle
            // during a slide closes it.
            if (drawer.isDrawerVisible(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        }
    }
}
