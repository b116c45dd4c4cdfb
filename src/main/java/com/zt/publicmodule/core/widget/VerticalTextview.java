/*
 * Cycles a list of strings in a TextSwitcher, sliding each new line up from below while the old
 * one slides out the top. A main-thread runnable advances currentId, shows that string, reports it
 * through onSelected, then reposts itself after textStillTime. Taps on the shown text report the
 * same currentId through onItemClick. The loop runs until the view is detached.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动切换的文字条：每条停留textStillTime毫秒，用animTime毫秒从下往上切到下一条，点击回调当前条序号
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context mContext;
    private List<String> textList = new ArrayList<>();
    /**
     * -1 means nothing is shown yet, so the first tick lands on index 0 and clicks are ignored
     * until then.
     */
    private int currentId = -1;
    private long textStillTime = 3000L;
    private long animTime = 300L;
    private OnItemClickListener itemClickListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // Wraps around: with 3 strings, index 2 is followed by 0.
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
                if (itemClickListener != null) {
                    itemClickListener.onSelected(currentId);
                }
            }
            // Reposts even when the list is empty, so strings set later appear on a following tick
            // without another start call.
            handler.postDelayed(this, textStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setFactory(this);
        // Installs the default 300 ms animations. setFactory above has already built the child
        // text views through makeView.
        setAnimTime(animTime);
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // Resets the position so the next tick shows the first new string. The running loop is not
        // restarted.
        currentId = -1;
    }

    public void setTextStillTime(long time) {
        this.textStillTime = time;
    }

    /**
     * 切换动画时长：新文字从下方移入，旧文字向上移出
     */
    public void setAnimTime(long animDuration) {
        this.animTime = animDuration;
        // Offsets are fractions of the view's own height. The in animation moves from one height
        // below to its place, and the out animation moves from its place to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 立即显示第一条，之后按停留时间轮换
     */
    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        // Removing before posting keeps a single loop alive when this is called repeatedly.
        handler.post(scrollTask);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextColor(Color.DKGRAY);
        t.setTextSize(14);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check covers taps before the first tick and after setTextList resets
                // the position.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
        return t;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop on detach, so startAutoScroll must be called again after reattaching.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSelected(int position);
    }
}
