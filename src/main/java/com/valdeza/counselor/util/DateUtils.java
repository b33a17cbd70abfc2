/*
 * Static helpers that convert between Date, Calendar, epoch milliseconds and date strings in
 * several fixed patterns, plus a few day-level comparisons. Parse failures are caught and printed,
 * not thrown, and parseDate, parseCalendar and parseDateTimeCalendar then fall back to the current
 * moment. The methods build on each other: getWeekDayName and isToday go through parseDate,
 * isToday compares against getToday's midnight value, and formatDate(String) chains
 * parseDateTimeCalendar into formatChineseDate. The ThreadLocal fields give each thread its own
 * SimpleDateFormat, because one instance must not be shared between threads.
 */
package com.valdeza.counselor.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Per-thread yyyy-MM-dd formatter used by parseCalendar; each ThreadLocal here builds its
     * SimpleDateFormat on the first get() in a thread and reuses it after that.
     */
    private static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
    };

    private static ThreadLocal<DateFormat> monthDayFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("MM-dd", Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> timeFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
    };


    private static ThreadLocal<DateFormat> dateTimeFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };


    private static ThreadLocal<DateFormat> compactFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
    };

    private static ThreadLocal<DateFormat> slashDateTimeFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        }
    };

    /**
     * The result starts as the current moment and is replaced only on a successful parse, so bad
     * input returns now, with its time of day, after printing the stack trace. Unpadded month and
     * day parts, as isToday builds them, still parse because numeric fields accept fewer digits
     * than the pattern shows.
     */
    public static Date parseDate(String s) {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        try {
            now = simpleFormat.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return now;
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleFormat.format(date);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to a
     * Chinese weekday label. A string that fails to parse gives the label for the current day,
     * because parseDate falls back to now.
     */
    public static String getWeekDayName(String dateString) {

        Date date = parseDate(dateString);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        switch (weekday) {
            case 1:
                return "星期日";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
        }
        return "";
    }

    public static boolean isToday(com.haibin.calendarview.Calendar day) {
        // Builds the date from the calendar day's getYear(), getMonth() and getDay() parts joined by dashes and
        // compares it with getToday(). That check only holds when both values are midnight,
        // because Date.equals compares exact milliseconds.
        Date today = parseDate(day.getYear() + "-" + day.getMonth() + "-" + day.getDay());
        if (today.equals(getToday())) {
            return true;
        }
        return false;
    }

    public static String formatMonthDay(Date time) {
        return monthDayFormat.get().format(time);
    }

    /**
     * time is a signed day offset: a positive value gets the 后 prefix, a negative one 前, and zero
     * its own label. The size is bucketed with integer division, taking weeks as 7, months as 30
     * and years as 365 days. For example, -45 gives abs 45, and 45 / 30 = 1, so the result is 前1月;
     * 10 gives 后1周.
     */
    public static String getRelativeDayLabel(long time) {
        if (time == 0) {
            return "当天";
        }

        StringBuilder sb = new StringBuilder();

        if (time > 0) {
            sb.append("后");
        } else {
            sb.append("前");
        }
        long days = Math.abs(time);
        if (days < 7) {
            sb.append(days + "天");
        } else if (days < 30) {
            int weeks = (int) (days / 7l);
            sb.append(weeks + "周");
        } else if (days < 365) {
            int months = (int) (days / 30l);
            sb.append(months + "月");
        } else {
            int years = (int) (days / 365l);
            sb.append(years + "年");
        }

        return sb.toString();
    }

    /**
     * DAY_OF_YEAR is compared and the lengths of the years in between are added, so dates in
     * different years are counted correctly, for example Dec 31 to Jan 1 yields 1.
     */
    public static int daysBetween(Date smdate, Date bdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        int time1 = cal.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);
        cal.setTime(bdate);
        int time2 = cal.get(Calendar.DAY_OF_YEAR);
        int year2 = cal.get(Calendar.YEAR);
        // This raw day-of-year difference is already the answer when both dates fall in the same
        // year; the loops below correct it across years.
        int days = time2 - time1;
        // At most one of the two loops runs. The forward loop adds the length of each year from
        // year1 up to year2 - 1, and the backward loop subtracts each year from year2 up to year1
        // - 1; getActualMaximum gives 365 or 366.
        for (int y = year1; y < year2; y++) {
            cal.set(Calendar.YEAR, y);
            days += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        for (int y = year2; y < year1; y++) {
            cal.set(Calendar.YEAR, y);
            days -= cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }

    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String formatChineseYearMonth(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    public static String getNowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getTodayCompact() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Expects yyyy-MM-dd HH:mm:ss and returns the date part in Chinese year-month-day form; if
     * parsing fails, the current date is formatted instead.
     */
    public static String formatDate(String dateStr) {
        Calendar c = parseDateTimeCalendar(dateStr);
        return formatChineseDate(c.getTime());
    }

    /**
     * Returns this thread's HH:mm formatter; any change made to it stays for later calls on the
     * same thread.
     */
    public static DateFormat getTimeFormat() {
        return timeFormat.get();
    }

    public static String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        return getTimeFormat().format(date);
    }

    public static String formatYearMonth(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    private static String formatChineseDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * Builds the string by hand without padding. Calendar.MONTH is zero-based, hence the + 1, so
     * day 5 of March prints as 3-5 after the year, not 03-05.
     */
    public static String formatYmd(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);

        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    /**
     * On a parse failure the calendar stays at the current moment, so callers cannot tell a bad
     * string from today's date.
     */
    public static Calendar parseCalendar(String dateStr) {
        Calendar c = Calendar.getInstance();
        try {
            Date d = dateFormat.get().parse(dateStr);
            c.setTime(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public static Calendar parseDateTimeCalendar(String dateStr) {
        Calendar c = Calendar.getInstance();
        try {
            Date d = dateTimeFormat.get().parse(dateStr);
            c.setTime(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Formats now as yyyy-MM-dd and parses it back to drop the time of day, which gives local
     * midnight; isToday relies on this for its Date.equals check. If that round trip fails, the
     * current moment is returned with its time intact.
     */
    public static Date getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        Date today_obj = null;
        try {
            today_obj = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            today_obj = new Date();
            return today_obj;
        }
        return today_obj;
    }

    /**
     * Compares the year, month and day-of-month fields in the default time zone, so two instants
     * on the same local day match whatever their times.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
    }
}
