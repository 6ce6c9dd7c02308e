/*
 * Hosts a ViewPager that fills the frame and a row of indicator dots at the bottom centre.
 * setPages installs an adapter whose pages are built by a holder creator; in loop mode the adapter
 * reports many copies of the data and maps positions back with a modulo, so paging can go on in
 * both directions. A page-change listener keeps the dots in step with the real index. Auto turning
 * reposts a Runnable on the main-thread Handler; touches pause it on press and restart it on
 * release or cancel, and detaching drops pending posts.
 */
package com.valsano.qgb.myview.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsano.qgb.myview.banner.holder.CBViewHolderCreator;
import com.valsano.qgb.myview.banner.holder.Holder;
import com.valsano.qgb.myview.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 加底部圆点指示器。可循环、可自动翻页（startTurning），手指按住时暂停。
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** 循环模式下虚拟页数是真实页数的倍数，从中间开始 */
    private static final int LOOP_MULTIPLE = 300;

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final ArrayList<ImageView> points = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    private int[] indicatorIds;
    private boolean canLoop = true;
    /**
     * True while the turn task should keep reposting; cleared on touch-down.
     */
    private boolean turning;
    /**
     * True from startTurning until stopTurning; decides whether a touch release restarts turning.
     */
    private boolean canTurn;
    /**
     * Delay in ms between pages, reused when turning restarts after a touch.
     */
    private long autoTurningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain without reposting once turning is off or there are fewer than two
            // pages.
            if (turning && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last adapter position it wraps to 0; in loop mode that is reached only
                // after many turns from the middle start.
                if (next >= viewPager.getAdapter().getCount()) next = 0;
                viewPager.setCurrentItem(next, true);
                // Reposts itself, so a single post keeps turning until it is removed.
                handler.postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        pointLayout.setPadding(pad, pad, pad, pad);
        addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position to a data index first, e.g. position 753 with 5 items
                // lights dot 3.
                updatePoints(realPosition(position));
            }
        });
    }

    /**
     * 设置页面与数据
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // Null data becomes an empty list, so the mapping helpers below never see null.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        viewPager.setAdapter(new BannerAdapter());
        // Starts in the middle of the virtual range, without animation, so the user can swipe
        // backwards at once.
        viewPager.setCurrentItem(firstItem(), false);
        // Rebuilds the dots when an indicator was set earlier, so their count follows the new data
        // size.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * 设置圆点指示器：[未选中, 选中] 两个图片资源
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.indicatorIds = pageIndicatorId;
        // Old dots are removed on each call, so calling it again replaces them instead of adding
        // more.
        pointLayout.removeAllViews();
        points.clear();
        if (datas == null) return this;
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        // One dot per data item; called before setPages the list is still empty, and no dots
        // appear until setPages rebuilds them.
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            pointLayout.addView(point, lp);
            points.add(point);
        }
        updatePoints(realPosition(viewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** 是否循环；改变后重新从第一页开始 */
    public void setCanLoop(boolean canLoop) {
        // An unchanged value does nothing; otherwise the page count and mapping change, so all
        // pages are rebuilt and the pager goes back to the first item.
        if (this.canLoop == canLoop) return;
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(firstItem(), false);
        }
    }

    public void setPointViewVisible(boolean visible) {
        pointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 每隔 autoTurningTime 毫秒自动翻到下一页 */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removes any pending post first, so calling it twice never leaves two chains running.
        if (turning) stopTurning();
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        turning = true;
        // The first page change comes one full interval after the call.
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        canTurn = false;
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A press pauses turning but keeps canTurn, so the later release or cancel restarts it
        // with the same interval.
        if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                turning = false;
                handler.removeCallbacks(turnTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (canTurn) startTurning(autoTurningTime);
        }
        // The event is always passed on, so the pager still receives the swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turn posts are dropped so the Handler no longer acts on the detached view; the
        // turning flags are left as they are.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        // A single item never loops, so it cannot be swiped past itself.
        return canLoop && datas.size() > 1;
    }

    private int firstItem() {
        // E.g. 5 items: 5 × 150 = 750, which maps to data index 0.
        return looping() ? datas.size() * (LOOP_MULTIPLE / 2) : 0;
    }

    private int realPosition(int position) {
        // Guards the modulo against zero items.
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void updatePoints(int current) {
        // Needs both ids: index 0 for unselected dots and index 1 for the selected one.
        if (indicatorIds == null || indicatorIds.length < 2) return;
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping reports data size × 300 pages, e.g. 1500 for 5 items.
            return looping() ? datas.size() * LOOP_MULTIPLE : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and recreate every page on notifyDataSetChanged, which is
            // needed when setCanLoop changes the count and mapping.
            return POSITION_NONE;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            // A new holder per page, because each holder keeps its own view; setPages must have
            // set holderCreator before the pager builds pages.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), real, datas.get(real));
            // Reports the data index captured when the page was created, not the virtual position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
