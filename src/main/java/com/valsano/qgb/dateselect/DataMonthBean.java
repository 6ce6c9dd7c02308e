/*
 * Describes one month of the date picker as a list of day cells. Each cell keeps its numeric date,
 * the text drawn for it, and whether it belongs to the month shown or only fills the grid. Plain
 * getters and setters; nothing checks the values.
 */
package com.valsano.qgb.dateselect;

import java.util.List;

/**
 * 一个月的日历数据：6行7列共42格。
 */
public class DataMonthBean {

	/**
	 * The setter stores any list as given; nothing enforces the 42 cells.
	 */
	private List<DayBean> day;

	public List<DayBean> getDay() {
		return day;
	}

	public void setDay(List<DayBean> day) {
		this.day = day;
	}

	/**
	 * 日历里的一格
	 */
	public static class DayBean {
		private int year;
		private int month;
		private int day;
		/**
		 * 显示的公历日期数字
		 */
		private String solarCalendar;
		/**
		 * 农历文字
		 */
		private String lunarCalendar;
		/**
		 * true为本月的日期，false为前后月份补齐的日期
		 */
		private boolean dimBright;

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

		public String getSolarCalendar() {
			return solarCalendar;
		}

		public void setSolarCalendar(String solarCalendar) {
			this.solarCalendar = solarCalendar;
		}

		public void setLunarCalendar(String lunarCalendar) {
			this.lunarCalendar = lunarCalendar;
		}

		public boolean isDimBright() {
			return dimBright;
		}

		public void setDimBright(boolean dimBright) {
			this.dimBright = dimBright;
		}
	}
}
