/*
 * Pure helpers for the date picker: the Gregorian leap-year rule and the length of each month.
 */
package com.valsano.qgb.dateselect;

/**
 * 日历计算：闰年判断和每月天数。
 */
public class SpecialCalendar {

	/**
	 * 判断是否为闰年
	 */
	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 得到某月有多少天。月份越界时按相邻年份的月份算：0为上一年12月，13为下一年1月。
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		// Wraps any month into 1..12: 0 gives 12, 13 gives 1.
		int m = ((month - 1) % 12 + 12) % 12 + 1;
		switch (m) {
			case 2:
				return isLeapyear ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}
}
