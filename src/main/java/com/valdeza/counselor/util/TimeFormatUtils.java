/*
 * Turns timestamps, date strings and millisecond durations into display text, mostly relative to
 * the current time. formatTimestamp steps a single Calendar back through midnight today, midnight
 * yesterday and January 1. formatRelativeTime compares yyyyMMdd day strings, and formatTimeAgo
 * compares elapsed seconds. Localized pieces come from ISATApplication string resources, so the
 * application instance must exist before those methods run. Fixed patterns use per-thread
 * SimpleDateFormat instances, while the other methods create a new formatter on each call.
 */
package com.valdeza.counselor.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeFormatUtils {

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

    private static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
    };

    private static ThreadLocal<DateFormat> compactFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
    };

    private static ThreadLocal<DateFormat> monthDayFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("MM-dd", Locale.getDefault());
        }
    };


    private static ThreadLocal<DateFormat> timestampFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        }
    };

    /**
     * timestamp is in seconds, hence the multiplication by 1000, and 0 means there is no value.
     * The checks must stay in this order, because nowC is changed step by step and each branch
     * tests only a lower bound.
     */
    public static String formatTimestamp(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        Calendar i = Calendar.getInstance();
        i.setTimeInMillis(timestamp * 1000);
        Date date = i.getTime();

        Calendar nowC = Calendar.getInstance();
        if (!nowC.after(i)) { // 未来时间，显示完整日期
            return new SimpleDateFormat("yyyy" + ISATApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + ISATApplication.getInstance().getResources().getString(R.string.time_month) + "dd" + ISATApplication.getInstance().getResources().getString(R.string.time_day)).format(date);
        }

        // Truncates to midnight today. before is strict, so a value exactly at midnight fails this
        // test and falls to the yesterday branch. For example, at 10:00 a timestamp of 08:00 today
        // prints as 08:00, and one at 23:00 the evening before gets the yesterday label.
        nowC.set(Calendar.HOUR_OF_DAY, 0); // 零点,以准确计出当前天数
        nowC.set(Calendar.MINUTE, 0);
        nowC.set(Calendar.SECOND, 0);
        nowC.set(Calendar.MILLISECOND, 0);

        if (nowC.before(i)) { // 当天，显示 时:分
            return new SimpleDateFormat("HH:mm").format(date);

        }
        nowC.add(Calendar.DAY_OF_MONTH, -1);
        if (nowC.before(i)) { // 昨天，显示 “昨天 时:分”
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            return ISATApplication.getInstance().getResources().getString(R.string.time_yesterday) + " " + timeFormat.format(date);
        }

        // Moves to midnight on January 1 of the year nowC is now in; the time fields stay zeroed
        // from earlier.
        nowC.set(Calendar.DAY_OF_MONTH, 1);
        nowC.set(Calendar.MONTH, 0);
        if (nowC.before(i)) { // 今年（每年一月一号为界)，显示 月d日 时:分
            return new SimpleDateFormat("M" + ISATApplication.getInstance().getResources().getString(R.string.time_month) + "d" + ISATApplication.getInstance().getResources().getString(R.string.time_day) + " HH:mm").format(date);
        }
        // Anything older than that January 1 shows the full year, month and day plus the time.
        return new SimpleDateFormat("yyyy" + ISATApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + ISATApplication.getInstance().getResources().getString(R.string.time_month) + "dd" + ISATApplication.getInstance().getResources().getString(R.string.time_day) + " HH:mm").format(date);
    }

    public static String formatCompactDate(Date date) {
        return compactFormat.get().format(date);
    }

    /**
     * 转换成 “yyyy-MM-dd HH:mm:ss”
     */
    public static String formatDateTime(Date date) {
        return dateTimeFormat.get().format(date);
    }

    /**
     * @param duration milliseconds
     */
    public static String formatDuration(long duration) {
        String formattedDuration = "";
        // Truncates to whole seconds, so anything under 1000 ms gives zeros. Example: 3,725,000 ms
        // is 3725 s, or 62 min, which is 1 h and 2 min with 3725 - 3600 - 120 = 5 s left over,
        // giving 01:02:05. Beyond 99 hours a fixed ceiling string is returned.
        int seconds = (int) (duration / 1000);
        if (seconds <= 0) {
            return "00:00:00";
        }
        int minutes = seconds / 60;
        if (minutes < 60) {
            formattedDuration = "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds % 60);
        } else {
            int hours = minutes / 60;
            if (hours > 99) {
                return "23:59:59";
            }
            minutes = minutes % 60;
            seconds = seconds - hours * 3600 - minutes * 60;
            formattedDuration = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }
        return formattedDuration;
    }

    public static String formatDurationChinese(long duration) {
        String formattedDuration = "";
        // Under an hour it shows padded minutes and seconds, so 90,000 ms gives 01分30秒. From one
        // hour on the seconds are dropped, and past 99 hours only the hour count is shown.
        int seconds = (int) (duration / 1000);
        if (seconds <= 0) {
            return "0秒";
        }
        int minutes = seconds / 60;
        if (minutes < 60) {
            formattedDuration = padTwoDigits(minutes) + "分" + padTwoDigits(seconds % 60) + "秒";
        } else {
            int hours = minutes / 60;
            if (hours > 99) {
                return hours + "小时";
            }
            minutes = minutes % 60;
            formattedDuration = padTwoDigits(hours) + "小时" + padTwoDigits(minutes) + "分";
        }
        return formattedDuration;
    }

    /**
     * Always reports hours, unpadded, even when the count is zero. 5,400,000 ms is 90 min and
     * gives 1小时30分; 1,800,000 ms gives 0小时30分; exactly 7,200,000 ms gives 2小时 with no minutes
     * part.
     */
    public static String formatDurationHours(long duration) {
        String formattedDuration = "";
        int seconds = (int) (duration / 1000);
        if (seconds <= 0) {
            return "0秒";
        }
        int minutes = seconds / 60;

        int hours = minutes / 60;
        if (hours > 99) {
            return hours + "小时";
        }
        minutes = minutes % 60;
        if (minutes != 0) {
            formattedDuration = hours + "小时" + minutes + "分";
        } else {
            formattedDuration = hours + "小时";
        }
        return formattedDuration;
    }

    /**
     * Shows hours and minutes only and drops the seconds: 3,900,000 ms is 65 min and gives 01:05.
     * Positive input under a minute gives 00:00, and more than 99 hours prints as three digits
     * because padTwoDigits leaves such values as they are.
     */
    public static String formatDurationMinutes(long duration) {
        String formattedDuration = "";
        int seconds = (int) (duration / 1000);
        if (seconds <= 0) {
            return "00:00";
        }
        int minutes = seconds / 60;
        if (minutes < 60) {
            formattedDuration = "00:" + padTwoDigits(minutes);
        } else {
            int hours = minutes / 60;
            minutes = minutes % 60;
            formattedDuration = padTwoDigits(hours) + ":" + padTwoDigits(minutes);
        }
        return formattedDuration;
    }


    /**
     * @param timestamp      时间字符串
     * @param needCompareNow 是否按与当前时间的距离显示
     * @param src            时间字符串的格式
     */
    public static String formatRelativeTime(String timestamp, boolean needCompareNow, String src) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // src is the SimpleDateFormat pattern of timestamp; any parse or format exception returns
        // the input string unchanged.
        SimpleDateFormat simpleFormat = new SimpleDateFormat(src);
        try {
            Date d = simpleFormat.parse(timestamp);

            if (needCompareNow) {
                Date now = new Date();
                long interval = now.getTime() - d.getTime();
                // Compares yyyyMMdd strings to test for the same calendar day. A later time on the
                // same day has a negative interval, so it gets the just-now text.
                if (formatCompactDate(d).equals(formatCompactDate(now))) { //当天
                    if (interval < 60 * 1000) {
                        return ISATApplication.getInstance().getString(R.string.just);
                    } else if (interval < 60 * 60 * 1000) {
                        // Whole minutes, passed as the format argument of the minute_ago resource.
                        long minutes = (interval / 60 / 1000);
                        return ISATApplication.getInstance().getString(R.string.minute_ago, String.valueOf(minutes));
                    } else if (interval < 24 * 60 * 60 * 1000) {
                        String realDate = "今天";
                        // Chinese characters are not pattern letters, so SimpleDateFormat copies
                        // them through literally and replaces only HH:mm.
                        SimpleDateFormat sdf = new SimpleDateFormat(realDate + "HH:mm");
                        return sdf.format(d);
                    }
                }

                // c steps back one day for yesterday and then one more for the day before. The
                // year check below reads c after both steps, and a match there shows only MM-dd.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -1);
                if (formatCompactDate(d).equals(formatCompactDate(c.getTime()))) { // 昨天
                    return new SimpleDateFormat("昨天HH:mm").format(d);
                }

                c.add(Calendar.DATE, -1);
                if (formatCompactDate(d).equals(formatCompactDate(c.getTime()))) { //前天
                    return new SimpleDateFormat("前天HH:mm").format(d);
                }
                int y = c.get(Calendar.YEAR);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(d);
                if (y == c2.get(Calendar.YEAR)) {
                    return monthDayFormat.get().format(d);
                } else {
                    return new SimpleDateFormat("yyyy-MM-dd").format(d);
                }
            } else {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return timestamp;
        }
    }

    /**
     * Returns 0 when parsing fails, which is the same value as the epoch itself.
     */
    public static long parseTimeMillis(String timestamp, String src) {
        SimpleDateFormat simpleFormat = new SimpleDateFormat(src);
        try {
            Date d = simpleFormat.parse(timestamp);
            return d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Pads only 0 to 9: 7 becomes 07, while 12 and -3 stay as they are.
     */
    public static String padTwoDigits(int num) {
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        } else {
            return num + "";
        }
    }

    /**
     * 时间转换
     *
     * @param my 要转换的时间
     * @return 距离现在的时间间隔，如 几年前
     */
    public static String formatTimeAgo(Date my) {
        // Formatting now and parsing it back drops the milliseconds, so the distance counts whole
        // seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowdate = new Date(System.currentTimeMillis());
        String now = simpleDateFormat.format(nowdate);
        try {
            nowdate = simpleDateFormat.parse(now);
        } catch (ParseException e) {
            e.printStackTrace();
            my = null;
        }
        int distanceSecond = (int) ((nowdate.getTime() - my.getTime()) / 1000);
        // Buckets the elapsed seconds, taking months as 30 days and years as 360 days; a future
        // date gives a negative distance and so the just-now text. Example: 7200 s is under a day,
        // and 7200 / 3600 = 2, so the label is 2小时前; 20 days gives 半个月前.
        if (distanceSecond < 60)
            return "刚刚";
        else if (distanceSecond < 30 * 60)
            return (distanceSecond / 60) + "分钟前";
        else if (distanceSecond < 60 * 60)
            return "半小时前";
        else if (distanceSecond < 24 * 60 * 60)
            return (distanceSecond / (60 * 60)) + "小时前";
        else if (distanceSecond < 15 * 24 * 60 * 60)
            return (distanceSecond / (24 * 60 * 60)) + "天前";
        else if (distanceSecond < 30 * 24 * 60 * 60)
            return "半个月前";
        else if (distanceSecond < 6 * 30 * 24 * 60 * 60)
            return (distanceSecond / (30 * 24 * 60 * 60)) + "月前";
        else if (distanceSecond < 12 * 30 * 24 * 60 * 60)
            return "半年前";
        else if (distanceSecond >= 12 * 30 * 24 * 60 * 60)
            return (distanceSecond / (12 * 30 * 24 * 60 * 60)) + "年前";

        return "";
    }
}
