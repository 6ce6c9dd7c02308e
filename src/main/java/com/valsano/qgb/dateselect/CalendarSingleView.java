/*
 * Draws one month as a square grid, a weekday header over 6 rows of 7 day cells, and reports taps
 * on days of the shown month. init builds the 42 cell entries with getCalenderBean, which fills
 * leading and trailing cells from neighbouring months and marks only in-month cells bright; onDraw
 * paints them plus a filled circle behind the highlighted cell. Utils holds paints and geometry
 * derived from the measured width, rebuilt in onLayout after onMeasure records it. A touch down
 * picks a cell; a touch up redraws and notifies the listener.
 */
package com.valsano.qgb.dateselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsano.qgb.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarSingleView extends View {

	/**
	 * When passed as the day to setDate, no cell text matches it, so no date gets the today
	 * colour, and onDraw skips the highlight until the user picks a different cell.
	 */
	public static final int NO_MONTH = -1;	// 无月份

	private OnItemClickListener onItemClickListener;

	private DataMonthBean monthBean;//当月数据封装
	private SpecialCalendar specialCalendar;
	/**
	 * downDataIndex is the cell under the last touch-down, downBgIndex the highlighted cell, and
	 * weakSize the cell index of the day passed to init; today and day both hold that day.
	 */
	private int year,month,day,today,downDataIndex,toYear,toMonth;
	float baseline;
	private boolean dayBoolean = false;
	private int downBgIndex = 0;
	private int weakSize = 0;
	/**
	 * Width from the latest onMeasure; still 0 when the constructor runs init, so Utils sizes stay
	 * 0 until onLayout rebuilds them.
	 */
	int tempWidth;
	float daySelectX,daySelectY;


	private class Utils{

		private String[] weekText = { "日", "一", "二", "三", "四", "五", "六" };

		private int workdayColor = Color.parseColor("#CCCCCC");
		private int weekendColor = Color.LTGRAY;
		private int todayTextColor = Color.RED;				//今天
		private int textColor = Color.BLACK;                 //日期
		private int textColorSelect = Color.WHITE;           //选中状态的字体颜色
		private int noSelectTextColor = Color.parseColor("#CCCCCC");//非本月的日期颜色
		private int selectBgColor = Color.parseColor("#EC5F2A");


		private Paint weekPaint;											// 画周日到周六标题的画笔

		private Paint weekDayPaint;									// 画数字画笔

		private Paint gridPaint;											// 画网格线画笔
		private Path gridPath;												// 画网格线路径

		private float weekHeight;														// 周日到周六的高度
		private float singleDayHeigh;												// 单个天的高度

		void init(){

			// Width is cut down to a multiple of 7 and the grid is square; e.g. 703 px gives width
			// and height 700, header 140 (height / 5, larger than width / 6 = 116.7), rows (700 -
			// 140) / 6 = 93.3 and columns 100.
			width = tempWidth - tempWidth % 7;
			height = width;
			weekHeight = height / 5f;
			if(weekHeight < width / 6f){
				weekHeight = width / 6f;
			}
			singleDayHeigh = (height - weekHeight) / 6;
			singleDayWith = width / 7f;

			weekPaint = new Paint();
			weekPaint.setColor(Color.BLACK);
			weekPaint.setAntiAlias(true);
			weekPaint.setTextSize(width / 6 * 0.28f);
			weekPaint.setStyle(Paint.Style.FILL);
			weekPaint.setTextAlign(Paint.Align.CENTER);

			weekDayPaint = new Paint();
			weekDayPaint.setColor(textColor);
			weekDayPaint.setAntiAlias(true);
			weekDayPaint.setTextSize(width / 6 * 0.35f);
			weekDayPaint.setStyle(Paint.Style.FILL);
			weekDayPaint.setTextAlign(Paint.Align.CENTER);

			gridPaint = new Paint();
			gridPaint.setColor(Color.TRANSPARENT);
			gridPaint.setStyle(Paint.Style.STROKE);
			gridPath = new Path();
			gridPath.moveTo(0, weekHeight);
			gridPath.lineTo(width, weekHeight);

			for (int i = 1; i < 6; i++) {
				gridPath.moveTo(0, weekHeight + singleDayHeigh * i);
				gridPath.lineTo(width, weekHeight + singleDayHeigh * i);
				gridPath.moveTo(singleDayWith * i, 0);
				gridPath.lineTo(singleDayWith * i, height);
			}
			gridPath.moveTo(singleDayWith *6,0);
			gridPath.lineTo(singleDayWith *6,height);

			selectBgPaint = new Paint();
			selectBgPaint.setAntiAlias(true);
			selectBgPaint.setStyle(Paint.Style.FILL);
			selectBgPaint.setColor(selectBgColor);
		}

		private float singleDayWith;									// 单个天的宽度

		private int width;																	// 宽
		private int height;																	// 高

		private Paint selectBgPaint;//选中的背景


	}

	private Utils utils;

	public CalendarSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(AppUtils.getCurrentYMD()[0],AppUtils.getCurrentYMD()[1],AppUtils.getCurrentYMD()[2]);
	}

	public CalendarSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(AppUtils.getCurrentYMD()[0],AppUtils.getCurrentYMD()[1],AppUtils.getCurrentYMD()[2]);
	}

	public CalendarSingleView(Context context) {
		super(context);
		init(AppUtils.getCurrentYMD()[0],AppUtils.getCurrentYMD()[1],AppUtils.getCurrentYMD()[2]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画网格线
		canvas.drawPath(utils.gridPath, utils.gridPaint);

		Paint.FontMetricsInt fm = utils.weekPaint.getFontMetricsInt();
		// FontMetrics top is negative and bottom positive, so this baseline centres the text
		// vertically within the header height.
		baseline = (utils.weekHeight - fm.bottom - fm.top) / 2;
		// 周日到周六的title
		for (int i = 0; i < utils.weekText.length; i++) {
			utils.weekPaint.setColor(0xffEC5F2A);
			canvas.drawText(utils.weekText[i], utils.width * (2 * i + 1) / (7 * 2f), baseline, utils.weekPaint);

		}

		int weakDay = 0;
		// Row height as four fifths of the height over 6 rows, which equals singleDayHeigh when
		// the header is height / 5; at 700 px it is 93.3.
		float weakDayOneHight =  utils.height * 4 / 5f / 6f;

		// 画日期数字
		for (int i = 0; i < 6; i++) {
			float weakDayLine = baseline+utils.weekHeight/2+(1+2*i) * weakDayOneHight /2;
			for (int j = 0; j < 7; j++) {
				int color = utils.noSelectTextColor;

				// Only bright cells get the normal or today colour; the today test rests on the
				// cell text, because every in-month entry carries the view's own day and year, so
				// those two checks hold for each of them.
				if (monthBean.getDay().get(weakDay).isDimBright()) {
					if(monthBean.getDay().get(weakDay).getSolarCalendar().equals(""+today)
							&&monthBean.getDay().get(weakDay).getDay()==day&&monthBean.getDay().get(weakDay).getYear()==year)
						color = utils.todayTextColor;
					else
						color = utils.textColor;
				}
				utils.weekDayPaint.setColor(color);
				canvas.drawText(monthBean.getDay().get(weakDay).getSolarCalendar(),utils.width * (2 * j + 1) / (7 * 2f), weakDayLine, utils.weekDayPaint);
				weakDay++;
			}
		}
		// weakSize still holds the initial cell index here, so the highlight is hidden only when
		// today is NO_MONTH and no other cell has been picked.
		if(today!=NO_MONTH || downBgIndex!=weakSize) {
			// Centre of the highlighted cell, set before drawSelectBg, which redraws the number at
			// this point in white.
			daySelectX = utils.width * (2 * (downBgIndex%7) + 1) / (7 * 2f);
			daySelectY = baseline+utils.weekHeight/2+(1+2*(downBgIndex/7)) * weakDayOneHight /2;
			drawSelectBg(canvas, downBgIndex);
		}

	}

	private void drawSelectBg(Canvas canvas, int index) {
		int x,y;
		x = getXByIndex(index);
		y = getYByIndex(index);
		// x and y are the 1-based column and row; the circle is centred in that cell with a radius
		// of half the row height.
		float l = 1 + utils.singleDayWith * (x - 1);
		float r = l + utils.singleDayWith - 1;

		float t = utils.weekHeight + 1 + utils.singleDayHeigh * (y - 1);
		float b = t + utils.singleDayHeigh - 1;
		canvas.drawCircle((l+r)/2,(t+b)/2,utils.singleDayHeigh/2,utils.selectBgPaint);
		utils.weekDayPaint.setColor(Color.WHITE);
		canvas.drawText(""+monthBean.getDay().get(index).getSolarCalendar(),daySelectX,daySelectY,utils.weekDayPaint);
	}


	private int getXByIndex(int i) {
		return (i % 7) + 1;
	}

	private int getYByIndex(int i) {
		return (i / 7) + 1;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true below keeps this view receiving the rest of the gesture, so ACTION_UP
			// arrives after this down.
			setSelectedDateByCoor(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
			invalidate();
			// Fires only if the down was below the header and on a bright cell; the array holds
			// year, month and the day text of that cell.
			if (onItemClickListener != null && dayBoolean && monthBean.getDay().get(downDataIndex).isDimBright()) {
				onItemClickListener.OnItemClick(new String[]{monthBean.getDay().get(downDataIndex).getYear() + "",
						monthBean.getDay().get(downDataIndex).getMonth() + "", monthBean.getDay().get(downDataIndex).getSolarCalendar()});
			}
			break;

		default:
			break;
		}
		return true;
	}

	private void setSelectedDateByCoor(float x, float y) {
		int m, n;
		if (y > utils.weekHeight) {
			dayBoolean = true;
			// m is the 1-based column and n the 0-based row; e.g. with columns 100, header 140 and
			// rows 93.3, a touch at (250, 300) gives m = 3, n = floor(160 / 93.3 + 1) - 1 = 1 and
			// index 1 * 7 + 3 - 1 = 9.
			m = (int) Math.floor(x / utils.singleDayWith) + 1;
			n = (int) Math.floor((y - utils.weekHeight) / utils
					.singleDayHeigh + 1) - 1;

			downDataIndex = n * 7 + m;//所选数字在日期数组的哪一个
			downDataIndex--;
			// Grey cells from neighbouring months do not move the highlight, though downDataIndex
			// still points at them.
			if(monthBean.getDay().get(downDataIndex).isDimBright()) {
				downBgIndex = downDataIndex;
			}

		} else {
			dayBoolean = false;
		}
	}

	private void init(int toYear1, int toMonth1, int toDay1) {
		today = toDay1;
		year = toYear1;
		month = toMonth1;
		day = toDay1;
		utils = new Utils();
		utils.init();
		specialCalendar = new SpecialCalendar();
		monthBean = getCalenderBean(year,month,toDay1);
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		invalidate();
	}

	/**
	 * 根据日期计算星期几
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return 星期几（0 为周日）
	 */
	public  int getWeek(int year, int month, int day) {
		// 基姆拉尔森公式，1、2 月按上一年的 13、14 月计算
		if (month < 3) {
			month += 12;
			year--;
		}
		// Example: 1 January 2023 becomes month 13 of 2022, giving 2 + 26 + 8 + 2022 + 505 - 20 +
		// 5 = 2548, and 2548 % 7 = 0, a Sunday.
		return (day + 1 + 2 * month + (month + 1) * 3 / 5 + year + (year >> 2) - year / 100 + year / 400) % 7;
	}

	/** 生成当月 6 行 7 列共 42 格的日期数据 */
	private DataMonthBean getCalenderBean(int year, int month, int day) {
		int prevMonth = month - 1 ;
		int week = getWeek(year, month, 1);
		// weakSize ends as the index of the given day; e.g. a month starting on Wednesday (week 3)
		// with day 15 gives cell 3 + 15 - 1 = 17 for the selection and the stored initial cell.
		weakSize = week ;
		downDataIndex = weakSize + day-1;
		downBgIndex = weakSize + day-1;
		weakSize = downDataIndex;
		int monthDay = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(year), month);
		if(specialCalendar.isLeapYear(year) && month == 2)
			monthDay = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(year), month);

		// First number shown before day 1: with a 30-day previous month and week 3 it is 30 + 1 -
		// 3 = 28, so cells 0 to 2 show 28, 29 and 30.
		int upMonthDay = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(year), prevMonth)+1 - week;
		if(specialCalendar.isLeapYear(year) && month-1 ==2)
			upMonthDay = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(year), prevMonth)+1 - week;
		DataMonthBean monthBean = new DataMonthBean();
		List<DataMonthBean.DayBean> dataList = new ArrayList<DataMonthBean.DayBean>();
		int nextDay = 1;
		// In-month entries record the view's year, month and selected day rather than their own
		// day, so a cell's day is read from its text; leading and trailing entries get no year or
		// month.
		for(int i = 0;i<42;i++)
		{
			if(week==0)//本月 1 号是周日，前面没有上月的补充数据
			{
				if(i-week>=monthDay)
				{
					DataMonthBean.DayBean dayBean = new DataMonthBean.DayBean();
					dayBean.setLunarCalendar("");
					dayBean.setSolarCalendar(""+nextDay);
					dayBean.setDay(nextDay);
					dayBean.setDimBright(false);
					dataList.add(dayBean);
					nextDay++;
				}
				else
				{
					DataMonthBean.DayBean dayBean = new DataMonthBean.DayBean();
					dayBean.setLunarCalendar("");
					dayBean.setSolarCalendar(""+(i+1));
					dayBean.setDimBright(true);
					dayBean.setYear(CalendarSingleView.this.year);
					dayBean.setMonth(CalendarSingleView.this.month);
					dayBean.setDay(CalendarSingleView.this.day);
					dataList.add(dayBean);
				}
			}
			else
			{
				if(i<week){				//本月开始前的补充数据
					DataMonthBean.DayBean dayBean = new DataMonthBean.DayBean();
					dayBean.setLunarCalendar("");
					dayBean.setSolarCalendar(""+upMonthDay);
					dayBean.setDimBright(false);
					dataList.add(dayBean);
					upMonthDay++;
				}else if(i-week>=monthDay){//本月结束后的补充数据
					DataMonthBean.DayBean dayBean = new DataMonthBean.DayBean();
					dayBean.setLunarCalendar("");
					dayBean.setSolarCalendar(""+nextDay);
					dayBean.setDimBright(false);
					dataList.add(dayBean);
					nextDay++;
				}else{
					DataMonthBean.DayBean dayBean = new DataMonthBean.DayBean();
					dayBean.setLunarCalendar("");
					dayBean.setSolarCalendar(""+(i+1-week));
					dayBean.setDimBright(true);
					dayBean.setYear(CalendarSingleView.this.year);
					dayBean.setMonth(CalendarSingleView.this.month);
					dayBean.setDay(CalendarSingleView.this.day);
					dataList.add(dayBean);
				}
			}

		}
		monthBean.setDay(dataList);
		return monthBean;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored; the view becomes a square whose side is the given width
		// rounded down to a multiple of 7.
		tempWidth = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		utils.width = tempWidth - tempWidth % 7;
		utils.height = utils.width;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(utils.width, View.MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(utils.height, View.MeasureSpec.EXACTLY);
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Paints, paths and sizes are rebuilt only when the bounds change, using tempWidth from
		// the preceding onMeasure.
		if (changed) {
			utils.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	public interface OnItemClickListener {
		void OnItemClick(String[] date);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setDate(int ToYear,int ToMonth,int ToDay)
	{
		// Rebuilds the month around the given day and moves the selection and highlight to it.
		init(ToYear,ToMonth,ToDay);
	}

}
