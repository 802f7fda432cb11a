package com.tordevex.tordevex.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting shared with DateTools, and the date folder of the minute-chart files.
 */
public class DateUtility {

    /**
     * Formats date with a SimpleDateFormat pattern in the device time zone.
     */
    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The trading day of the minute chart as "yyyyMMdd". A trading day starts at 06:00 (as in
     * TimeSharingChart), so before 06:00 this is the previous day.
     */
    public static String getFenShiTime() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
            calendar.add(Calendar.DATE, -1);
        }
        return date2String(calendar.getTime(), "yyyyMMdd");
    }
}
