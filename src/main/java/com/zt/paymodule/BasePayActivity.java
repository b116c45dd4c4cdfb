/*
 * Gives the payment screens a shared activity base that wraps each screen's content in a vertical
 * layout: an optional title bar on top, the content stretched in the middle and an ad view at the
 * bottom. onCreate must run before any setContentView overload, because those use the inflater and
 * the database helper it prepares. After the layout is installed, initTitle finds the title bar
 * views, hides both buttons and wires their clicks to overridable hooks. The setTitle overloads
 * then fill in the text and reveal buttons. The database helper is opened lazily and closed in
 * both finish and onDestroy, and Umeng page tracking follows onResume and onPause.
 */
package com.zt.paymodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.AdView;
import com.zt.publicmodule.core.widget.DialogWaiting;

public class BasePayActivity extends Activity {

	/**
	 * Created in onCreate for subclasses to show while work is pending.
	 */
	public DialogWaiting dialogWaiting;
    /**
     * Codes passed to handleLeftEvent and handleTitleBarEvent, which only act when the matching
     * code arrives.
     */
    public final static int LEFT_BUTTON = 1;
	public final static int RIGHT_BUTTON = 2;
    protected final static int DATA_REFRESHED = 101;
    protected final static int RESULT_SELECTED = 100;
    public static final String LAST_TITLE = "lasttitle";
    protected RelativeLayout titleBar;
    protected Button rightButton;
    protected ImageView leftButton;
    protected LayoutInflater inflater;
    protected TextView titleView;
    protected TextView rightText;
    protected String title;
	/**
	 * Built at most once per activity, by the view-wrapping setContentView overloads, and loaded
	 * each time the window gains focus.
	 */
	protected AdView adView = null;
	/**
	 * Set to "1" by the wrapping setContentView overloads; onWindowFocusChanged loads the ad only
	 * for that value.
	 */
	protected String adType = null;
	protected DatabaseHelper databaseHelper = null;
    protected SettingPreference preference=null;
	/**
	 * Read by initTitle to decide whether the right-hand text starts visible.
	 */
	private boolean hasRightText = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Constant.releseOutBar(this);
        super.onCreate(savedInstanceState);
        // The helper is needed at once to build the SettingPreference, and the inflater must exist
        // before any setContentView overload runs.
        databaseHelper = getDatabaseHelper();
        preference = new SettingPreference(databaseHelper);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PushAgent.getInstance(this).onAppStart();
        dialogWaiting=DialogWaiting.build(this);
    }

    @Override
	public void setContentView(int layoutResID) {
		// Resource IDs go through the wrapping path with a title bar and no divider.
		setContentView(layoutResID, false);
	}

    @Override
	public void setContentView(View view) {
		setContentView(view,false, true);
	}

	/**
	 * Builds the wrapper with the title bar shown and no divider.
	 */
	public void setContentView(int layoutResID, boolean hasShowDivider){
		setContentView(inflater.inflate(layoutResID, null), false, true);
	}
	public void setContentView(int layoutResID, boolean hasShowDivider, boolean hasShowTitleBar){
		setContentView(inflater.inflate(layoutResID, null), false, hasShowTitleBar);
	}
	public void setContentView(int layoutResID, boolean hasShowDivider, boolean hasShowTitleBar, boolean hasRightText){
		setContentView(inflater.inflate(layoutResID, null), hasShowDivider, hasShowTitleBar,hasRightText);
	}
  	/**
  	 * Builds the wrapper: title bar, optional divider, weighted content, then the ad view, and
  	 * installs it before initTitle looks up the title views.
  	 */
  	public void setContentView(View view, boolean hasShowDivider, boolean hasShowTitleBar){
  		adType="1";
  		LinearLayout layout = new LinearLayout(this);
  		layout.setOrientation(LinearLayout.VERTICAL);
        if (hasShowTitleBar) {
            titleBar = (RelativeLayout)inflater.inflate(R.layout.titlebar, null);
            LinearLayout.LayoutParams titleLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A top margin the height of the status bar pushes the title bar below it.
			if (Constant.isKitkatVersion()) {
				titleLayoutParams.topMargin=Tools.getStatusBarHeight(this);
			}
  			layout.addView(titleBar,titleLayoutParams);
  		}
  		if (hasShowDivider) {
  			ImageView divider = new ImageView(this);
  			divider.setBackgroundResource(R.drawable.title_bar_divider);
  			layout.addView(divider,new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  		}

  		// A weight of 1 gives the content all space left after the wrap-content title bar and ad
  		// view, so the ad stays at the bottom.
  		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  		vlp.weight = 1;
  		view.setLayoutParams(vlp);
  		layout.addView(view);
  		// The ad view is only attached on the first call; later calls keep the same adView
  		// reference.
  		if (adView == null) {
  			adView = new AdView(this);
  			layout.addView(adView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
  		}
  		super.setContentView(layout);
        // initTitle runs after super.setContentView, because findViewById only sees views once
        // they are installed.
        initTitle();
  	}
	public void setContentView(View view, boolean hasShowDivider, boolean hasShowTitleBar, boolean hasRightText){
		adType="1";
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (hasShowTitleBar) {
			titleBar = (RelativeLayout)inflater.inflate(R.layout.titlebar, null);
			LinearLayout.LayoutParams titleLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (Constant.isKitkatVersion()) {
                titleLayoutParams.topMargin= Tools.getStatusBarHeight(this);
            }
			layout.addView(titleBar,titleLayoutParams);
		}
		if (hasShowDivider) {
			ImageView divider = new ImageView(this);
			divider.setBackgroundResource(R.drawable.title_bar_divider);
			layout.addView(divider,new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		vlp.weight = 1;
		view.setLayoutParams(vlp);
		layout.addView(view);

		if (adView == null) {
			adView = new AdView(this);
			layout.addView(adView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}
		super.setContentView(layout);
		// The flag is stored before initTitle, which reads it to show the right-hand text.
		this.hasRightText=hasRightText;
		initTitle();
	}
	public void setLeftImage(int resId){
		leftButton.setBackgroundResource(resId);
	}
  	@Override
  	public void onWindowFocusChanged(boolean hasFocus) {
  		// The helper may have been closed and nulled by finish, so it is fetched again before the
  		// ad is loaded.
  		if (hasFocus && adView != null) {
  			if (databaseHelper == null) {
  				databaseHelper = DatabaseHelper.getHelper(this);
  			}
  			if (adType.equals("1")) {
  				adView.initAd(databaseHelper,"1",getClass().getSimpleName());
  			}
  		}
  		super.onWindowFocusChanged(hasFocus);
  	}

	/**
	 * No title bar is built here, so initTitle only wires views if titleBar was set earlier.
	 */
	protected void setContentViewNoTitle(int resId) {
		super.setContentView(resId);
        initTitle();
	}

	protected void setContentViewNoTitle(View view){
		super.setContentView(view);
        initTitle();
	}

    /**
     * Only runs when a title bar exists, and starts both buttons INVISIBLE so that screens which
     * never call setTitle show no stray buttons.
     */
    protected void initTitle() {
        if (titleBar != null) {
            leftButton = (ImageView) findViewById(R.id.titleBack);
            rightButton = (Button) findViewById(R.id.titleSave);
            titleView = (TextView) findViewById(R.id.titleText);
            rightText=(TextView)findViewById(R.id.titleRightText);
            if (titleView != null) {
            	titleView.setBackgroundDrawable(null);
			}
            if (leftButton != null) {
            	leftButton.setVisibility(View.INVISIBLE);
    			leftButton.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// The subclass hook runs before finish, so a back press always closes the
    					// screen after any custom handling.
    					handleLeftEvent(LEFT_BUTTON);
                        finish();
    				}
    			});
    		}
    		if (rightButton != null) {
    			rightButton.setVisibility(View.INVISIBLE);
    			rightButton.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					handleTitleBarEvent(RIGHT_BUTTON);
    				}
    			});
    		}
            rightText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (titleClickListener != null) {
						titleClickListener.rightTextClick();
					}
				}
			});
			// This only ever shows the text; it never hides it.
			if(hasRightText)
				rightText.setVisibility(View.VISIBLE);
        }
    }


	/**
	 * Routes right-button clicks to handleTitleBarRightButtonEvent, which does nothing unless a
	 * subclass overrides it.
	 */
	protected void handleTitleBarEvent(int whichBtn) {
		if(whichBtn == RIGHT_BUTTON){
			handleTitleBarRightButtonEvent();
		}
    }

    protected void handleTitleBarRightButtonEvent(){
    	return;
	}

	/**
	 * Same routing for the back button; the default hook is empty and finish still follows.
	 */
	protected void handleLeftEvent(int whichBtn) {
    	if (whichBtn == LEFT_BUTTON) {
    		handleTitleBarLeftButtonEvent();
		}
    }

    protected void handleTitleBarLeftButtonEvent(){
    	return;
	}

    @Override
	protected void onResume() {
		// Page start and resume are reported before super, and onPause reports page end after
		// super, so each visit is bracketed.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		super.onResume();
	}
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
    @Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
    	// finish may already have closed and nulled the helper; the null check keeps it from
    	// closing twice.
    	if (databaseHelper != null) {
    		databaseHelper.close();
    		databaseHelper = null;
		}
		super.onDestroy();
	}
    protected void setTitle(String text) {
		setTitle(true, text, null);
	}
    protected void setTitle(boolean showLeftButton, String label) {
		setTitle(showLeftButton, label, null);
	}
    protected void setTitle(int leftButtonBg, String label) {
		setTitle(leftButtonBg, label, null);
	}
    protected void setTitle(String label, String rightBtnText) {
		setTitle(true, label, rightBtnText);
	}

	protected void setTitle(String label, int resId) {
		setTitle(true, label, resId);
	}
	/**
	 * The label is stored for getTitle2 even without a title bar. Views are touched only when
	 * initTitle found titleText, and buttons are only ever made visible here, never hidden.
	 */
	public void setTitle(boolean showLeftButton, String label, String rightBtnText) {
		this.title = label;
		if (this.titleView != null) {
			this.titleView.setText(label);
			if (rightBtnText != null) {
				this.rightButton.setVisibility(View.VISIBLE);
				this.rightButton.setText(rightBtnText);
			}
			if (showLeftButton) {
				this.leftButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Same as the three-argument form, but also colours the right button text from the colour
	 * resource resId.
	 */
	public void setTitle(boolean showLeftButton, String label, String rightBtnText, int resId) {
		this.title = label;
		if (this.titleView != null) {
			this.titleView.setText(label);
			if (rightBtnText != null) {
				this.rightButton.setVisibility(View.VISIBLE);
				this.rightButton.setText(rightBtnText);
				rightButton.setTextColor(getResources().getColor(resId));
			}
			if (showLeftButton) {
				this.leftButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A rightButtonBg of -1 leaves the right button hidden; setTitle(String, int) passes its resId
	 * straight through.
	 */
	protected void setTitle(boolean showLeftButton, String label, int rightButtonBg) {
		this.title = label;
		if (this.titleView != null) {
			this.titleView.setText(label);
			if (rightButtonBg != -1) {
				this.rightButton.setVisibility(View.VISIBLE);
				this.rightButton.setBackgroundResource(rightButtonBg);
			}
			if (showLeftButton) {
				this.leftButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Always reveals the back button and replaces its background with buttonBg.
	 */
	protected void setTitle(int buttonBg, String label, String rightBtnText) {
		this.title = label;
		if (this.titleView != null) {
			this.titleView.setText(label);
			if (rightBtnText != null) {
				this.rightButton.setVisibility(View.VISIBLE);
				this.rightButton.setText(rightBtnText);
			}
			this.leftButton.setVisibility(View.VISIBLE);
			this.leftButton.setBackgroundResource(buttonBg);
		}
	}

	/**
	 * Shows both buttons unconditionally, each with the given background resource.
	 */
	protected void setTitle(int buttonBg, String label, int rightButtonBg) {
		this.title = label;
		if (this.titleView != null) {
            this.titleView.setText(label);
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setBackgroundResource(rightButtonBg);
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setBackgroundResource(buttonBg);
		}
	}
	/**
	 * Setting the flag lets a later initTitle, after another setContentView, keep the text
	 * visible.
	 */
	protected void setRightText(String text){
		rightText.setVisibility(View.VISIBLE);
		hasRightText=true;
		rightText.setText(text);
	}

	protected String getTitle2() {
		return title;
	}

	protected String getCurrentUserId(){
		return SharePrefUtil.getAppUser().getUserId();
	}

    /**
     * Lazy and synchronized, so callers share one helper until finish or onDestroy nulls it.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getHelper(this);
		}
		return databaseHelper;
	}

	@Override
	public void finish() {
		// The helper is closed after super.finish and reset to null, so later calls to
		// getDatabaseHelper open a fresh one.
		super.finish();
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
	}
	
	/**
	 * Receives right-hand text clicks; while it is null those clicks are ignored.
	 */
	TitleClickListener titleClickListener;
	public void setTitleClickListener(TitleClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;
	}
	
	public interface TitleClickListener {
		public void rightTextClick();
	}
	/**
	 * The text is cleared so that only the image background shows.
	 */
	public void setRightButtonImage(int resId){
		rightButton.setText("");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(resId);
	}
	public Button getRightButton() {
		return rightButton;
	}
}
