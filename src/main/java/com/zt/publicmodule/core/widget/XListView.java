/*
 * Grows a header view when the list is dragged down at its top, and a footer's bottom margin when
 * dragged up at its end, each by the finger distance divided by OFFSET_RADIO. On release,
 * onTouchEvent decides whether to start a refresh or a load. A shared Scroller then animates the
 * header height or footer margin back, stepped in computeScroll, with mScrollBack naming the
 * target. mPullRefreshing and mPullLoading stay set until stopRefresh or stopLoadMore, so new
 * triggers are ignored meanwhile.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zt.publicmodule.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView。下拉超过头部高度松手触发onRefresh，
 * 在底部上拉超过PULL_LOAD_MORE_DELTA松手（或点击底部）触发onLoadMore，
 * 数据返回后由调用方stopRefresh/stopLoadMore收起。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** 上拉超过此距离（px）松手即加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** 拖动距离与头部/底部伸展距离之比 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw Y of the previous event. -1 means no gesture is being tracked, so the next event seeds
     * it and its move delta is 0.
     */
    private float mLastY = -1;
    /**
     * Does not scroll the list itself; it only interpolates a height or margin value that
     * computeScroll writes into the header or footer.
     */
    private Scroller mScroller;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private HeaderView mHeaderView;
    private View mHeaderViewContent;
    private TextView mHeaderTimeView;
    /**
     * Full height of the header content, read on every global layout. It is the pull threshold for
     * READY and the height held while refreshing, and it stays 0 until the first layout.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private FooterView mFooterView;
    /**
     * Off until setPullLoadEnable(true), so before that the footer has no click handler and a
     * release never loads.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Total rows from the last onScroll, with header and footer rows counted, so index
     * mTotalItemCount - 1 marks the bottom.
     */
    private int mTotalItemCount;
    private int mScrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super because the overridden setOnScrollListener only stores an outside
        // listener. This keeps onScroll updating mTotalItemCount.
        super.setOnScrollListener(this);

        mHeaderView = new HeaderView(context);
        mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        addHeaderView(mHeaderView);

        mFooterView = new FooterView(context);

        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs after every layout pass, so the threshold tracks the current
                        // content height.
                        mHeaderViewHeight = mHeaderViewContent.getHeight();
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且放在调用方的footer之前
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the content is hidden. Dragging still changes the header height, but the state
        // changes and onRefresh are skipped while disabled.
        mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 开启或关闭上拉加载更多，关闭时底部隐藏且不可点击
     */
    public void setPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable, false);
    }

    /**
     * 同setPullLoadEnable(boolean)；关闭且showNoMore为true时底部保留，显示“没有更多数据了”
     */
    public void setPullLoadEnable(boolean enable, boolean showNoMore) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            // Both branches drop the loading flag, so a load in progress is no longer tracked and
            // a later stopLoadMore does nothing for it.
            mPullLoading = false;
            mFooterView.setOnClickListener(null);
            if (showNoMore) {
                mFooterView.show();
                mFooterView.setState(FooterView.STATE_NO_MORE);
            } else {
                mFooterView.hide();
            }
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(FooterView.STATE_NORMAL);
            // A footer tap starts a load just as a pull past PULL_LOAD_MORE_DELTA does.
            // startLoadMore ignores taps while a load is running.
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 是否正在下拉刷新（头部转圈中）
     */
    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    /**
     * 结束下拉刷新，收起头部并记下刷新时间
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            // Clearing the flag first makes resetHeaderHeight animate the header down to 0 instead
            // of holding it open. The header keeps its refreshing text until the next drag sets a
            // new state.
            mPullRefreshing = false;
            mHeaderTimeView.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多，底部恢复为“查看更多”
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(FooterView.STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 自身要监听滚动，外部监听器在onScroll/onScrollStateChanged里转发
        mScrollListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // Adds the delta to the current height, and setVisibleHeight clamps at 0, so pushing up
        // past closed stops there. For example, a 90 px finger move arrives here as 50.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The header goes to READY once pulled beyond its full content height. During a
            // refresh the state is left alone.
            if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                mHeaderView.setState(HeaderView.STATE_READY);
            } else {
                mHeaderView.setState(HeaderView.STATE_NORMAL);
            }
        }
        // Pins the list to its first row so the growing header stays in view instead of the list
        // scrolling.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // 刷新中且头部未完全露出时保持原样
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Example with full height 120 and the header at 200: while refreshing it scrolls by -80
        // to 120; otherwise it scrolls from 200 to 0.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The margin grows with the upward drag. setBottomMargin ignores negative values, so a
        // downward push below 0 keeps the old margin instead of clamping it.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // Example: margin 40 plus 15 gives 55, which is above 50, so the hint switches to
            // READY. The state is not changed while loading or when load is disabled.
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(FooterView.STATE_READY);
            } else {
                mFooterView.setState(FooterView.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a stretched footer is animated back to a 0 margin.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Prevents a tap and a release from both starting loads before stopLoadMore.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(FooterView.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last Y if this gesture's down event was not seen here, so the first move gives
        // a delta of 0 instead of a jump from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins at the top. On a list short enough to show both ends, a
                // downward pull grows the header and an upward one grows the footer, unless the
                // header is still open.
                if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉，拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉，拉高底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Every other action, such as up or cancel, ends the drag: refresh and load are
            // decided here, then any stretched view springs back.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(HeaderView.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A load starts only when released with the margin above 50 px. The margin
                    // still springs back to 0 while loading.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passes the event on to ListView, so normal scrolling and item clicks keep working
        // alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // mScrollBack names which view receives the interpolated value.
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for the bottom checks in onTouchEvent before forwarding.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * 列表头部：高度随下拉变化，内容贴底显示
     */
    private static class HeaderView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        private LinearLayout mContainer;
        private TextView mHintTextView;
        private ProgressBar mProgressBar;
        /**
         * Last state applied. setState returns early when asked for the same state again, so the
         * text is not reset on every move.
         */
        private int mState = STATE_NORMAL;

        HeaderView(Context context) {
            super(context);
            // 初始高度为0，只露出下拉的部分
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
            addView(mContainer, lp);
            setGravity(android.view.Gravity.BOTTOM);
            mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
            mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        }

        void setState(int state) {
            if (state == mState) {
                return;
            }
            // The spinner shows only while refreshing; READY and NORMAL show just the hint text.
            mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
            switch (state) {
                case STATE_READY:
                    mHintTextView.setText(R.string.xlistview_header_hint_ready);
                    break;
                case STATE_REFRESHING:
                    mHintTextView.setText(R.string.xlistview_header_hint_loading);
                    break;
                default:
                    mHintTextView.setText(R.string.xlistview_header_hint_normal);
                    break;
            }
            mState = state;
        }

        void setVisibleHeight(int height) {
            if (height < 0) {
                height = 0;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
            // The requested layout height, not the measured one, serves as the visible height, and
            // getVisibleHeight reads it back.
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }

        int getVisibleHeight() {
            return mContainer.getLayoutParams().height;
        }
    }

    /**
     * 列表底部：上拉时增加底边距，显示“查看更多/松开载入更多/加载中”
     */
    private static class FooterView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;
        static final int STATE_NO_MORE = 3;

        /**
         * Holds the bottom margin that grows on pull and the height that hide and show toggle.
         */
        private View mContentView;
        private TextView mHintView;
        private ProgressBar mProgressBar;

        FooterView(Context context) {
            super(context);
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
            addView(moreView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContentView = moreView.findViewById(R.id.xlistview_footer_content);
            mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
            mProgressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        }

        void setState(int state) {
            // No early return: each call resets both views, then shows the spinner for LOADING or
            // the matching hint text otherwise.
            mHintView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            if (state == STATE_LOADING) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mHintView.setVisibility(View.VISIBLE);
                if (state == STATE_READY) {
                    mHintView.setText(R.string.xlistview_footer_hint_ready);
                } else if (state == STATE_NO_MORE) {
                    mHintView.setText(R.string.xlistview_footer_hint_nomore);
                } else {
                    mHintView.setText(R.string.xlistview_footer_hint_normal);
                }
            }
        }

        void setBottomMargin(int height) {
            // Negative values are ignored rather than clamped, unlike the header's
            // setVisibleHeight.
            if (height < 0) {
                return;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            lp.bottomMargin = height;
            mContentView.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).bottomMargin;
        }

        /**
         * 隐藏时高度为0，不占位置
         */
        void hide() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            // Only the content height changes; the bottom margin and the footer row itself remain.
            lp.height = 0;
            mContentView.setLayoutParams(lp);
        }

        void show() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContentView.setLayoutParams(lp);
        }
    }
}
