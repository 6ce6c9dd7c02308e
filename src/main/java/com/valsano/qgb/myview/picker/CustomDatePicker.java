/*
 * Builds a bottom dialog with five LoopView wheels for year, month, day, hour and minute, bounded
 * by the start and end times parsed in the constructor. The Calendar `selected` holds the current
 * choice. show parses and clamps the initial time, then rebuild recomputes each wheel's range from
 * the bounds and the fields before it. onWheelSelected writes a turned wheel back into `selected`,
 * clamps it and rebuilds only the wheels after it. The result goes to ResultHandler as a formatted
 * string on OK, and also after every wheel move while refresh is on. If either bound fails to
 * parse or start is after end, show never opens the dialog.
 */
package com.valsano.qgb.myview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的日期时间选择框，范围限定在构造时给出的起止时间（格式 yyyy-MM-dd HH:mm）之间。
 * 年、月、日、时、分五个滚轮；showSpecificTime(false) 时只选日期。点“确定”把选中时间交给
 * {@link ResultHandler}。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        /**
         * deliver catches a ParseException thrown here and only prints it, so the picker stays
         * usable.
         */
        void handle(String time) throws ParseException;
    }

    /**
     * Parses both bounds and the initial time, and formats the result while the time wheels are
     * shown.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * Every wheel reads its position from this calendar and writes its value back into it.
     */
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final TextView tvTitle;
    /**
     * Wheel i shows Calendar field FIELDS[i].
     */
    private final LoopView[] wheels = new LoopView[5];
    /**
     * One text list per wheel, parallel to `wheels` and replaced by rebuild.
     */
    private final List<List<String>> values = new ArrayList<>();
    private boolean showTime = true;
    private boolean refresh = true;
    /**
     * Fixed at construction; equal start and end still count as valid and give single-entry
     * wheels.
     */
    private final boolean canAccess;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        boolean ok;
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
            ok = !startCalendar.after(endCalendar);
        } catch (ParseException e) {
            ok = false;
        }
        canAccess = ok;

        dialog = new Dialog(context, R.style.Dialog_Fullscreen_noTransparent);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, pad);
        TextView tvOk = new TextView(context);
        tvOk.setText("确定");
        tvOk.setTextColor(0xff1e88e5);
        tvOk.setPadding(pad, pad, pad, pad);
        bar.addView(tvCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvOk);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            // Copied into a final local so each listener reports its own wheel index.
            final int which = i;
            wheels[i] = new LoopView(context);
            wheels[i].setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    onWheelSelected(which, item);
                }
            });
            // Reserves a slot per wheel so rebuild's values.set has an index to replace.
            values.add(new ArrayList<String>());
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the handler receives the time.
                dialog.dismiss();
                deliver();
            }
        });
    }

    private void deliver() {
        // In date-only mode hour and minute stay in `selected` but are left out of the string.
        String pattern = showTime ? FORMAT : DATE_FORMAT;
        try {
            handler.handle(new SimpleDateFormat(pattern, Locale.CHINA).format(selected.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /** 是否同时选择时、分 */
    public void showSpecificTime(boolean show) {
        showTime = show;
        // Indices 3 and 4 are the hour and minute wheels.
        wheels[3].setVisibility(show ? View.VISIBLE : View.GONE);
        wheels[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** 滚轮是否首尾循环 */
    public void setIsLoop(boolean isLoop) {
        for (LoopView w : wheels) {
            w.setIsLoop(isLoop);
        }
    }

    /** true：每次转动滚轮都立即回调选中时间；false：只在点“确定”时回调 */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** 是否允许点击外部或返回键关闭 */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /** 以 time（yyyy-MM-dd HH:mm，超出范围时取最近的边界）为初始值弹出 */
    public void show(String time) {
        // With invalid bounds the call returns silently and nothing is shown.
        if (!canAccess) return;
        try {
            selected.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // Unparseable input starts the picker at the start bound.
            selected.setTime(startCalendar.getTime());
        }
        // Clamping before rebuild makes every wheel range start from an in-range date; for
        // example, start 2020-03-15 10:30 and input 2020-01-01 00:00 opens at 2020-03-15 10:30.
        clamp();
        rebuild(0);
        dialog.show();
    }

    private void clamp() {
        if (selected.before(startCalendar)) selected.setTime(startCalendar.getTime());
        if (selected.after(endCalendar)) selected.setTime(endCalendar.getTime());
    }

    /**
     * Month is 0-based in Calendar, so rebuild shows month value v as v+1.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    /** 从第 from 个滚轮开始，按起止范围重建各滚轮的可选值 */
    private void rebuild(int from) {
        // Wheels are processed in order because minOf and maxOf for wheel i read fields 0..i-1 of
        // `selected`, which the earlier iterations have just written.
        for (int i = from; i < wheels.length; i++) {
            int min = minOf(i), max = maxOf(i);
            List<String> list = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                // The year is shown unpadded; the other fields use two digits, so January (0)
                // shows as "01".
                list.add(i == 0 ? String.valueOf(v) : String.format(Locale.CHINA, "%02d", i == 1 ? v + 1 : v));
            }
            values.set(i, list);
            // The field is pulled into range and written back so later wheels see a valid value;
            // the wheel position is the offset from min, for example min 15 and value 20 give
            // position 5.
            int cur = Math.max(min, Math.min(max, selected.get(FIELDS[i])));
            selected.set(FIELDS[i], cur);
            wheels[i].setArrayList(list);
            wheels[i].setCurrentItem(cur - min);
        }
    }

    /** 前面各级都与起始时间相同时才受起始值限制 */
    private boolean sameAsBound(Calendar bound, int upTo) {
        // Only fields before upTo are compared, so a bound limits a wheel only when every coarser
        // field matches it.
        for (int j = 0; j < upTo; j++) {
            if (selected.get(FIELDS[j]) != bound.get(FIELDS[j])) return false;
        }
        return true;
    }

    private int minOf(int i) {
        if (i == 0) return startCalendar.get(Calendar.YEAR);
        // With start 2020-03-15 10:30, a selection in March 2020 gives a day minimum of 15, April
        // gives 1, and the hour minimum is 10 only on 2020-03-15; the unbounded minimum is 1 for
        // day and 0 for the other fields.
        return sameAsBound(startCalendar, i) ? startCalendar.get(FIELDS[i]) : (i == 2 ? 1 : 0);
    }

    private int maxOf(int i) {
        if (i == 0) return endCalendar.get(Calendar.YEAR);
        // Symmetric to minOf: the end bound caps a wheel only when every earlier field equals the
        // end's.
        if (sameAsBound(endCalendar, i)) return endCalendar.get(FIELDS[i]);
        switch (i) {
            case 1:
                return 11;
            case 2: {
                // A cleared calendar set to day 1 of the selected month measures that month's
                // length without the current day overflowing; for example, February 2024 gives 29.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void onWheelSelected(int which, int item) {
        // The item is a position in the wheel, so the wheel's minimum is added; minOf(which)
        // depends only on earlier fields, which this move does not change.
        int value = minOf(which) + item;
        // Day, hour and minute are written directly because rebuild already limited their wheels
        // to valid values.
        if (which == 2 || which > 2) {
            selected.set(FIELDS[which], value);
        } else {
            // 换年/月时日不变，但不超过新月份的最后一天，避免 31 号落到小月溢出
            int day = selected.get(Calendar.DAY_OF_MONTH);
            // For example, 2021-01-31 moved to February: day becomes 1, month becomes February,
            // then the day becomes min(31, 28) = 28; setting the month while the day is 31 would
            // roll the lenient calendar into March.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[which], value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // A year or month change can leave the range; for example, with end 2020-06-10, moving
        // 2020-05-20 to June clamps the date to the end time.
        clamp();
        // The turned wheel keeps its position; only the finer wheels get new ranges.
        rebuild(which + 1);
        if (refresh) {
            deliver();
        }
    }

}
