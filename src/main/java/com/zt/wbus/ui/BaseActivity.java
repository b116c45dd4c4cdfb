/*
 * Base screen that the other Activities extend: it wraps each content layout in a vertical column
 * with an optional title bar, an optional divider and a bottom ad bar. onCreate opens the database
 * helper and settings, registers the screen with AppManager, and subscribes it to EventBus;
 * onDestroy unsubscribes and closes the helper. A setContentView variant must run before any
 * setTitle call, because setContentView builds the title bar and initTitle looks up its buttons,
 * which setTitle then fills in. Subclasses react to the title buttons by overriding the two empty
 * hook methods or by setting a TitleClickListener.
 */
package com.zt.wbus.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.parking.NotifyExtra;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.AdView;
import com.zt.wbus.R;
import com.zt.wbus.application.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {
    /**
     * Protected so that subclasses can use it as a request or result code; it has no use inside
     * this class.
     */
    protected static final int RESULT_SELECTED = 100;// 当前选择的行程
    protected static final int DATA_REFRESHED = 101;
    public static final String LAST_TITLE = "lasttitle";
    protected RelativeLayout titleBar;
    protected ImageView leftButton;
    protected Button rightButton;
    protected TextView rightText;
    protected TextView titleView;
    // 广告view
    protected AdView adView = null;

    // 广告标示
    protected String adType = null;

    /**
     * Holds the last text passed to any setTitle variant, even when there is no title bar to show
     * it; read through getTitle2.
     */
    protected String title;
    // 数据库帮助类，在使用的Activity中初始化，在结束时关闭
    protected DatabaseHelper databaseHelper = null;
    // 配置参数类
    protected SettingPreference preference = null;

    protected LayoutInflater inflater;

    // 标题按钮类型常量
    public static final int LEFT_BUTTON = 1;// 左上标题菜单

    public static final int RIGHT_BUTTON = 2;// 右上标题菜单
    /**
     * Only the four-argument setContentView variants change this; initTitle reads it to decide
     * whether the right-hand text is shown.
     */
    private boolean hasRightText = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constant.releseOutBar(this);
        super.onCreate(savedInstanceState);
        // The helper is opened here, so preference and every subclass can use the database
        // straight after super.onCreate.
        databaseHelper = getDatabaseHelper();
        preference = new SettingPreference(databaseHelper);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppManager.getAppManager().addActivity(this);
        // Registration works for every subclass because onHandleNotifyExtra gives this class a
        // @Subscribe method; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the main thread, so the toast can be shown straight from an event that was posted on
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleNotifyExtra(NotifyExtra notifyExtra) {
        if (null != notifyExtra) {

            ToastUtils.show("场站消息" + notifyExtra.getParkingLotName());
        }
    }


    /**
     * 设置Activity的主体View
     *
     * @param viewId Activity主体View ID
     */
    @Override
    public void setContentView(int viewId) {
        // The plain Activity entry point is routed to the framed layout, so even a plain
        // setContentView call gets a title bar and the ad bar.
        setContentView(viewId, false);
    }

    /**
     * 设置Activity的主体View
     *
     * @param view Activity主体View
     */
    @Override
    public void setContentView(View view) {
        setContentView(view, false, true);
    }

    /**
     * 设置Activity的主体View，不加分割线
     *
     * @param viewId         Activity主体View ID
     * @param haveTitleDivid 未使用
     */
    public void setContentView(int viewId, boolean haveTitleDivid) {
        View view = inflater.inflate(viewId, null);
        // The divider flag is not used here: false is always passed for it, and a title bar is
        // always added.
        setContentView(view, false, true);
    }

    /**
     * 设置Activity的主体View，不加分割线
     *
     * @param viewId         Activity主体View ID
     * @param haveTitleDivid 未使用
     * @param haveTitle      是否有标题栏
     */
    public void setContentView(int viewId, boolean haveTitleDivid,
                               boolean haveTitle) {
        View view = inflater.inflate(viewId, null);
        // As in the two-argument form, false replaces the divider argument, and only haveTitle
        // changes the result.
        setContentView(view, false, haveTitle);
    }

    public void setContentView(int viewId, boolean haveTitleDivid,
                               boolean haveTitle, boolean hasRightText) {
        View view = inflater.inflate(viewId, null);
        setContentView(view, haveTitleDivid, haveTitle, hasRightText);
    }

    /**
     * 设置Activity的主体View
     *
     * @param view           Activity主体View
     * @param haveTitleDivid 标题栏与主体View之间是否有分割线
     * @param haveTitle      是否有标题栏
     */
    public void setContentView(View view, boolean haveTitleDivid,
                               boolean haveTitle) {
        // Runs before the layout is built, so adType is "1" whenever adView exists, as
        // onWindowFocusChanged expects.
        adType = "1";

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (haveTitle) {
            titleBar = (RelativeLayout) inflater.inflate(R.layout.titlebar,
                    null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (Constant.isKitkatVersion()) {
                // On KitKat-or-later checks the title bar is pushed down by the status bar height,
                // so it is not drawn under the status bar.
                params.topMargin = Tools.getStatusBarHeight(this);
            }
            ll.addView(titleBar, params);
        }

        if (haveTitleDivid) {
            ImageView divid = new ImageView(this);
            divid.setBackgroundResource(R.drawable.title_bar_divider);
            ll.addView(divid, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Weight 1 makes the body take all the height the title bar, divider and ad bar leave
        // over, so the ad bar stays at the bottom.
        params.weight = 1;
        view.setLayoutParams(params);
        ll.addView(view);

        // 初始化广告Bar并加入
        if (adView == null) {
            adView = new AdView(this);
            ll.addView(adView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // The column has to be attached before initTitle, because initTitle finds the title bar
        // views through findViewById on the window.
        super.setContentView(ll);
        initTitle();
    }

    public void setContentView(View view, boolean haveTitleDivid,
                               boolean haveTitle, boolean hasRightText) {
        // Same layout as the three-argument variant, and it also records whether the right-hand
        // title text should be shown.
        adType = "1";

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (haveTitle) {
            titleBar = (RelativeLayout) inflater.inflate(R.layout.titlebar,
                    null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (Constant.isKitkatVersion()) {
                params.topMargin = Tools.getStatusBarHeight(this);
            }
            ll.addView(titleBar, params);
        }

        if (haveTitleDivid) {
            ImageView divid = new ImageView(this);
            divid.setBackgroundResource(R.drawable.title_bar_divider);
            ll.addView(divid, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.weight = 1;
        view.setLayoutParams(params);
        ll.addView(view);

        // 初始化广告Bar并加入
        if (adView == null) {
            adView = new AdView(this);
            ll.addView(adView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        super.setContentView(ll);
        // Stored after the layout is attached but before initTitle, which is the only place that
        // reads it.
        this.hasRightText = hasRightText;
        initTitle();
    }

    /**
     * 设置Activity的标题栏左按钮背景
     *
     * @param res 背景资源id
     */
    public void setLeftImage(int res) {
        // Works only after a setContentView variant has created the title bar, because leftButton
        // is looked up in initTitle.
        leftButton.setBackgroundResource(res);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // 切换/刷新广告
        if (hasFocus && adView != null) {
            // The helper is opened again if needed, since finish() closes it and sets it to null
            // while the window can still get focus.
            if (databaseHelper == null) {
                databaseHelper = DatabaseHelper.getHelper(this);
            }
            if (adType.equals("1")) {
                // The ad bar is refreshed every time the window gains focus, and the simple class
                // name of the current screen is passed with it, for example "BusCardActivity".
                adView.initAd(databaseHelper, adType, this.getClass()
                        .getSimpleName());
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置无标题Activity的主体View
     *
     * @param viewId Activity主体View ID
     */
    protected void setContentViewNoTitle(int viewId) {
        // No title bar or ad bar is built here; titleBar stays null unless an earlier call set it,
        // so initTitle then does nothing.
        super.setContentView(viewId);
        initTitle();
    }

    /**
     * 设置无标题的Activity的主体View
     *
     * @param view 主体View
     */
    protected void setContentViewNoTitle(View view) {
        super.setContentView(view);
        initTitle();
    }

    /**
     * 初始化Activity标题栏
     */
    protected void initTitle() {
        // Nothing is wired without a title bar, so leftButton, rightButton, titleView and
        // rightText stay null after a setContentViewNoTitle call.
        if (titleBar != null) {
            leftButton = (ImageView) findViewById(R.id.titleBack);
            rightButton = (Button) findViewById(R.id.titleSave);
            titleView = (TextView) findViewById(R.id.titleText);
            rightText = (TextView) findViewById(R.id.titleRightText);
            // 清除标题栏背景
            if (titleView != null) {
                titleView.setBackgroundDrawable(null);
            }
            if (leftButton != null) {
                // Both buttons start hidden; the setTitle variants and setRightButtonImage are
                // what show them.
                leftButton.setVisibility(View.INVISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The subclass hook runs first and the screen then always closes, so a
                        // left-button override cannot keep the Activity open.
                        handleLeftEvent(LEFT_BUTTON);
                        finish();
                    }
                });
            }
            if (rightButton != null) {
                rightButton.setVisibility(View.INVISIBLE);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handleTitleBarEvent(RIGHT_BUTTON);
                    }
                });
            }

            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != titleClickListener) {
                        titleClickListener.rightTextClick();
                    }
                }
            });
            // The right-hand text is only made visible here; when hasRightText is false it keeps
            // the visibility from the titlebar layout.
            if (hasRightText) {
                rightText.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate and stops events reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        // This is needed even after finish(), because an Activity can be destroyed without
        // finish() being called.
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        super.onDestroy();
    }

    /**
     * 设置标题栏，有左按钮
     *
     * @param title 标题
     */
    protected void setTitle(String title) {
        // A null save-button title means the right button stays hidden while the left button is
        // shown.
        setTitle(true, title, (String) null);
    }

    /**
     * 设置标题栏
     *
     * @param hasLeftButton 是否有左按钮
     * @param title         标题
     */
    protected void setTitle(boolean hasLeftButton, String title) {
        setTitle(hasLeftButton, title, (String) null);
    }

    /**
     * 设置标题栏
     *
     * @param lefImageId 左图片id
     * @param title      标题
     */
    protected void setTitle(int lefImageId, String title) {
        setTitle(lefImageId, title, (String) null);
    }

    /**
     * 设置标题栏，有左按钮
     *
     * @param title           标题
     * @param SaveButtonTitle 保存按钮的标题
     */
    protected void setTitle(String title, String SaveButtonTitle) {
        setTitle(true, title, SaveButtonTitle);
    }

    /**
     * 设置标题栏，有左按钮
     *
     * @param title              标题
     * @param SaveButtonImageRes 保存按钮的图片
     */
    protected void setTitle(String title, int SaveButtonImageRes) {
        setTitle(true, title, SaveButtonImageRes);
    }

    /**
     * 设置标题栏
     *
     * @param hasLetButton    是否有左按钮
     * @param title           标题
     * @param SaveButtonTitle 保存按钮的标题
     */
    protected void setTitle(boolean hasLetButton, String title,
                            String SaveButtonTitle) {
        // The title is kept even when titleView is null; the buttons are only changed when the
        // title bar exists.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            if (SaveButtonTitle != null) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(SaveButtonTitle);
            }
            if (hasLetButton) {
                leftButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置标题栏
     *
     * @param hasLetButton       是否有左按钮
     * @param title              标题
     * @param SaveButtonImageRes 保存按钮的图片
     */
    protected void setTitle(boolean hasLetButton, String title,
                            int SaveButtonImageRes) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            // -1 means no right button; any other value is used as a background resource and shows
            // the button.
            if (SaveButtonImageRes != -1) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(SaveButtonImageRes);
            }
            if (hasLetButton) {
                leftButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置标题栏
     *
     * @param lefImageId         左图片id
     * @param title              标题
     * @param SaveButtonTitle    保存按钮的标题
     */
    protected void setTitle(int lefImageId, String title,
                            String SaveButtonTitle) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            if (SaveButtonTitle != null) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(SaveButtonTitle);
            }
            leftButton.setVisibility(View.VISIBLE);
            // Passing a resource id always shows the left button and replaces its background with
            // that image.
            leftButton.setBackgroundResource(lefImageId);
        }
    }

    /**
     * 设置标题栏
     *
     * @param lefImageId         左图片id
     * @param title              标题
     * @param SaveButtonImageRes 保存按钮的图片
     */
    protected void setTitle(int lefImageId, String title, int SaveButtonImageRes) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            // Unlike the variant with a boolean left flag, no -1 check is made here, so the right
            // button is always shown.
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(SaveButtonImageRes);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setBackgroundResource(lefImageId);
        }
    }

    protected void setRightText(String text) {
        // rightText only exists after a setContentView variant with a title bar has run initTitle.
        rightText.setText(text);
    }


    /**
     * 获取标题文字
     *
     * @return 标题
     */
    protected String getTitle2() {
        return title;
    }

    /**
     * 处理标题栏按钮事件
     *
     * @param buttonType 按钮类型
     */
    protected void handleTitleBarEvent(int buttonType) {

        // Any type other than RIGHT_BUTTON is ignored, so the right-button hook only runs for
        // value 2.
        if (buttonType == RIGHT_BUTTON) {// 右上角
            handleTitleBarRightButtonEvent();
        }
    }

    /**
     * 处理标题栏按钮事件
     *
     * @param buttonType 按钮类型
     */
    protected void handleLeftEvent(int buttonType) {

        // Any type other than LEFT_BUTTON is ignored; the left click listener always passes
        // LEFT_BUTTON.
        if (buttonType == LEFT_BUTTON) {// 左上角
            handleTitleBarLeftButtonEvent();
        }
    }

    /**
     * 标题栏左按钮事件，由子类重写
     */
    protected void handleTitleBarLeftButtonEvent() {

    }

    /**
     * 标题栏右按钮事件，由子类重写
     */
    protected void handleTitleBarRightButtonEvent() {

    }

    protected String getCurrentUserId() {
        return SharePrefUtil.getAppUser().getUserId();
    }

    /**
     * Synchronized lazy getter: the first call opens the helper, later calls return the same one
     * until finish() or onDestroy sets the field to null.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

    @Override
    public void finish() {
        // The helper is closed as soon as the screen finishes, not in onDestroy; a later
        // getDatabaseHelper or focus change opens it again.
        super.finish();
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    /**
     * Package-private, and null until setTitleClickListener is called; the right-text click checks
     * for null, so taps before that do nothing.
     */
    TitleClickListener titleClickListener;

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public interface TitleClickListener {
        void rightTextClick();
    }

    public void setRightButtonImage(int imgRes) {
        // The text is cleared so that the image alone is shown, even if a setTitle call put a
        // caption on the button earlier.
        rightButton.setText("");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(imgRes);
    }


}
