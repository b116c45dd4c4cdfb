/*
 * Lets the user register a car plate with a chosen car type. Touching the plate field opens a
 * custom keyboard through KeyboardUtil in place of the system input method, and back closes that
 * keyboard before closing the screen. Two tabs, "燃油车" and "新能源", sit over a two-page ViewPager,
 * and carTypeIndex follows the selected page. addCar sends the plate with that index as the type,
 * and a reply with result code "1" shows its message and closes the screen.
 */
package com.zt.wbus.ui.park;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.KeyboardUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.wbus.R;
import com.zt.wbus.fragment.EmptyFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ParkingAddCarActivity extends FragmentActivity {

    private KeyboardView keyboardView;
    /**
     * Created on the first touch of the plate field; null means the custom keyboard has never been
     * shown.
     */
    private KeyboardUtil keyboardUtil;
    private EditText mEditText;
    private MagicIndicator magicIndicator;
    private ImageView backImage;
    private Button addCarBtn;
    /**
     * Sent as the car type: 0 for "燃油车" and 1 for "新能源". It follows the selected page,
     * whether a tab title is tapped or the pages are swiped.
     */
    private int carTypeIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_add_car);

        mEditText = (EditText) findViewById(R.id.edittext);
        backImage = (ImageView) findViewById(R.id.titleBack);
        magicIndicator = (MagicIndicator) findViewById(R.id.add_car_indicator);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        addCarBtn = (Button) findViewById(R.id.add_car);

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch the helper is built and the system soft input is suppressed
                // for the field, so only the custom keyboard appears; later touches just show it
                // again. Returning false lets the EditText still handle the touch itself.
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtil(ParkingAddCarActivity.this, keyboardView, mEditText);
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil.showKeyboard();
                }
                return false;
            }
        });

        addCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCar();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager mViewPager = (ViewPager) findViewById(R.id.my_appointment_pager);
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // The navigator is set up before bind, so the indicator has its titles when it starts
        // following the pager's scroll and page changes.
        initMagicHeader(magicIndicator, mViewPager);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Keeps the car type in step when the user swipes instead of tapping a tab.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                carTypeIndex = position;
            }
        });
    }

    void initMagicHeader(MagicIndicator indicator, final ViewPager viewpager) {
        final String[] TITLES = {"燃油车", "新能源"};
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#909090"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setText(TITLES[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // carTypeIndex is set here as well as in the page listener, so it holds
                        // the tapped tab at once.
                        viewpager.setCurrentItem(index);
                        carTypeIndex = index;
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text, and its width is set to
                // 15dp converted to pixels.
                lineIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                lineIndicator.setColors(Color.parseColor("#FD946F"));
                lineIndicator.setLineWidth(DisplayUtils.dip2px(ParkingAddCarActivity.this, 15));
                return lineIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    /**
     * Holds two EmptyFragment pages, one per tab title. Page titles are blank because the
     * indicator draws the titles.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        List<Fragment> mlist;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mlist = new ArrayList<>();
            mlist.add(new EmptyFragment());
            mlist.add(new EmptyFragment());
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * The first back press hides an open custom keyboard. Only a press while the keyboard is
     * closed or never created finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        return false;
    }

    void addCar() {
        // A blank plate is rejected here; no other format check happens before the request.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            ToastUtils.show("车牌号不能为空");
            return;
        }

        // The type goes out as a string, "0" or "1", taken from the page index.
        WisdomNetApi.queryParkingAddCar(this, mEditText.getText().toString(), carTypeIndex + "", new NetResponseListener(this) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                if (!TextUtils.isEmpty(result.getJsonStr())) {
                    ResultBean enterSelfError = new GsonBuilder().create().fromJson(result.getJsonStr(), ResultBean.class);
                    // Only result code "1" shows the server's description and closes the screen;
                    // other codes leave the form open with no message.
                    if (enterSelfError != null && TextUtils.equals("1", enterSelfError.getResultCode())) {
                        ToastUtils.show(enterSelfError.getResultDes());
                        finish();
                    }
                }
            }
        });

    }
}
