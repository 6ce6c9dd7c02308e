/*
 * isTimeNO checks a delivery date in two stages. A regex first checks the shape, and a strict
 * SimpleDateFormat parse then rejects dates that do not exist.
 */
package com.valsano.qgb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 表单输入格式校验
 */
public class isPhoneNumber {

    /**
     * 交货日期格式：yyyy-MM-dd（月、日可为一位），且须为真实存在的日期
     */
    public static boolean isTimeNO(String time) {
        // The input is trimmed for both checks, so surrounding spaces are accepted, while text
        // after the day fails the regex.
        if (time == null || !time.trim().matches("^\\d{4}-\\d{1,2}-\\d{1,2}$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Non-lenient parsing makes month 13, or day 31 in a 30-day month, throw ParseException
        // instead of rolling into the next month or year.
        format.setLenient(false);
        try {
            format.parse(time.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
