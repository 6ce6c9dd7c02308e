/*
 * Shows a month calendar in a full-width PopupWindow and reports the day the user picks. The pager
 * holds three calendar pages for the previous, current and next month. When a swipe comes to rest
 * on an outer page, the shown month is moved one step and all three pages are reloaded through
 * setDate. The pager then jumps back to the middle page without animation, so the user can keep
 * swiping in either direction. Tapping a day stores its year, month and day strings in dates and
 * updates the header. OK passes dates to the GetDatas callback and closes the popup, and cancel
 * passes a marked copy.
 */
package com.valsano.qgb.dateselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.AdapterOfViewpagerCarmsg;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.viewpager.WrapViewpager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectUtils {
    /**
     * The constructor must run setData before setLayout, because setLayout builds the pager and
     * setDate reads year, month and today.
     */
    private Context context;
    private PopupWindow dialog;
    private TextView tv_select_date_ok;
    private TextView tv_select_date_cancel;
    private CalendarSingleView calendarview0;
    private CalendarSingleView calendarview1;
    private CalendarSingleView calendarview2;
    private View viewtemp;
    private int year;
    private int yearNext;
    private int yearPrevious;
    private int month;
    private int monthPrevious;
    private int monthNext;
    private int day;
    private int dayPrevious;
    private int dayNext;
    private int today;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;
    private Calendar calendar;
    private WrapViewpager vp_date_select;
    private List<View> list;
    private View view0;
    private View view1;
    private View view2;
    private AdapterOfViewpagerCarmsg adapterOfViewpagerCarmsg;
    private List<CalendarSingleView> calendarSingleViews;
    private CalendarSingleView.OnItemClickListener onItemClickListener;
    /**
     * Starts at -1 so the first scroll callback always records a direction. scrollDirection
     * becomes 1 when the pixel offset shrinks and -1 when it grows.
     */
    private int offsetOfPager = -1;
    private int indexOfPager;
    private int scrollDirection = 0;
    /**
     * Holds year, month and day as decimal strings. It starts as the current date, so OK with no
     * tap returns today.
     */
    private String[] dates;
    private GetDatas getDatas;

    private int yearTemp;
    private int monthTemp;
    private int dayTemp;

    public void setGetDatas(GetDatas getDatas) {
        this.getDatas = getDatas;
    }

    public DateSelectUtils(Context context) {
        this.context = context;
        dialog = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
        setData();
        setLayout(view);
        setStyle(context);
    }

    /**
     * Reads the current date from AppUtils and works out the neighbouring months, carrying the
     * year over where needed.
     */
    private void setData() {
        year = AppUtils.getCurrentYMD()[0];
        month = AppUtils.getCurrentYMD()[1];
        day = AppUtils.getCurrentYMD()[2];
//        today存储的是当前的日期  day这个变量跟随用户点击变化
        today = AppUtils.getCurrentYMD()[2];

        yearPrevious = year;
        yearNext = year;
        monthPrevious = month - 1;
        monthNext = month + 1;

        // Crosses the year boundary: for month 1 of year Y, the previous month is 12 of Y-1.
        if (month == 1) {
            monthPrevious = 12;
            yearPrevious = year - 1;
        }
        // Likewise, for month 12 of year Y, the next month is 1 of Y+1.
        if (month == 12) {
            monthNext = 1;
            yearNext = year + 1;
        }
        dates = new String[]{year + "", month + "", day + ""};
    }


    private void setStyle(Context context) {
        dialog.setFocusable(false);
        dialog.setOutsideTouchable(true);
    }

    /**
     * Views are looked up before setListener and setViewPager run, because setDate writes to
     * tv_date while the pager is being built.
     */
    private void setLayout(View view) {
        vp_date_select = (WrapViewpager) view.findViewById(R.id.vp_date_select);
        tv_select_date_ok = (TextView) view.findViewById(R.id.tv_select_date_ok);
        tv_select_date_cancel = (TextView) view.findViewById(R.id.tv_select_date_cancel);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText("" + AppUtils.getCurrentTimeString2());
        dialog.setContentView(view);
        dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        dialog.getContentView().measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        // setListener must come first: it creates onItemClickListener, which addView then attaches
        // to each calendar.
        setListener();
        setViewPager();
    }


    private void setListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        vp_date_select.setCurrentItem(vp_date_select.getCurrentItem() - 1);
                        break;
                    case R.id.tv_select_date_cancel:
                        if (getDatas != null) {
                            // Works on a copy with the year set to "-1", so the stored selection
                            // is left unchanged. The popup stays open.
                            String[] cancelled = dates.clone();
                            cancelled[0] = "-1";
                            getDatas.getDates(cancelled);
                        }
                        break;
                    case R.id.tv_select_date_ok:
                        if (getDatas != null) {
                            getDatas.getDates(dates);
                        }
                        dismiss();
                        break;
                }
            }
        };
        tv_select_date_ok.setOnClickListener(listener);
        tv_select_date_cancel.setOnClickListener(listener);
        onItemClickListener = new CalendarSingleView.OnItemClickListener() {
            @Override
            public void OnItemClick(String[] date) {
                // Replaces the selection with the array supplied by the calendar.
                dates = date;
                // Stores the tapped day in today. When the pager comes back to the real current
                // month, setDate shows this day number instead of the system day.
                today = Integer.parseInt(date[2]);
                tv_date.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
                Log.e("======", "OnItemClick: " + date[0] + date[1] + date[2]);
            }
        };
    }


    /**
     * The adapter must exist before addView, because addView calls setDate, and setDate calls
     * notifyDataSetChanged on it.
     */
    private void setViewPager() {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (adapterOfViewpagerCarmsg == null) {
            adapterOfViewpagerCarmsg = new AdapterOfViewpagerCarmsg(list);
        }
        addView(list);
        vp_date_select.setAdapter(adapterOfViewpagerCarmsg);
        vp_date_select.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (offsetOfPager > positionOffsetPixels) {
                    scrollDirection = 1;
                } else if (offsetOfPager < positionOffsetPixels) {
                    scrollDirection = -1;
                }
                offsetOfPager = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                indexOfPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only after the swipe has settled. For example, on month 5 a swipe to page 0
                // makes preious set month 4. setDate then loads months 3, 4 and 5, and the jump to
                // page 1 shows 4.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (indexOfPager == 0) {
                        if (scrollDirection < 0) {

                        }
                        preious();
                        vp_date_select.setCurrentItem(1, false);
                    }
                    if (indexOfPager == 2) {
                        if (scrollDirection > 0) {

                        }
                        next();
                        vp_date_select.setCurrentItem(1, false);
                    }
                }
            }
        });
        // Starts on the middle page so that both neighbouring months can be reached by a swipe.
        vp_date_select.setCurrentItem(1);
    }

    private void addView(List<View> list) {
        view0 = LayoutInflater.from(context).inflate(R.layout.select_date_item, null);
        view1 = LayoutInflater.from(context).inflate(R.layout.select_date_item, null);
        view2 = LayoutInflater.from(context).inflate(R.layout.select_date_item, null);
        calendarSingleViews = new ArrayList<CalendarSingleView>();
        calendarview0 = (CalendarSingleView) view0.findViewById(R.id.calendarview);
        calendarview1 = (CalendarSingleView) view1.findViewById(R.id.calendarview);
        calendarview2 = (CalendarSingleView) view2.findViewById(R.id.calendarview);
        // setDate must run after the three calendars are found, because it calls setDate on each
        // of them.
        setDate();
        calendarSingleViews.add(calendarview0);
        calendarSingleViews.add(calendarview1);
        calendarSingleViews.add(calendarview2);
        calendarview0.setOnItemClickListener(onItemClickListener);
        calendarview1.setOnItemClickListener(onItemClickListener);
        calendarview2.setOnItemClickListener(onItemClickListener);
        // The list order fixes the pager positions: 0 is the previous month, 1 the shown month and
        // 2 the next month.
        list.add(view0);
        list.add(view1);
        list.add(view2);
    }


    /**
     * Only the middle page gets a day number, and only when it shows the real current month. In
     * every other case day is -1 and the header shows just the year and month.
     */
    private void setDate() {
        if (month == AppUtils.getCurrentYMD()[1] && year == AppUtils.getCurrentYMD()[0]) {
            tv_date.setText(year + "年" + month + "月" + today + "日");
            day = today;
        } else {
            tv_date.setText(year + "年" + month + "月");
            day = -1;
        }
        // Recomputes the neighbours with the year carried over. For example, month 12 of Y gives
        // previous 11 of Y and next 1 of Y+1.
        monthPrevious = month == 1 ? 12 : month - 1;
        yearPrevious = month == 1 ? year - 1 : year;
        monthNext = month == 12 ? 1 : month + 1;
        yearNext = month == 12 ? year + 1 : year;
        calendarview0.setDate(yearPrevious, monthPrevious, -1);
        calendarview1.setDate(year, month, day);
        calendarview2.setDate(yearNext, monthNext, -1);
        adapterOfViewpagerCarmsg.notifyDataSetChanged();
    }


    /**
     * Moves forward one month, going from 12 to 1 of the next year.
     */
    private void next() {
        if (month == 12) {
            month = 1;
            year++;
        } else {
            month++;
        }
        // These raw values can be 0 or 13, but setDate replaces both with wrapped values before
        // they are used.
        monthPrevious = month - 1;
        monthNext = month + 1;
        notifyDate();
    }


    /**
     * Moves back one month, going from 1 to 12 of the previous year.
     */
    private void preious() {
        if (month == 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
        monthPrevious = month - 1;
        monthNext = month + 1;
        notifyDate();
    }

    private void notifyDate() {
        setDate();
    }


    /**
     * Works as a toggle: if the popup is already showing, it is closed and nothing else happens.
     */
    public void show(View anchor) {
        if (dialog != null && !dialog.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // y is the anchor's bottom edge on the screen. For example, with a top of 200 px and a
            // height of 100, y is 300. On a 1920 px screen the popup is then 1620 px tall and
            // fills the space below the anchor.
            int y = location[1] + anchor.getHeight() * 5 / 5;
            dialog.setHeight(context.getResources().getDisplayMetrics().heightPixels - y);
            dialog.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
        } else {
            dismiss();
            return;
        }
        dialog.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }


    /**
     * Receives the date as year, month and day strings. A year of "-1" means the user pressed
     * cancel.
     */
    public interface GetDatas {
        void getDates(String[] dates);
    }


}
