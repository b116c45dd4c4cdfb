/*
 * Runs a water-drinking check-in screen: initMainData fetches a DrinkPoJo, and loadData draws one
 * cup per reward, sets the drink button's label and state, starts a looping barrage of random
 * messages and, when the server reports a wait time, starts a once-per-second countdown driven by
 * the nested TimeManagerHandler. Tapping the button or any cup plays a rising water animation.
 * When the animation ends, the drink is reported, the reward dialog is shown and the data is
 * fetched again, so loadData runs once per successful response. The barrage loop reads isOnPause,
 * which onPause and onResume set and clear. onDestroy stops the countdown, the barrage loop and
 * the wave view.
 */
package com.yd.activity.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.drink.DrinkPoJo;
import com.yd.activity.pojo.drink.DrinkRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.activity.widget.BarrageView;
import com.yd.activity.widget.WaveViewByBezier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HDDrinkActivity extends HDBaseCustomMainActivity implements ShowTabBarListener {

    private Button submitButton;
    /**
     * Interval in milliseconds between barrage messages; the loop posted in loadData re-posts
     * itself with this delay, so while the page is visible a new message appears about every 2.2
     * seconds.
     */
    public static final int DELAY_TIME = 2200;
    /**
     * Handler bound to the thread that creates the activity; in this class it carries only the
     * barrage loop, and onDestroy removes all its callbacks to end that loop.
     */
    private final Handler handler = new Handler();

    /**
     * Static, so every instance shares it. initMainData replaces it and onDestroy sets it to null,
     * which makes the requestDrink callback skip loadData once the screen is destroyed.
     */
    private static TimeManagerHandler timeManagerHandler;

    private WaveViewByBezier waveViewByBezier;
    private FrameLayout drinkFrameLayout;
    /**
     * Set in onPause and cleared in onResume; while it is true the barrage loop keeps rescheduling
     * itself but adds no new view.
     */
    private boolean isOnPause;

    //存储众多item的容器
    private List<TextView> textViews = new ArrayList<>();

    @Override
    protected int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_drink;
    }

    @Override
    protected void initMainData() {
        initSignInView();
        // Created before the first request so that the null check in the requestDrink callback
        // passes and startTime has a handler to send its start message to.
        timeManagerHandler = new TimeManagerHandler();

        waveViewByBezier = findViewById(R.id.wave_bezier);

        // The progress bar is hidden in both the success and the error callbacks of requestDrink.
        showProgressBar(true);
        requestDrink();
    }

    /**
     * 初始化7日积分容器
     */
    private void initSignInView() {
        // The seven gold text views are collected into textViews in order, first to seventh.
        TextView oneGoldTextView = findViewById(R.id.one_gold_tv);
        TextView twoGoldTextView = findViewById(R.id.two_gold_tv);
        TextView threeGoldTextView = findViewById(R.id.three_gold_tv);
        TextView fourGoldTextView = findViewById(R.id.four_gold_tv);
        TextView fiveGoldTextView = findViewById(R.id.five_gold_tv);
        TextView sixGoldTextView = findViewById(R.id.six_gold_tv);
        TextView sevenGoldTextView = findViewById(R.id.seven_gold_tv);

        textViews.add(oneGoldTextView);
        textViews.add(twoGoldTextView);
        textViews.add(threeGoldTextView);
        textViews.add(fourGoldTextView);
        textViews.add(fiveGoldTextView);
        textViews.add(sixGoldTextView);
        textViews.add(sevenGoldTextView);
    }

    private void requestDrink() {
        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        // Hides the progress bar in every case, but renders only when a body arrived and the
        // activity has not been destroyed, because timeManagerHandler is null after onDestroy.
        dataStorage.requestDrink(new HDHttpDataStorage.OnHttpDataListener<DrinkPoJo>() {
            @Override
            public void resort(final DrinkPoJo drinkPoJo) {
                hideProgressBar();
                if (drinkPoJo == null || timeManagerHandler == null) {
                    return;
                }
                loadData(drinkPoJo);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Binds one DrinkPoJo to the screen; it runs after every successful requestDrink, including
     * the reload after a reported drink and after a countdown ends.
     */
    private void loadData(final DrinkPoJo drinkPoJo) {
        submitButton = findViewById(R.id.submit_btn);

        final Random random = new Random();
        final List<String> barrages = drinkPoJo.barrages;
        List<DrinkRewardPoJo> drinkRewardPoJos = drinkPoJo.drinkRewardPoJos;
        EventSuccessPoJo eventSuccessPoJo = drinkPoJo.eventSuccessPoJo;
        final String callback = eventSuccessPoJo.callback;
        String uuid = eventSuccessPoJo.uuid;
        final int completionNumber = drinkPoJo.completionNumber;
        final int maxCompletionNumber = drinkPoJo.maxCompletionNumber;

        // Remaining wait in milliseconds; a positive value means a countdown is still running, and
        // the value is divided by 1000 before formatting.
        final long time = drinkPoJo.time;
        drinkFrameLayout = findViewById(R.id.drink_fl);
        LinearLayout drinkLayout = findViewById(R.id.drink_ll);

        //弹幕
        handler.post(new Runnable() {
            @Override
            public void run() {
                //页面可见状态下弹幕循环显示
                if (!isOnPause) {
                    // A random message is picked on each tick; barrages must be non-empty, since
                    // Random.nextInt needs a positive bound.
                    BarrageView barrageView = new BarrageView(mActivity);
                    barrageView.setText(barrages.get(random.nextInt(barrages.size())));
                    //barrageView添加到drinkFrameLayout
                    drinkFrameLayout.addView(barrageView);
                }
                // Re-posted on every tick, so the loop keeps running while the page is paused and
                // ends only when onDestroy clears handler.
                handler.postDelayed(this, DELAY_TIME);
            }
        });


        // Makes the number of cup rows in drink_ll equal to the number of rewards, because the
        // loop below reads each row by reward index. With 9 rewards and 7 rows, two
        // item_drink_sign_in rows are inflated and appended; with 5 rewards and 7 rows, the first
        // two rows are removed.
        int drinkRewardSize = drinkRewardPoJos.size();
        int drinkSize = drinkLayout.getChildCount();
        if (drinkRewardSize != drinkSize) {
            int value = drinkRewardSize - drinkSize;
            if (value > 0) {
                for (int i = 0; i < value; i++) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(drinkLayout.getContext()).
                            inflate(R.layout.item_drink_sign_in, drinkLayout, false);
                    drinkLayout.addView(linearLayout);
                }
            } else {
                value = Math.abs(value);
                for (int i = 0; i < value; i++) {
                    drinkLayout.removeViewAt(0);
                }
            }
        }

        //drink_ll存放的是水杯
        String waterValue = "";//默认值为空
        // In each row, child 0 is the cup circle and child 1 is the cup label. waterValue takes
        // its text only from the first unopened cup: if cups 1 and 2 are open and cup 3 is not, it
        // becomes 喝第3杯水, and later cups leave it unchanged.
        for (int i = 0, size = drinkRewardPoJos.size(); i < size; i++) {
            DrinkRewardPoJo pojo = drinkRewardPoJos.get(i);
            LinearLayout llChild = (LinearLayout) drinkLayout.getChildAt(i);
            TextView itemRewordTextView = (TextView) llChild.getChildAt(0);
            //这个是第几杯的textview
            TextView itemIndexTextView = (TextView) llChild.getChildAt(1);

            boolean isShow = pojo.isShow;  //是否显示奖励
            boolean isOpen = pojo.isOpen;  //是否打开

            String value = pojo.reward + "";

            //能喝的那杯的值的初始化
            if (!isOpen && TextUtils.isEmpty(waterValue)) {
                waterValue = "喝第" + (i + 1) + "杯水";
            }
            //水杯大圆的初始化
            if (isShow) {
                itemRewordTextView.setText(value);
                itemRewordTextView.setBackgroundResource(R.drawable.hd_sign_round_btn_selector);
            } else {
                itemRewordTextView.setText("");
                itemRewordTextView.setBackgroundResource(R.drawable.hd_drink_btn_selector);
            }
            //水杯大圆的初始化:当已经领取过后大圆就会一直显示水杯的图片
            if (isOpen) {
                // An opened cup always shows an empty circle, which overrides the reward text set
                // above when isShow is also true; the next line disables it.
                itemRewordTextView.setText("");
            }
            itemRewordTextView.setEnabled(!isOpen);
            //水杯大圆下"第几杯"的初始化
            itemIndexTextView.setText("第" + (i + 1) + "杯");
        }

        //到目前为止"喝水"按钮的样式都还没改变
        submitButton.setOnClickListener(onClickSubmitListener());

        //给每个水杯赋监听器
        for (int i = 0; i < drinkLayout.getChildCount(); i++) {
            // Each cup gets its own listener instance, but every instance checks submitButton
            // first, so tapping a cup does nothing while the button is disabled.
            drinkLayout.getChildAt(i).setOnClickListener(onClickSubmitListener());
        }

        // "喝水"按钮显示"喝第几杯水（已领取/能领取的总量）"
        waterValue += "（" + completionNumber + "/" + maxCompletionNumber + "）";

        // Example: with 7 of 7 done, the label becomes 任务完成 and the button is disabled. With 2 of
        // 7 done and cup 3 unopened, it reads 喝第3杯水（2/7）. If every cup is open but the counts
        // differ, the label is only the count in parentheses.
        if (completionNumber == maxCompletionNumber) {//全部喝完时两者相等
            submitButton.setEnabled(false);
            waterValue = "任务完成"; //"喝水"按钮显示"任务完成"
        }

        //这个submitButton就是下面的"喝水"按钮
        submitButton.setText(waterValue);

        //判断是否在倒计时中:如果在倒计时中，一开始就会进行倒计时
        if (time > 0) {
            // The label uses seconds, so a time of 75000 gives 等待01:15后再喝. The button stays
            // disabled until the countdown's end callback enables it.
            String buttonValue = "等待" + timeManagerHandler.formatTime((int) (time / 1000)) + "后再喝";
            submitButton.setEnabled(false);
            submitButton.setText(buttonValue);
            startTime(submitButton, drinkPoJo);
        } else {                      //不在倒计时中且没喝完时,这个按钮可以使用
            // With no countdown running, the button is enabled unless every drink is done.
            submitButton.setEnabled(completionNumber != maxCompletionNumber);
        }

        // With more than three seconds left, the water layer rises from one layout height below
        // into place over 3000 ms, the same animation that a tap plays; setFillAfter keeps it at
        // its final position.
        if (time > 3000) {
            //刚进入倒计时，波和水是自己定制好的位置都往上走的
            waveViewByBezier.startAnimation();
            FrameLayout waterFrameLayout = findViewById(R.id.water_fl);
            //TranslateAnimation--在上下移动动画
            TranslateAnimation whiteTranslateAnimation = new TranslateAnimation(0, 0,
                    waterFrameLayout.getHeight(), 0);
            whiteTranslateAnimation.setDuration(3000);
            whiteTranslateAnimation.setInterpolator(new AccelerateInterpolator());
            whiteTranslateAnimation.setRepeatMode(Animation.REVERSE);
            whiteTranslateAnimation.setFillAfter(true);
            waterFrameLayout.startAnimation(whiteTranslateAnimation);
        }

    }

    /**
     * Builds the listener shared in behaviour by the button and every cup. It returns early
     * whenever submitButton is disabled, which covers the countdown, drinking (喝水中) and finished
     * states, so this one check guards every entry point.
     */
    private View.OnClickListener onClickSubmitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitButton.isEnabled()) {
                    return;
                }
                //点击了喝水按钮
                waveViewByBezier.startAnimation();
                FrameLayout waterFrameLayout = findViewById(R.id.water_fl);
                // The water layer slides from one layout height below its place up to its place
                // over 3000 ms, speeding up as it goes.
                TranslateAnimation whiteTranslateAnimation = new TranslateAnimation(0, 0,
                        waterFrameLayout.getHeight(), 0);

                whiteTranslateAnimation.setDuration(3000);
                whiteTranslateAnimation.setInterpolator(new AccelerateInterpolator());
                whiteTranslateAnimation.setRepeatMode(Animation.REVERSE);
                whiteTranslateAnimation.setFillAfter(true);

                waterFrameLayout.startAnimation(whiteTranslateAnimation);

                //点击之后，动画开始时就会出现弹幕view，动画结束后才进行请求
                whiteTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // At animation start the barrage container becomes visible and the button
                        // is disabled with 喝水中, so another tap during the 3000 ms animation fails
                        // the enabled check.
                        WeakReference<FrameLayout> frameLayoutWeakReference = new WeakReference<>(drinkFrameLayout);

                        FrameLayout frameLayout = frameLayoutWeakReference.get();
                        frameLayout.setVisibility(View.VISIBLE);          //开始即显示弹幕容器

                        WeakReference<Button> submitButtonWeakReference = new WeakReference<>(submitButton);

                        Button button = submitButtonWeakReference.get();
                        button.setEnabled(false);              //这个按钮变为无效
                        button.setText("喝水中");                //在动画结束之前，代表喝水的那个按钮会变成喝水中

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {   //动画结束后才进行请求
                        // The drink is reported only after the water animation has finished, and
                        // the current submitButton is passed along.
                        WeakReference<Button> buttonWeakReference = new WeakReference<>(submitButton);
                        requestReportDrink(buttonWeakReference.get());

                    }

                    @Override   //动画重复时调用
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        };
    }

    /**
     * Reports a drink for the task position stored in the HDDataStorage singleton. On success it
     * shows HDRewardDialogFragment with the returned EventSuccessPoJo in its bundle, then calls
     * requestDrink so that loadData redraws the cups, the label and the countdown. On failure it
     * enables the button again so the user can retry.
     */
    private void requestReportDrink(final Button button) {
        // Disabled here as well, so the button stays off for as long as the request is pending.
        button.setEnabled(false);                   //点击之后这个按钮就不能够被点击
        int taskPosition = HDDataStorage.getInstance().getTaskPosition();

        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestReportDrink(taskPosition, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {

            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                // mContext is cast to FragmentActivity to get the support FragmentManager that the
                // dialog needs.
                WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) mContext);

                WeakReference<HDRewardDialogFragment> hdRewardDialogFragmentWeakReference = new WeakReference<>(new HDRewardDialogFragment());
                Bundle bundle = new Bundle();
                WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);

                EventSuccessPoJo successPoJo = eventSuccessPoJoWeakReference.get();
                bundle.putSerializable("CCyQ8U^#N8qioi", successPoJo);
                HDRewardDialogFragment hdRewardDialogFragment = hdRewardDialogFragmentWeakReference.get();
                FragmentActivity activity = activityWeakReference.get();

                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                hdRewardDialogFragment.showDialog(supportFragmentManager, bundle);

                requestDrink();  //请求到数据之后，进行一次重新请求，更新原页面中的数据
            }

            @Override
            public void error(Exception e) {
                //请求失败，恢复按钮可点击
                button.setEnabled(true);
            }
        });
    }

    /**
     * Same flow as requestReportDrink, but buttonValue and uuid are sent through
     * requestSignVideoReport. On success it shows the reward dialog and reloads; on failure it
     * enables the button again.
     */
    private void requestReport(final Button button, String buttonValue, String uuid, final DrinkPoJo drinkPoJo) {
        button.setEnabled(false);
        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestSignVideoReport(buttonValue, uuid, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {

            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) mContext);

                WeakReference<HDRewardDialogFragment> hdRewardDialogFragmentWeakReference = new WeakReference<>(new HDRewardDialogFragment());
                Bundle bundle = new Bundle();
                WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);

                EventSuccessPoJo successPoJo = eventSuccessPoJoWeakReference.get();
                bundle.putSerializable("CCyQ8U^#N8qioi", successPoJo);
                HDRewardDialogFragment hdRewardDialogFragment = hdRewardDialogFragmentWeakReference.get();
                FragmentActivity activity = activityWeakReference.get();

                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                hdRewardDialogFragment.showDialog(supportFragmentManager, bundle);

                requestDrink();  //请求到数据之后，进行一次重新请求，更新原页面中的数据
            }

            @Override
            public void error(Exception e) {
                //请求失败，恢复按钮可点击
                button.setEnabled(true);
            }
        });
    }

    /**
     * 接口请求结束，开始执行倒计时功能
     */
    private void startTime(final Button button, final DrinkPoJo drinkPoJo) {
        // Clears any queued countdown, so when a reload calls startTime again the countdown
        // restarts from the new time and two countdowns never run at once.
        timeManagerHandler.removeCallbacksAndMessages(null);

        long time = drinkPoJo.time;
        Message message = new Message();
        message.what = TimeManagerHandler.WHAT_MESSAGE;
        Bundle bundle = new Bundle();
        bundle.putLong(TimeManagerHandler.BUNDLE_TIME, time);
        message.setData(bundle);
        // The start message is handled on a later pass of the message loop, so the listener set
        // below is in place before the first tick, which comes one second after that message is
        // handled.
        timeManagerHandler.sendMessage(message);

        timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
            @Override
            public void end() {
                // At the end of the countdown, time is zeroed and the button enabled. The water
                // layer then slides down by its own height, the reverse of the rising animation,
                // and requestDrink reloads the state from the server.
                drinkPoJo.time = 0;
                button.setEnabled(true);

                waveViewByBezier.startAnimation();
                FrameLayout waterFrameLayout = findViewById(R.id.water_fl);
                TranslateAnimation whiteTranslateAnimation = new TranslateAnimation(0, 0,
                        0, waterFrameLayout.getHeight());
                whiteTranslateAnimation.setDuration(3000);
                whiteTranslateAnimation.setInterpolator(new AccelerateInterpolator());
                whiteTranslateAnimation.setRepeatMode(Animation.REVERSE);
                whiteTranslateAnimation.setFillAfter(true);
                waterFrameLayout.startAnimation(whiteTranslateAnimation);

                requestDrink();
            }

            @Override
            public void next(String time) {
                String buttonValue = "等待" + time + "后再喝";
                button.setEnabled(false);
                button.setText(buttonValue);
                // Keeps drinkPoJo.time in step with the handler, one second less per tick.
                drinkPoJo.time = drinkPoJo.time - 1000;
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The barrage loop checks this flag, so no new message views are added to drinkFrameLayout
        // while the page is hidden.
        isOnPause = true;
        waveViewByBezier.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        waveViewByBezier.resumeAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Setting the static handler to null also marks the screen as destroyed for any
        // requestDrink callback still pending.
        if (timeManagerHandler != null) {
            timeManagerHandler.removeCallbacksAndMessages(null);
            timeManagerHandler = null;
        }

        if (textViews != null) {
            textViews.clear();
            textViews = null;
        }

        //销毁水中的波动效果
        waveViewByBezier.stopAnimation();
        //移除所有弹幕任务
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public int getTopBarColor() {
        // #00000000 has zero alpha, so the top bar is fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public void setTopBarViewContent(LinearLayout backContainer,
                                     LinearLayout titleContainer,
                                     LinearLayout rightContainer) {
        HDBaseTopBarView.contentTextView(this, "喝水打卡", titleContainer);
        HDBaseTopBarView.backImageView(this, backContainer);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }

    /**
     * 倒计时处理，每秒回调一次
     */
    static class TimeManagerHandler extends Handler {
        /**
         * WHAT_MESSAGE carries the start time in its bundle under BUNDLE_TIME; WHAT_NEXT is the
         * empty tick sent once per second.
         */
        static final int WHAT_MESSAGE = 98231;
        static final int WHAT_NEXT = 367812;
        static final long TIME_SECOND = 1000L;

        /**
         * Remaining milliseconds; the start message sets it and each tick reduces it by
         * TIME_SECOND.
         */
        private long time;
        static final String BUNDLE_TIME = "79Qk)[VchpEJnC";
        private OnTimeListener onTimeListener;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace for a start time of 3500 ms: the start message stores 3500 and schedules a
            // tick. The ticks at 1 s, 2 s and 3 s leave 2500, 1500 and 500 and call next with
            // 00:02, 00:01 and 00:00. The tick at 4 s finds 500, which is not above 1000, so it
            // sets time to 0 and calls end.
            if (msg.what == WHAT_MESSAGE) {
                Bundle data = msg.getData();
                time = data.getLong(BUNDLE_TIME);
                sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
            } else if (msg.what == WHAT_NEXT) {
                // Removes any other pending tick, so at most one tick is queued after this point.
                removeMessages(WHAT_NEXT);
                if (time > TIME_SECOND) {
                    time -= TIME_SECOND;
                    sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
                    if (onTimeListener != null) {
                        String timeString = formatTime((int) (time / 1000));
                        onTimeListener.next(timeString);
                        return;
                    }
                } else {
                    time = 0;
                    if (onTimeListener != null) {
                        onTimeListener.end();
                        return;
                    }
                }
                // Reached only when no listener is set; it cancels the countdown, including the
                // tick that was just scheduled.
                removeCallbacksAndMessages(null);
            }
        }

        /**
         * Formats a count of seconds, given as an Integer or a numeric String, as mm:ss or
         * hh:mm:ss with two-digit zero padding; any other type counts as 0. Examples: 42 gives
         * 00:42, 75 gives 01:15, and 3725 gives 01:02:05.
         */
        String formatTime(Object object) {
            int s = 0;
            if (object instanceof Integer) {
                s = (int) object;
            }
            if (object instanceof String) {
                s = Integer.valueOf((String) object);
            }
            //秒
            int second = s % 60;
            //分
            int minuteAll = s / 60;
            int minute = 0;
            if (minuteAll > 0) {
                minute = minuteAll % 60;
                //时
                int hour = minuteAll / 60;
                if (hour > 0) {
                    // Hours are not wrapped or cut to two digits, so 100 hours prints as 100.
                    return (hour > 9 ? hour + "" : ("0" + hour)) + ":" + (minute > 9
                            ? minute + "" : ("0" + minute)) + ":" + (second > 9
                            ? second + "" : ("0" + second));
                } else {
                    return (minute > 9 ? minute + "" : ("0" + minute)) + ":" + (second > 9
                            ? second + "" : ("0" + second));
                }
            } else {
                return "00:" + (second > 9 ? second + "" : ("0" + second));
            }
        }

        /**
         * Called on the handler's thread: next once per tick while time remains, with the
         * formatted seconds, and end once when the time runs out.
         */
        private interface OnTimeListener {
            void end();

            void next(String time);
        }

        /**
         * Replaces any earlier listener; startTime sets a new one for each countdown.
         */
        private void setOnTimeListener(OnTimeListener onTimeListener) {
            this.onTimeListener = onTimeListener;
        }
    }
}
