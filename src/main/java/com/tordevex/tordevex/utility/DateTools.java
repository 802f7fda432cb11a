package com.tordevex.tordevex.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the screens: calendar-strip dates ("yyyy-MM-dd") and display forms of the
 * server's timestamps. The server sends Unix seconds as decimal strings; a value below
 * 100000000000 is read as seconds and a larger one as milliseconds, so the same methods take the
 * local millisecond times (JPush messages, chart points) too. Unparsable timestamp text is shown
 * as given and null gives "". Everything is in the device time zone.
 */
public class DateTools {

    private static final String DAY = "yyyy-MM-dd";
    private static final long MILLIS_FROM = 100000000000L;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDate() {
        return getDate(new Date());
    }

    /**
     * date as "yyyy-MM-dd".
     */
    public static String getDate(Date date) {
        return DateUtility.date2String(date, DAY);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime() {
        return DateUtility.date2String(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Now as epoch milliseconds in decimal, e.g. "1476081015000".
     */
    public static String getDateTime1() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Now moved by days (negative goes back).
     */
    public static Date getAddDayDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Day of month of a "yyyy-MM-dd" date as "dd", e.g. "07".
     */
    public static String getDay(String date) {
        return DateUtility.date2String(parseDay(date), "dd");
    }

    /**
     * A "yyyy-MM-dd" date as "MM-dd" and the weekday, e.g. "07-13 周三".
     */
    public static String date2MMddWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDay(date));
        return DateUtility.date2String(calendar.getTime(), "MM-dd") + " "
                + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whole days from d1 to d2 (both "yyyy-MM-dd"): positive when d2 is later.
     */
    public static int CurTime(String d1, String d2) {
        long diff = parseDay(d2).getTime() - parseDay(d1).getTime();
        return (int) Math.round(diff / (double) DAY_MILLIS);
    }

    /**
     * The "yyyy-MM-dd" date n days after date (n may be negative), as "yyyy-MM-dd".
     */
    public static String addDay(String date, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDay(date));
        calendar.add(Calendar.DATE, n);
        return getDate(calendar.getTime());
    }

    /**
     * The month of a "yyyy-MM-dd" date as "yyyy年MM月", e.g. "2016年10月".
     */
    public static String getMonthFormat(String date) {
        return DateUtility.date2String(parseDay(date), "yyyy年MM月");
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time as an age in the form of convertTimeToFormat ("5分钟前");
     * text in another form is returned as given.
     */
    public static String getTime(String time) {
        try {
            return convertTimeToFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Timestamp as "HH:mm:ss".
     */
    public static String timestampToDate(String time) {
        return format(time, "HH:mm:ss");
    }

    /**
     * Timestamp as "HH:mm".
     */
    public static String timestampToDate2(String time) {
        return format(time, "HH:mm");
    }

    /**
     * Timestamp as "yyyy-MM-dd".
     */
    public static String timestampToDate3(String time) {
        return format(time, DAY);
    }

    /**
     * Timestamp as "yyyy-MM-dd HH:mm".
     */
    public static String timestampToDate4(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Timestamp (a chart point's milliseconds) as "yyyy-MM-dd HH:mm".
     */
    public static String timestampToDate4(long time) {
        return DateUtility.date2String(new Date(toMillis(time)), "yyyy-MM-dd HH:mm");
    }

    /**
     * Month of a timestamp as "MM"; the caller appends "月".
     */
    public static String timestampToDateMonth(String time) {
        return format(time, "MM");
    }

    /**
     * Day of month of a timestamp as "dd".
     */
    public static String timestampToDateday(String time) {
        return format(time, "dd");
    }

    /**
     * How long ago time was: "刚刚" under a minute (or in the future), "N分钟前" under an hour,
     * "N小时前" under a day, "N天前" under 30 days, else the date "yyyy-MM-dd".
     */
    public static String convertTimeToFormat(long time) {
        long millis = toMillis(time);
        long seconds = (System.currentTimeMillis() - millis) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 24 * 60 * 60) {
            return seconds / (60 * 60) + "小时前";
        } else if (seconds < 30L * 24 * 60 * 60) {
            return seconds / (24 * 60 * 60) + "天前";
        }
        return DateUtility.date2String(new Date(millis), DAY);
    }

    /**
     * Timestamp of a post (live text, analyst update) as "MM-dd HH:mm".
     */
    public static String chengeTime(String time) {
        return format(time, "MM-dd HH:mm");
    }

    /**
     * Timestamp of the permission end date as "yyyy-MM-dd".
     */
    public static String chengeTime2(String time) {
        return format(time, DAY);
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        return DateUtility.date2String(new Date(toMillis(value)), pattern);
    }

    private static long toMillis(long time) {
        return time < MILLIS_FROM ? time * 1000 : time;
    }

    private static Date parseDay(String date) {
        try {
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
    }
}
