/*
 * Wraps a ListView with a code-built header for pull-to-refresh and a footer for load-more. Touch
 * handling drives a small state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING).
 * That state and the header's negative top padding decide how much of the header shows. The view
 * is its own scroll listener: onScroll starts loading more when the last row appears, and a
 * caller's scroll listener is stored and forwarded instead of replacing it. The callbacks fire
 * only after setOnRefreshListener has been called.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。头部与底部都是代码画的。
 * <p>
 * 下拉超过头部高度后松开进入刷新并回调 {@link OnRefreshLoadingMoreListener#onRefresh()}；
 * 调用方在数据返回后调用 {@link #onRefreshComplete()}。最后一行露出时回调
 * {@link OnRefreshLoadingMoreListener#onLoadMore()}，调用方用 {@link #onLoadMoreComplete(boolean)}
 * 结束：传 true 表示已全部加载，底部显示 {@link #setLoadRetryText(String)} 的文字且不再加载。
 * 传 false 而条目没有增加（例如加载失败）时，等用户再滑动才再次回调，不会自己反复加载。
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshLoadingMoreListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 上拉加载更多 */
        void onLoadMore();
    }

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** 手指移动距离与头部露出距离之比 */
    private static final int RATIO = 2;
    /**
     * Milliseconds that "刷新完成" stays on screen before the header collapses, used only when
     * mNeedHideDelay is set.
     */
    private static final long HIDE_DELAY = 800;

    private LinearLayout mHeadView;
    private ProgressBar mHeadProgress;
    private TextView mHeadText;
    private TextView mHeadTime;
    /**
     * Measured header height. A top padding of -mHeadHeight hides the header fully, and 0 shows it
     * fully.
     */
    private int mHeadHeight;

    private LinearLayout mFootView;
    private LinearLayout mFootContent;
    private ProgressBar mFootProgress;
    private TextView mFootText;

    private int mState = DONE;
    private boolean mRecording;
    /**
     * Y position where the current pull began; the pull distance is measured from here.
     */
    private int mStartY;
    /**
     * True from startLoadMore until onLoadMoreComplete, which blocks a second load in the
     * meantime.
     */
    private boolean mLoadingMore;
    private boolean mAllLoaded;
    /** 上次开始加载更多时的条目数：条目没变（加载失败）时，要等用户再滑动才重新加载 */
    private int mLoadMoreCount = -1;
    private boolean mNeedHideDelay;
    private String mLoadRetryText = "已加载全部";
    private String mLastTime;

    private OnRefreshLoadingMoreListener mListener;
    private OnScrollListener mUserScrollListener;
    /**
     * Latest first visible position from onScroll. A pull is tracked only when this is 0, meaning
     * the header row is at the top.
     */
    private int mFirstVisible;

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            // The check skips collapsing when a new pull or refresh has started during the delay.
            if (mState == DONE) {
                mHeadView.setPadding(0, -mHeadHeight, 0, 0);
            }
        }
    };

    public DragListView(Context context) {
        super(context);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int pad = ScreenUtil.dp2px(context, 12);
        mHeadView = new LinearLayout(context);
        mHeadView.setOrientation(LinearLayout.HORIZONTAL);
        mHeadView.setGravity(Gravity.CENTER);
        mHeadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeadProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(pad, pad, pad, pad);
        mHeadText = new TextView(context);
        mHeadText.setTextColor(Color.GRAY);
        mHeadText.setText("下拉刷新");
        mHeadTime = new TextView(context);
        mHeadTime.setTextColor(Color.GRAY);
        mHeadTime.setTextSize(12);
        // 时间行先占位（不可见），头部按两行量高，显示时间后收起时不露边
        mHeadTime.setVisibility(View.INVISIBLE);
        texts.addView(mHeadText);
        texts.addView(mHeadTime);
        mHeadView.addView(mHeadProgress);
        mHeadView.addView(texts);
        mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measured unconstrained so the height holds both text rows, including the invisible time
        // line.
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        // If measuring gives nothing, 60dp is used so the hide/show padding math still has a
        // height.
        if (mHeadHeight <= 0) {
            mHeadHeight = ScreenUtil.dp2px(context, 60);
        }
        mHeadView.setPadding(0, -mHeadHeight, 0, 0);
        // Added as a non-selectable header, so it cannot be clicked as a list item.
        addHeaderView(mHeadView, null, false);

        mFootView = new LinearLayout(context);
        mFootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootContent = new LinearLayout(context);
        mFootContent.setOrientation(LinearLayout.HORIZONTAL);
        mFootContent.setGravity(Gravity.CENTER);
        mFootContent.setPadding(pad, pad, pad, pad);
        mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFootText = new TextView(context);
        mFootText.setTextColor(Color.GRAY);
        mFootText.setPadding(pad / 2, 0, 0, 0);
        mFootContent.addView(mFootProgress);
        mFootContent.addView(mFootText);
        // The footer wrapper stays in the list, but its content stays gone until a load starts or
        // everything is loaded.
        mFootContent.setVisibility(View.GONE);
        mFootView.addView(mFootContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(mFootView, null, false);

        // super is called directly because this class's own setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 自己的滚动监听用来判断加载更多，调用方的监听在这里转发
        mUserScrollListener = l;
    }

    /**
     * true：刷新完成后先显示“刷新完成”，稍后再收起头部；false：立即收起。
     */
    public void setNeedHideDelay(boolean needHideDelay) {
        this.mNeedHideDelay = needHideDelay;
    }

    /** 全部加载完毕（onLoadMoreComplete(true)）后底部显示的文字 */
    public void setLoadRetryText(String text) {
        this.mLoadRetryText = text;
        if (mAllLoaded) {
            // When the "all loaded" text is already showing, it is updated in place.
            mFootText.setText(text);
        }
    }

    /** 进入刷新：显示刷新中的头部并回调 onRefresh */
    public void openRefresh() {
        onRefreshing();
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /** 显示刷新中的头部（不回调） */
    public void onRefreshing() {
        // Cancels a pending delayed collapse so it cannot hide the header while a refresh is
        // running.
        removeCallbacks(mHideHeader);
        mState = REFRESHING;
        mHeadView.setPadding(0, 0, 0, 0);
        updateHeader();
        // Scrolls to the first row so the newly opened header is in view.
        setSelection(0);
    }

    /** 刷新结束，收起头部并记下刷新时间 */
    public void onRefreshComplete() {
        boolean wasRefreshing = mState == REFRESHING;
        mState = DONE;
        // Month-day hour:minute of this completion; updateHeader shows it from now on.
        mLastTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        updateHeader();
        removeCallbacks(mHideHeader);
        // The "刷新完成" pause happens only after a real refresh. A call made while idle collapses at
        // once.
        if (mNeedHideDelay && wasRefreshing) {
            mHeadText.setText("刷新完成");
            postDelayed(mHideHeader, HIDE_DELAY);
        } else {
            mHeadView.setPadding(0, -mHeadHeight, 0, 0);
        }
    }

    /**
     * 加载更多结束
     *
     * @param allLoaded true 表示已全部加载，不再触发加载更多，底部显示提示文字；false 表示还可以继续加载
     */
    public void onLoadMoreComplete(boolean allLoaded) {
        // Clearing this flag lets onScroll start the next load once the list grows or the user
        // scrolls again.
        mLoadingMore = false;
        mAllLoaded = allLoaded;
        if (allLoaded) {
            mFootProgress.setVisibility(View.GONE);
            mFootText.setText(mLoadRetryText);
            mFootContent.setVisibility(View.VISIBLE);
        } else {
            mFootContent.setVisibility(View.GONE);
        }
    }

    private void updateHeader() {
        switch (mState) {
            case PULL_TO_REFRESH:
                mHeadProgress.setVisibility(View.GONE);
                mHeadText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                mHeadProgress.setVisibility(View.GONE);
                mHeadText.setText("松开刷新");
                break;
            case REFRESHING:
                mHeadProgress.setVisibility(View.VISIBLE);
                mHeadText.setText("正在刷新...");
                break;
            default:
                mHeadProgress.setVisibility(View.GONE);
                mHeadText.setText("下拉刷新");
                break;
        }
        // The time line stays invisible until the first refresh completes, and after that it is
        // always shown.
        if (mLastTime != null) {
            mHeadTime.setText("最后更新: " + mLastTime);
            mHeadTime.setVisibility(View.VISIBLE);
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        // Records the full count, header and footer included, which matches onScroll's
        // totalItemCount. If that count has not changed, onScroll will not reload.
        mLoadMoreCount = getCount();
        mFootProgress.setVisibility(View.VISIBLE);
        mFootText.setText("正在加载...");
        mFootContent.setVisibility(View.VISIBLE);
        // onScroll checks mListener before calling this method, so it is not null here.
        mListener.onLoadMore();
    }

    /** 列表中除头尾以外的数据行数 */
    private int dataCount() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) return 0;
        // With headers or footers added, getAdapter returns the wrapping adapter, so they are
        // subtracted. For example 12 entries with 1 header and 1 footer give 10 data rows.
        return adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when the list is at the top; a pull that begins mid-list is
                // ignored until the top is reached.
                if (mFirstVisible == 0 && !mRecording) {
                    mRecording = true;
                    mStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int y = (int) ev.getY();
                // A drag that scrolls up to the top starts tracking at that moment, taking the
                // current Y as the start.
                if (!mRecording && mFirstVisible == 0) {
                    mRecording = true;
                    mStartY = y;
                }
                if (mRecording && mState != REFRESHING && mListener != null) {
                    // Halving the finger travel makes the header trail the finger. A 200px drag
                    // shows 100px of header, and with an 80px header that is past the release
                    // threshold.
                    int offset = (y - mStartY) / RATIO;
                    if (offset > 0) {
                        // Only on the first downward move: a cancel is sent to the ListView so
                        // lifting the finger later is not treated as an item click.
                        if (mState == DONE) {
                            // 下拉开始：取消列表自己的触摸，松开时不当作点击
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        removeCallbacks(mHideHeader);
                        mState = offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        updateHeader();
                        // Top padding of offset minus height reveals exactly offset pixels. At 100
                        // with an 80px header the padding is +20, so the header is pushed down.
                        mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
                        setSelection(0);
                        // The move is consumed so the list itself does not scroll while the header
                        // is pulled.
                        return true;
                    } else if (mState != DONE) {
                        mState = DONE;
                        updateHeader();
                        mHeadView.setPadding(0, -mHeadHeight, 0, 0);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift past the threshold refreshes; a cancelled gesture collapses the
                // header instead.
                if (mState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
                    openRefresh();
                } else if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
                    mState = DONE;
                    updateHeader();
                    mHeadView.setPadding(0, -mHeadHeight, 0, 0);
                }
                mRecording = false;
                break;
            default:
                break;
        }
        // UP, DOWN and the non-pull moves still reach the ListView for normal scrolling and
        // clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // Any new scrolling forgets the last load count, so a failed load may retry once the
            // user scrolls to the end again.
            mLoadMoreCount = -1;
        }
        if (mUserScrollListener != null) {
            mUserScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisible = firstVisibleItem;
        // A load starts only when no load or refresh is running, more data is expected, the list
        // has data rows, and the last row is visible. For example 22 total (20 rows plus header
        // and footer) with first 15 and 7 visible gives 22 ≥ 22, unless the last load also began
        // at 22.
        if (mListener != null && !mLoadingMore && !mAllLoaded && mState != REFRESHING
                && dataCount() > 0 && visibleItemCount > 0 && totalItemCount != mLoadMoreCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mUserScrollListener != null) {
            mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
