/*
 * Base fragment that gives subclasses a shared DatabaseHelper and an optional title bar wrapped
 * around their layout. onCreate stores the activity as mContext and obtains the helper, so
 * getViews must run after onCreate. When getViews adds the title, initTitle binds its text and
 * buttons, and the setTitle and titleVisible helpers act on those views. Right-button taps go
 * through handleTitleBarEvent to an overridable hook, and onDestroy closes the helper.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.util.Tools;

public class BaseFragment extends Fragment {

    /**
     * Codes for handleTitleBarEvent; only RIGHT_BUTTON is dispatched, since the left button
     * finishes the activity directly.
     */
    public static final int LEFT_BUTTON = 1;
    public static final int RIGHT_BUTTON = 2;
    public Context mContext;

    protected View titleBar;
    protected ImageView leftButton;
    protected Button rightButton;
    private TextView titleView;
    protected DatabaseHelper databaseHelper = null;
    public String titleName = "";
    private ImageView mImageViewLine;

    public  BaseFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        databaseHelper = getDatabaseHelper();
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onSelected(){

    };

    public View getViews(LayoutInflater inflater,
                         int resource, ViewGroup group, boolean value) {
        return getViews(inflater,
                resource, group, value, false);
    }

    /**
     * Wraps the inflated resource in a vertical LinearLayout that fills its parent. With addTitle,
     * the title bar and a divider image go above the content, which has weight 1 and so takes the
     * remaining height.
     */
    public View getViews(LayoutInflater inflater,
                         int resource, ViewGroup group, boolean value, boolean addTitle) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam.weight = 1;
        layout.setLayoutParams(layoutParam);
        if(addTitle){
            titleBar = inflater.inflate(R.layout.fragment_titlebar, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // When Constant.isKitkatVersion() is true, the title bar is pushed down by the
            // status-bar height.
            if (Constant.isKitkatVersion()) {
                params.topMargin = Tools.getStatusBarHeight(getActivity());
            }
            layout.addView(titleBar, params);
            initTitle(titleBar);
            mImageViewLine = new ImageView(mContext);
            mImageViewLine.setBackgroundResource(R.drawable.title_bar_divider);
            LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(mImageViewLine,lineLayout);
        }
        // Callers normally pass false so the result is the inflated content; with true,
        // LayoutInflater returns group instead.
        View view = inflater.inflate(resource, group, value);
        layout.addView(view,  layoutParam);
        // Returning false means touches are not consumed and pass on as if no listener were set.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        return layout;
    }

    /**
     * Binds only when the bar contains lyTitleBar; otherwise the fields stay null and the
     * null-checked setters do nothing. Both buttons start INVISIBLE, keeping their space, until a
     * setter shows them.
     */
    protected void initTitle(View titleBar) {
        View headerLayout = titleBar.findViewById(R.id.lyTitleBar);
        if(headerLayout != null){
            titleView = (TextView)titleBar.findViewById(R.id.titleText);
            leftButton = (ImageView)titleBar.findViewById(R.id.titleBack);
            if (null != leftButton) {
                leftButton.setVisibility(View.INVISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            rightButton = (Button)titleBar.findViewById(R.id.titleSave);
            if (null != rightButton) {
                rightButton.setVisibility(View.INVISIBLE);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleTitleBarEvent(RIGHT_BUTTON);
                    }
                });
            }
        }
    }

    ;

    protected void setTitle(String title) {
        if(null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * Works only after getViews built a title bar, because both titleBar and the divider must
     * exist; GONE removes both from the layout.
     */
    protected void titleVisible(boolean visible){
        if(null != titleBar && null != mImageViewLine) {
            if(visible){
                titleBar.setVisibility(View.VISIBLE);
                mImageViewLine.setVisibility(View.VISIBLE);;
            }else{
                titleBar.setVisibility(View.GONE);
                mImageViewLine.setVisibility(View.GONE);;
            }
        }
    }

    /**
     * isLeft false uses GONE rather than the INVISIBLE from initTitle, so the button no longer
     * takes space.
     */
    protected void setTitle(boolean isLeft, String title) {
        if(null != leftButton) {
            if(isLeft) {
                leftButton.setVisibility(View.VISIBLE);
            }else {
                leftButton.setVisibility(View.GONE);
            }
        }
        if(null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * An id of -1 leaves the right button as it is; any other value becomes its background
     * drawable and makes it visible.
     */
    protected void setTitle(String title, int id) {
        if(null != titleView) {
            titleView.setText(title);
            if (id != -1) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(id);
            }
        }
    }

    ;

    /**
     * Only RIGHT_BUTTON reaches a hook; other codes are ignored.
     */
    protected void handleTitleBarEvent(int button) {
        if(button == RIGHT_BUTTON) {
            handleTitleBarRightButtonEvent();
        }
    }

    ;

    protected void handleTitleBarLeftButtonEvent(){
    };
    protected void handleTitleBarRightButtonEvent(){};

    /**
     * Lazily fetches the helper for the current activity; synchronized so two callers cannot both
     * see null and assign separately. After onDestroy clears it, a call fetches anew.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(getActivity());
        }
        return databaseHelper;
    }

    /**
     * Does not call super, so nothing is saved into outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
